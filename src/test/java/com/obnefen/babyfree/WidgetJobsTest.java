/*
 * Robolectric tests that write rows directly into a provider's database, let
 * ShadowAppWidgetManager create a widget for that provider and inspect the returned view. Creating
 * the widget runs the provider's update, so the slots must already hold the seeded values. Clicks
 * are then checked through the application shadow, which records started activities and sent
 * broadcasts. The first test seeds DatabaseHelper's userm and userm5 tables, and the second seeds
 * DbHelpers' babydata table.
 */
package com.obnefen.babyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.NewAppWidgets;
import com.obnefen.babyfree.displayactivities.Displaybakim;
import com.obnefen.babyfree.displayactivities.Displayemzirmen;
import com.obnefen.babyfree.displayactivities.Displayuykum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.resources.DatabaseHelper;

/** The two home-screen widgets: an update fills the slots from the stored rows and sets the tap targets. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    /**
     * One application backs the databases, the widget manager and the click records, so the rows
     * written here are the ones the provider reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static ContentValues row(String time, String text) {
        ContentValues values = new ContentValues();
        values.put("saat", time);
        values.put("sure", text);
        return values;
    }

    private View update(Class<? extends android.appwidget.AppWidgetProvider> provider) {
        // createWidget inflates the layout for a new id and runs the provider's update; getViewFor
        // then returns the view with its RemoteViews applied.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(provider, R.layout.appwidget);
        return widgets.getViewFor(id);
    }

    private void assertOpens(View widget, int slot, Class<?> screen) {
        // The click fires the intent the provider set on that view; if it starts no activity,
        // getNextStartedActivity gives null and the test fails on getComponent.
        widget.findViewById(slot).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void oldWidgetShowsLatestFeedingSleepAndDiaper() {
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        ContentValues feed = row("08:10", "12 min");
        feed.put("tip", 1);
        feed.put("ad", 2);
        db.insert("userm", null, feed);
        ContentValues sleep = row("09:30", "45 min");
        sleep.put("tip", 3);
        db.insert("userm", null, sleep);
        ContentValues diaper = row("10:05", "wet");
        diaper.put("notlar", "0");
        db.insert("userm5", null, diaper);

        View widget = update(NewAppWidget.class);
        assertTrue(text(widget, R.id.emem).contains("08:10\n12 min"));
        assertTrue(text(widget, R.id.uyum).contains("09:30\n45 min"));
        // The diaper slot puts a space between the time and the line break, unlike the other two
        // slots.
        assertTrue(text(widget, R.id.kakam).contains("10:05 \nwet"));

        assertOpens(widget, R.id.emwid, Displayemzirme.class);
        assertOpens(widget, R.id.uyuwid, displayuyku.class);
        assertOpens(widget, R.id.bakwid, bakim.class);
        widget.findViewById(R.id.genel).performClick();
        // The newest recorded broadcast, last in the list, must be the widget update action.
        Intent again = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, again.getAction());
    }

    @Test
    public void newWidgetShowsLatestEntriesOfBabydata() {
        // All four entries go into the one babydata table, told apart only by tip.
        SQLiteDatabase db = new DbHelpers(app).getWritableDatabase();
        // A diaper (tip 13) at 03:00, then a walk (tip 14) at 04:00, which the diaper slot leaves out.
        for (int[] kind : new int[][]{{5, 1}, {8, 2}, {13, 3}, {14, 4}}) {
            ContentValues values = new ContentValues();
            values.put("tip", kind[0]);
            // For {5, 1} this writes tip 5, saatay "01:00" and sure "entry 1"; the fixed "0" gives
            // two-digit hours only while kind[1] is below 10.
            values.put("saatay", "0" + kind[1] + ":00");
            values.put("sure", "entry " + kind[1]);
            db.insert("babydata", null, values);
        }

        View widget = update(NewAppWidgets.class);
        assertTrue(text(widget, R.id.emem).contains("01:00\nentry 1"));
        assertTrue(text(widget, R.id.uyum).contains("02:00\nentry 2"));
        assertTrue(text(widget, R.id.kakam).contains("03:00 \nentry 3"));

        assertOpens(widget, R.id.emwid, Displayemzirmen.class);
        assertOpens(widget, R.id.uyuwid, Displayuykum.class);
        assertOpens(widget, R.id.bakwid, Displaybakim.class);
    }
}
