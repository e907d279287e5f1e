/*
 * Robolectric tests for the feeding, pump, bottle, food and sleep screens. The older screens run
 * over DatabaseHelper tables (userm, userm4, userm11) and the newer ones over DbHelpers' babydata.
 * Timers are driven by moving the main looper clock forward, and amounts are picked by touching
 * the dial. After a save, the stored row is read back through SQL and through the list screen the
 * form opens next. List tests seed rows directly, then check pages of 15, the totals ring, and the
 * edit, delete and chart intents. State shared across screens lives in the settings files ayarXML
 * and ayarimXML, which hold flags such as krono, kronom and buy, and in the notification manager,
 * which holds a running timer's notification.
 */
package com.obnefen.babyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnefen.babyfree.activities.EditDelete;
import com.obnefen.babyfree.activities.buys;
import com.obnefen.babyfree.activities.emzirkayit;
import com.obnefen.babyfree.activities.katiuyku;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.SongServices;
import com.obnefen.babyfree.displayactivities.Displayemzirmen;
import com.obnefen.babyfree.displayactivities.Displaykatigd;
import com.obnefen.babyfree.displayactivities.Displayuykum;
import com.obnefen.babyfree.graphs.GraphUyku;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.resources.DatabaseHelper;

/** Feeding, bottle, pump, food and sleep: record, list, edit, lullabies. */
@RunWith(RobolectricTestRunner.class)
public class FeedingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stored dates are the dd/MM of the day the test runs, in the default locale, so expected rows
     * are built from this string.
     */
    private final String today = new SimpleDateFormat("dd/MM").format(new Date());

    /**
     * idleFor moves the looper clock forward and runs every task due in that span, so timers see
     * the elapsed time without the test waiting in real time.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Ten extra milliseconds after each click let short delayed work posted by the click run
        // before the next step.
        idle(Duration.ofMillis(10));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void touch(View v, float x, float y) {
        // Only an ACTION_DOWN is sent, at view-local coordinates. The dial tests rely on that
        // single event to set the amount.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Starts a screen as its caller does, and shows its window (chronometers tick only in a shown window). */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Reporting the decor view as visible is what lets the screen's chronometers tick, as
        // noted above.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return activity;
    }

    private <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the target class, then starts it with the same window handling as start, so its
        // timers and lists behave as on a shown screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    private static SQLiteDatabase oldDb() {
        // Each call builds a new helper. The database returned here is left open, so seeded
        // handles stay usable across a test.
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private static SQLiteDatabase newDb() {
        return new DbHelpers(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** The single row of a query, as strings. */
    private static List<String> row(SQLiteDatabase db, String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            // The query must match exactly one row. Tests filter by id or clear babydata so this
            // holds.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Every column is read with getString, so numbers compare as text, such as "900".
            for (int i = 0; i < c.getColumnCount(); i++) out.add(c.getString(i));
        }
        return out;
    }

    private static ListAdapter rows(Activity a) {
        // The list carries extra header or footer views, so its adapter is a
        // HeaderViewListAdapter. Unwrapping it gives counts and positions of data rows only.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.List)).getAdapter()).getWrappedAdapter();
    }

    private static String rowText(Activity a, int position) {
        ListView list = a.findViewById(R.id.List);
        // A fresh row view is built from the data adapter. Its four text fields are joined by '|'
        // in the order txt_bir, txt_iki, txt_uc, txt_dort.
        View row = rows(a).getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_bir)).getText() + "|" + ((TextView) row.findViewById(R.id.txt_iki)).getText()
                + "|" + ((TextView) row.findViewById(R.id.txt_uc)).getText() + "|" + ((TextView) row.findViewById(R.id.txt_dort)).getText();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Breastfeeding timer, old (emzirmek, userm) and new (emzirkayit, babydata tip 5).
    @Test
    public void breastfeedingTimerAndTypedMinutesAreSavedAndListed() {
        emzirmek old = start(emzirmek.class, new Intent(app, emzirmek.class));
        // Saving before any time is counted shows an alert, keeps the form open and stores nothing
        // in userm.
        click(old, R.id.save_btn);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(old.isFinishing());
        assertEquals(0, oldDb().rawQuery("SELECT * FROM userm", null).getCount());

        click(old, R.id.circularprogressbarm);
        // The left-side timer runs for 65.5 s of looper time between the two clicks.
        idle(Duration.ofMillis(65500));
        click(old, R.id.circularprogressbarm);
        String shown = text(old, R.id.manuels);
        // manuels reads mm:ss. For "01:05" the part after "01:" is 5, so seconds is 60 + 5 = 65,
        // and up to 2 s of drift is allowed.
        int seconds = 60 + Integer.parseInt(shown.substring(3));
        assertTrue(shown, shown.startsWith("01:0") && Math.abs(seconds - 65) <= 2);
        String time = text(old, R.id.tim);
        click(old, R.id.save_btn);
        // The expected old row is side Left with ad 2 and tip 1, the counted seconds in topsure,
        // the shown text plus " min" in sure, then today's date and tim's time.
        assertEquals(List.of("Left", "2", "1", "" + seconds, shown + " min", today, time),
                row(oldDb(), "SELECT yon, ad, tip, topsure, sure, tarih, saat FROM userm"));
        // Saving opens the old list, whose newest row shows side, date, time and duration.
        Displayemzirme list = next(old, Displayemzirme.class);
        assertEquals("Left|" + today + "|" + time + "|" + shown + " min", rowText(list, 0));

        emzirkayit neu = start(emzirkayit.class, new Intent(app, emzirkayit.class));
        click(neu, R.id.manuels);
        // After manuels is clicked, 15 typed into manuel is saved as 900 s and "15:00 min". sagbt
        // sets side Right with ad 1.
        type(neu, R.id.manuel, "15");
        click(neu, R.id.sagbt);
        click(neu, R.id.save_btn);
        // The newer row also has tip 5, notlar "1" and bebe 2, although this test sets no babyid.
        assertEquals(List.of("Right", "1", "5", "1", "900", "15:00 min", today, "2"),
                row(newDb(), "SELECT yon, ad, tip, notlar, topsure, sure, tarih, bebe FROM babydata"));
        Displayemzirmen newList = next(neu, Displayemzirmen.class);
        assertEquals("Right|" + today + "|" + text(neu, R.id.tim) + "|15:00 min", rowText(newList, 0));
    }

    // Pump (old emzirme mode 3; new katiuyku type 3, time from tim), bottle (old mode 0), food (new type 11) and sleep timer with its notification (katiuyku type 8, babydata).
    @Test
    public void pumpAmountAndSleepTimerAreSaved() {
        Intent pump = new Intent(app, emzirme.class).putExtra("emzir", false)
                .putExtra("yon", app.getString(R.string.pompa)).putExtra("yonu", 3);
        emzirme form = start(emzirme.class, pump);
        click(form, R.id.sagbt);
        View dial = form.findViewById(R.id.picker);
        // A touch at the dial's right edge, half way down, sets 75 ml. sagbt then makes the side
        // "P => Right" with ad 3.
        touch(dial, dial.getWidth(), dial.getHeight() / 2f);
        assertEquals("75 ml.", text(form, R.id.manuel));
        click(form, R.id.save_btn);
        assertEquals(List.of("P => Right", "3", "1", "75 ml.", today),
                row(oldDb(), "SELECT yon, ad, tip, sure, tarih FROM userm"));
        // The old pump save opens Displayemzirme; only the class is checked here.
        next(form, Displayemzirme.class);

        Intent newPump = new Intent(app, katiuyku.class).putExtra("emzir", false)
                .putExtra("yon", app.getString(R.string.pompa)).putExtra("yonu", 3);
        katiuyku entry = start(katiuyku.class, newPump);
        click(entry, R.id.sagbt);
        View newDial = entry.findViewById(R.id.picker);
        touch(newDial, newDial.getWidth(), newDial.getHeight() / 2f);
        click(entry, R.id.tim);
        // Clicking tim opens a TimePickerDialog. The time 7:45 is saved in saatay as "07:45".
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("75 ml.", text(entry, R.id.manuel));
        click(entry, R.id.save_btn);
        // The newer pump row has tip 3 and ad 3. topsure holds the amount as the number 75, beside
        // "75 ml." in sure.
        assertEquals(List.of("3", "3", "P => Right", "07:45", "75 ml.", "75", today),
                row(newDb(), "SELECT tip, ad, yon, saatay, sure, topsure, tarih FROM babydata"));
        next(entry, Displayemzirmen.class);

        Intent bottle = new Intent(app, emzirme.class).putExtra("emzir", false)
                .putExtra("yon", app.getString(R.string.biber)).putExtra("yonu", 0);
        emzirme bottleForm = start(emzirme.class, bottle);
        View bottleDial = bottleForm.findViewById(R.id.picker);
        // A touch at the bottom middle of the dial sets 150 ml. The old bottle form then opens
        // Displaykati, whose row shows the biber string as its side.
        touch(bottleDial, bottleDial.getWidth() / 2f, bottleDial.getHeight());
        click(bottleForm, R.id.save_btn);
        Displaykati bottles = next(bottleForm, Displaykati.class);
        assertEquals(app.getString(R.string.biber) + "|" + today + "|" + text(bottleForm, R.id.tim) + "|150 ml.", rowText(bottles, 0));

        Intent food = new Intent(app, katiuyku.class).putExtra("emzir", false)
                .putExtra("yon", app.getString(R.string.ekgida)).putExtra("yonu", 11);
        katiuyku foodForm = start(katiuyku.class, food);
        ((Spinner) foodForm.findViewById(R.id.spins)).setSelection(2, false);
        // setSelection without animation, followed by an idle so that the selection listener
        // records item 2 as the food.
        idle(Duration.ofMillis(10));
        View foodDial = foodForm.findViewById(R.id.picker);
        touch(foodDial, foodDial.getWidth() / 2f, foodDial.getHeight());
        click(foodForm, R.id.save_btn);
        // The food name is item 2 of the yemek array, and the amount is followed by the gr string.
        String carrot = app.getResources().getStringArray(R.array.yemek)[2];
        assertEquals(List.of("11", "11", carrot, "150 " + app.getString(R.string.gr)), row(newDb(), "SELECT tip, ad, yon, sure FROM babydata WHERE tip=11"));
        Displaykatigd foods = next(foodForm, Displaykatigd.class);
        assertEquals(carrot + "|" + today + "|" + text(foodForm, R.id.tim) + "|150 " + app.getString(R.string.gr), rowText(foods, 0));
        // babydata is emptied so that the sleep record saved below is the only row that row()
        // reads.
        newDb().delete("babydata", null, null);

        Intent sleep = new Intent(app, katiuyku.class).putExtra("yonu", 8).putExtra("emzir", true).putExtra("yon", "Uyku");
        katiuyku timer = start(katiuyku.class, sleep);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Starting the sleep timer posts exactly one notification.
        click(timer, R.id.circularprogressbarm);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // A tap on the notification reopens the sleep form with its timer running.
        Intent reopen = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The notification's content intent is a PendingIntent. getSavedIntent gives the intent it
        // wraps, and starting that intent builds a new form whose editor is shown.
        timer = start(katiuyku.class, reopen);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.editor).getVisibility());
        // 3930 s is 1 h 5 min 30 s, shown as "1:05 min" with the seconds dropped. Stopping the
        // timer removes the notification.
        idle(Duration.ofSeconds(3930));
        click(timer, R.id.circularprogressbarm);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals("1:05 min", text(timer, R.id.manuel));
        click(timer, R.id.save_btn);
        List<String> saved = row(newDb(), "SELECT tip, ad, sure, tarih, topsure FROM babydata");
        // Sleep rows get tip 8 and ad 10. topsure is the counted seconds and may differ from 3930
        // by up to 5.
        assertEquals(List.of("8", "10", "1:05 min", today), saved.subList(0, 4));
        assertTrue(saved.get(4), Math.abs(Integer.parseInt(saved.get(4)) - 3930) <= 5);
        next(timer, Displayuykum.class);
    }

    // Lists page with the footer, the ring shows today's total, a tap edits, a long press deletes.
    @Test
    public void listsPageShowTodaysTotalAndOpenEditorOrDelete() {
        SQLiteDatabase db = oldDb();
        // 20 rows alternate by i: even i is Right with ad 1, odd i is Left with ad 2. Each row is
        // 120 s, and saat runs from 10:11 to 10:30.
        for (int i = 1; i <= 20; i++) {
            ContentValues v = new ContentValues();
            v.put("tip", 1);
            v.put("ad", i % 2 == 0 ? 1 : 2);
            v.put("yon", i % 2 == 0 ? "Right" : "Left");
            v.put("tarih", today);
            v.put("saat", "10:" + (10 + i));
            v.put("sure", "02:00 min");
            v.put("topsure", 120);
            db.insert("userm", null, v);
        }
        Displayemzirme list = start(Displayemzirme.class, new Intent(app, Displayemzirme.class));
        // Two seconds of looper time let the list's delayed work, such as filling the ring, finish
        // first.
        idle(Duration.ofSeconds(2));
        CircularProgressBar ring = list.findViewById(R.id.circularprogressbar2);
        // 20 rows of 2 min make 40 min today, with progress 50. The ten Right rows make the 20 min
        // shown in sg.
        assertEquals("40 min", ring.getTitle());
        assertEquals(50, ring.getProgress());
        assertEquals("Right \n20 min", text(list, R.id.sg));
        // The first page holds the 15 newest rows, i from 20 down to 6, so row 0 is 10:30 Right.
        assertEquals(15, rows(list).getCount());
        assertEquals("Right|" + today + "|10:30|02:00 min", rowText(list, 0));
        click(list, R.id.more);
        // more shows the other 5, i from 5 down to 1, starting with 10:15 Left.
        assertEquals(5, rows(list).getCount());
        assertEquals("Left|" + today + "|10:15|02:00 min", rowText(list, 0));

        ListView lv = list.findViewById(R.id.List);
        // A long press on row 0 of this page deletes the row with id 5, the fifth insert, leaving
        // 4.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delb).performClick();
        assertEquals(4, rows(list).getCount());
        assertEquals(0, db.rawQuery("SELECT * FROM userm WHERE id=5", null).getCount());

        // After the delete, row 0 is id 4. The tap dialog's editb passes that id as a string, with
        // dbn 11.
        lv.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.editb).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(addelete.class.getName(), edit.getComponent().getClassName());
        assertEquals("4", edit.getStringExtra("ID"));
        assertEquals(11, edit.getIntExtra("dbn", 0));
        // solem opens the old chart with tipi 1.
        click(list, R.id.solem);
        Intent graph = shadowOf(list).getNextStartedActivity();
        assertEquals(GraphUyu.class.getName(), graph.getComponent().getClassName());
        assertEquals(1, graph.getIntExtra("tipi", 0));

        SQLiteDatabase ndb = newDb();
        // 16 sleep rows of 1800 s for bebe 2 make 8 hours, a third of a day. The ring shows "33%"
        // and sg contains "08:00".
        for (int i = 1; i <= 16; i++) {
            ContentValues v = new ContentValues();
            v.put("bebe", 2);
            v.put("tip", 8);
            v.put("tarih", today);
            v.put("saatay", "01:00");
            v.put("sure", "0:30 min");
            v.put("topsure", 1800);
            ndb.insert("babydata", null, v);
        }
        Displayuykum sleep = start(Displayuykum.class, new Intent(app, Displayuykum.class));
        idle(Duration.ofSeconds(2));
        assertEquals("33%", ((CircularProgressBar) sleep.findViewById(R.id.circularprogressbar2)).getTitle());
        assertTrue(text(sleep, R.id.sg).contains("08:00"));
        // 15 rows fill the first page and 1 is left for the next. That last row is the oldest, id
        // 1.
        assertEquals(15, rows(sleep).getCount());
        click(sleep, R.id.more);
        assertEquals(1, rows(sleep).getCount());
        ((ListView) sleep.findViewById(R.id.List)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.editb).performClick();
        Intent newEdit = shadowOf(sleep).getNextStartedActivity();
        assertEquals(EditDelete.class.getName(), newEdit.getComponent().getClassName());
        assertEquals("1", newEdit.getStringExtra("ID"));
        // The newer editor gets dbn 8, and graf opens GraphUyku with tipi 8.
        assertEquals(8, newEdit.getIntExtra("dbn", 0));
        click(sleep, R.id.graf);
        Intent chart = shadowOf(sleep).getNextStartedActivity();
        assertEquals(GraphUyku.class.getName(), chart.getComponent().getClassName());
        assertEquals(8, chart.getIntExtra("tipi", 0));
    }

    // The editors store the changed values in the row the list showed.
    @Test
    public void editorsUpdateTheListedRow() {
        ContentValues v = new ContentValues();
        v.put("tip", 1);
        v.put("ad", 2);
        v.put("yon", "Left");
        v.put("tarih", today);
        v.put("saat", "09:00");
        v.put("sure", "05:00 min");
        v.put("topsure", 300);
        long id = oldDb().insert("userm", null, v);
        // The old editor gets the row's current values as extras, beside its id and dbn 11.
        Intent old = new Intent(app, addelete.class).putExtra("ID", "" + id).putExtra("ftarih", today)
                .putExtra("fsure", "05:00 min").putExtra("fsaat", "09:00").putExtra("yon", "Left").putExtra("dbn", 11);
        addelete editor = start(addelete.class, old);
        touch(editor.findViewById(R.id.txtsure), 1, 1);
        // After the touch on txtsure, "20" typed there is read as minutes: "20:00 min" and 1200 s.
        // saat becomes 08:30.
        type(editor, R.id.txtsure, "20");
        type(editor, R.id.saat, "08:30");
        click(editor, R.id.save_btn);
        assertTrue(editor.isFinishing());
        // yon and tarih keep the values passed in the extras.
        assertEquals(List.of("20:00 min", "1200", "08:30", "Left", today),
                row(oldDb(), "SELECT sure, topsure, saat, yon, tarih FROM userm WHERE id=" + id));

        ContentValues n = new ContentValues();
        n.put("bebe", 2);
        n.put("tip", 8);
        n.put("tarih", today);
        n.put("saatay", "01:00");
        n.put("sure", "0:45 min");
        n.put("topsure", 2700);
        long nid = newDb().insert("babydata", null, n);
        // The newer editor is given only the id and dbn, yet sure shows "0:45 min", so it loads
        // the row itself.
        EditDelete neu = start(EditDelete.class, new Intent(app, EditDelete.class).putExtra("ID", "" + nid).putExtra("dbn", 8));
        assertEquals("0:45 min", text(neu, R.id.txtsure));
        touch(neu.findViewById(R.id.txtsure), 1, 1);
        type(neu, R.id.txtsure, "135");
        click(neu, R.id.save_btn);
        // 135 minutes become "2:15min" and 8100 s, while saatay and tarih stay as stored.
        assertEquals(List.of("2:15min", "8100", "01:00", today),
                row(newDb(), "SELECT sure, topsure, saatay, tarih FROM babydata WHERE id=" + nid));
    }

    // Feeding lists, editors and timers.
    // The old and new feeding lists step through pages of 15 rows, and "less" comes back to the newest rows.
    @Test
    public void feedingListsPageByFifteenAndLessReturnsToTheNewest() {
        SQLiteDatabase db = oldDb();
        SQLiteDatabase ndb = newDb();
        // 40 rows go into each database. saat and saatay hold i, so a row's shown time gives its
        // insert order.
        for (int i = 1; i <= 40; i++) {
            ContentValues v = new ContentValues();
            v.put("tip", 1);
            v.put("ad", 1);
            v.put("yon", "Right");
            v.put("tarih", today);
            v.put("saat", "" + i);
            v.put("sure", "02:00 min");
            v.put("topsure", 120);
            db.insert("userm", null, v);
            ContentValues n = new ContentValues();
            n.put("bebe", 2);
            n.put("tip", 5);
            n.put("ad", 1);
            n.put("yon", "Right");
            n.put("tarih", today);
            n.put("saatay", "" + i);
            n.put("sure", "02:00 min");
            n.put("topsure", 120);
            ndb.insert("babydata", null, n);
        }
        // The same steps run on the old and the newer feeding list.
        for (Activity list : new Activity[]{start(Displayemzirme.class, new Intent(app, Displayemzirme.class)),
                start(Displayemzirmen.class, new Intent(app, Displayemzirmen.class))}) {
            // Starting from rows 40 to 26, the first more shows rows 25 to 11, and the second
            // shows the last 10, rows 10 to 1.
            click(list, R.id.more);
            assertEquals(15, rows(list).getCount());
            assertEquals("Right|" + today + "|25|02:00 min", rowText(list, 0));
            click(list, R.id.more);
            assertEquals(10, rows(list).getCount());
            assertEquals("Right|" + today + "|10|02:00 min", rowText(list, 0));
            // Two less clicks step back to the first page, where row 0 is 40 again.
            click(list, R.id.less);
            click(list, R.id.less);
            assertEquals(15, rows(list).getCount());
            assertEquals("Right|" + today + "|40|02:00 min", rowText(list, 0));
        }
    }

    // The editors keep what the user did not change, write the table the record came from, and delete kind 9.
    @Test
    public void editorsKeepUnchangedFieldsAndWriteTheRecordsOwnTable() {
        SQLiteDatabase db = oldDb();
        ContentValues feed = new ContentValues();
        feed.put("tip", 1);
        feed.put("ad", 3);
        feed.put("yon", "P => Right");
        feed.put("tarih", today);
        feed.put("saat", "09:00");
        feed.put("sure", "75 ml.");
        long id = db.insert("userm", null, feed);
        ContentValues vaccine = new ContentValues();
        vaccine.put("tip", 7);
        vaccine.put("yon", "BCG");
        vaccine.put("tarih", "12/03/24");
        vaccine.put("sure", "Not given");
        // The feed and the vaccine are each the first row of their table, so they share an id.
        // This is what lets the test show that the editor writes only its dbn's table.
        assertEquals(id, db.insert("userm4", null, vaccine));

        // A pump amount in millilitres, saved with only its time changed.
        Intent pump = new Intent(app, addelete.class).putExtra("ID", "" + id).putExtra("ftarih", today)
                .putExtra("fsure", "75 ml.").putExtra("fsaat", "09:00").putExtra("yon", "P => Right").putExtra("dbn", 11);
        addelete editor = start(addelete.class, pump);
        type(editor, R.id.saat, "09:30");
        click(editor, R.id.save_btn);
        // Only saat changes. The "75 ml." amount is kept as it is rather than read as minutes.
        assertEquals(List.of("75 ml.", "09:30", "P => Right", today),
                row(oldDb(), "SELECT sure, saat, yon, tarih FROM userm WHERE id=" + id));

        // A vaccine (kind 4) whose name is changed and whose date is not picked, as the vaccine list opens it.
        Intent shot = new Intent(app, addelete.class).putExtra("ID", "" + id).putExtra("ftarih", "12/03/24")
                .putExtra("fsure", "Not given").putExtra("fsaat", "").putExtra("yon", "BCG").putExtra("dbn", 4).putExtra("tip", true);
        // With dbn 4 and tip true, the save writes userm4. The date from ftarih stays because the
        // picker is never opened.
        addelete vaccineEditor = start(addelete.class, shot);
        type(vaccineEditor, R.id.yon, "BCG 1");
        click(vaccineEditor, R.id.save_btn);
        assertEquals(List.of("BCG 1", "12/03/24", "Not given"), row(oldDb(), "SELECT yon, tarih, sure FROM userm4 WHERE id=" + id));
        // The userm row with the same id is untouched by the vaccine save.
        assertEquals(List.of("75 ml.", "09:30", "P => Right", today),
                row(oldDb(), "SELECT sure, saat, yon, tarih FROM userm WHERE id=" + id));

        // A kind 9 record lives in the main table, where its save writes it: delete removes it there.
        Intent note = new Intent(app, addelete.class).putExtra("ID", "" + id).putExtra("ftarih", today)
                .putExtra("fsure", "75 ml.").putExtra("fsaat", "09:30").putExtra("yon", "P => Right").putExtra("dbn", 9);
        addelete noteEditor = start(addelete.class, note);
        // With dbn 9, delete removes the row with that id from userm and finishes the editor.
        click(noteEditor, R.id.delete);
        assertTrue(noteEditor.isFinishing());
        assertEquals(0, oldDb().rawQuery("SELECT * FROM userm WHERE id=" + id, null).getCount());

        // New editor, kind 7 (vaccine): saved without opening the date picker, the stored date stays.
        ContentValues n = new ContentValues();
        n.put("bebe", 2);
        n.put("tip", 7);
        n.put("yon", "BCG");
        n.put("tarih", "12/03/24");
        n.put("sure", "Not given");
        long nid = newDb().insert("babydata", null, n);
        EditDelete neu = start(EditDelete.class, new Intent(app, EditDelete.class).putExtra("ID", "" + nid).putExtra("dbn", 7));
        type(neu, R.id.yon, "BCG 1");
        click(neu, R.id.save_btn);
        // Newer editor with dbn 7: the name changes and the stored date stays.
        assertEquals(List.of("BCG 1", "12/03/24", "Not given"), row(newDb(), "SELECT yon, tarih, sure FROM babydata WHERE id=" + nid));
    }

    // Breastfeeding timers, old and new: a paused side stays paused when the other side starts, a timer
    // reopened after a pause keeps the time counted before it, and saving stops a running timer.
    @Test
    public void breastfeedingTimersKeepTheirTimeAndStopOnSave() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Each pass uses one screen and the settings file that screen keeps kronom in.
        Class<?>[] screens = {emzirmek.class, emzirkayit.class};
        String[] prefs = {"ayarXML", "ayarimXML"};
        for (int s = 0; s < 2; s++) {
            Activity timer = start(screens[s].asSubclass(Activity.class), new Intent(app, screens[s]));
            // circularprogressbar2 and circularprogressbarm run the two sides. The right side runs
            // 30 s and pauses, 60 s pass, then the left side runs 20 s.
            click(timer, R.id.circularprogressbar2);
            idle(Duration.ofSeconds(30));
            click(timer, R.id.circularprogressbar2);
            idle(Duration.ofSeconds(60));
            click(timer, R.id.circularprogressbarm);
            idle(Duration.ofSeconds(20));
            // Starting the right side again pauses the left one; the right side goes on from 30 s.
            click(timer, R.id.circularprogressbar2);
            // 30 s plus 1.5 s shows "00:31". The 60 s paused and the left side's 20 s are not
            // added.
            idle(Duration.ofMillis(1500));
            click(timer, R.id.circularprogressbar2);
            assertEquals("00:31", text(timer, R.id.manuels));

            // The left side resumes at 20 s; the screen is opened again while it runs.
            click(timer, R.id.circularprogressbarm);
            idle(Duration.ofSeconds(10));
            // A second instance of the screen is started while the left timer runs. 20 + 10 + 5.5
            // = 35.5 s, shown as "00:35".
            Activity again = start(screens[s].asSubclass(Activity.class), new Intent(app, screens[s]));
            idle(Duration.ofMillis(5500));
            click(again, R.id.circularprogressbarm);
            assertEquals("00:35", text(again, R.id.manuels));

            click(again, R.id.circularprogressbarm);
            idle(Duration.ofSeconds(5));
            // Saving while the left timer runs clears kronom and removes the timer's notification.
            click(again, R.id.save_btn);
            assertFalse(app.getSharedPreferences(prefs[s], Context.MODE_PRIVATE).getBoolean("kronom", true));
            assertEquals(0, shadowOf(nm).getAllNotifications().size());
        }
    }

    // Old sleep timer: reopened after a pause it keeps the time counted before it, and saving stops it.
    @Test
    public void sleepTimerKeepsItsTimeAndStopsOnSave() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The old sleep mode is emzirme with emzir true and yonu 8. Reopening with this same
        // intent finds the paused timer.
        Intent sleep = new Intent(app, emzirme.class).putExtra("emzir", true).putExtra("yon", "Uyku").putExtra("yonu", 8);
        emzirme form = start(emzirme.class, sleep);
        click(form, R.id.circularprogressbarm);
        idle(Duration.ofMinutes(20));
        click(form, R.id.circularprogressbarm);
        click(form, R.id.circularprogressbarm);
        idle(Duration.ofMinutes(10));
        // 20 min counted, then pause, restart, 10 min, reopen and 2 s, about 30 min in all, shown
        // as "0:30 min".
        emzirme again = start(emzirme.class, sleep);
        idle(Duration.ofSeconds(2));
        click(again, R.id.circularprogressbarm);
        assertEquals("0:30 min", text(again, R.id.manuel));

        click(again, R.id.circularprogressbarm);
        idle(Duration.ofMinutes(5));
        click(again, R.id.save_btn);
        // Saving clears krono in ayarXML and removes the notification, and the form then opens
        // displayuyku.
        assertFalse(app.getSharedPreferences("ayarXML", Context.MODE_PRIVATE).getBoolean("krono", true));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        next(again, displayuyku.class);
    }

    // The sleep lists start and stop the lullaby services, which loop the chosen R.raw track.
    @Test
    public void lullabyServicesLoopTheChosenTrack() {
        // The app is marked as ignoring battery optimisation before the lists start their service.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the test can read the one a
        // service made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // MediaInfo gives a 5000 ms duration with no preparation delay. Registering it for both
        // raw tracks lets the shadow player load them.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
        for (int track : new int[]{R.raw.mozart, R.raw.pis}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "android.resource://" + app.getPackageName() + "/" + track), info);
        }

        displayuyku old = start(displayuyku.class, new Intent(app, displayuyku.class));
        ((Spinner) old.findViewById(R.id.spin)).setSelection(2, false);
        // Item 2 of spin stores song 2 in ayarXML and starts SongService, which plays R.raw.mozart
        // on a loop.
        idle(Duration.ofMillis(10));
        assertEquals(2, app.getSharedPreferences("ayarXML", Context.MODE_PRIVATE).getInt("song", 0));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        // Only create is run on the service, and the newest recorded player is the one it made.
        SongService service = Robolectric.buildService(SongService.class, started).create().get();
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.mozart),
                shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
        // play stops the service. onDestroy is then called by hand to check that it stops the
        // player.
        click(old, R.id.play);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.onDestroy();
        assertFalse(player.isPlaying());

        Displayuykum neu = start(Displayuykum.class, new Intent(app, Displayuykum.class));
        ((Spinner) neu.findViewById(R.id.spin)).setSelection(3, false);
        // On the newer list, item 3 starts SongServices, which loops R.raw.pis.
        idle(Duration.ofMillis(10));
        Intent startedNew = shadowOf(app).getNextStartedService();
        assertEquals(SongServices.class.getName(), startedNew.getComponent().getClassName());
        Robolectric.buildService(SongServices.class, startedNew).create();
        MediaPlayer newPlayer = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.pis),
                shadowOf(newPlayer).getDataSource());
        assertTrue(newPlayer.isLooping() && newPlayer.isPlaying());
    }

    // "Less" on the first page of a sleep list keeps the rows it shows, so a tap still deletes the right one.
    @Test
    public void lessOnTheFirstSleepPageKeepsTheRowsUsable() {
        SQLiteDatabase db = oldDb();
        // 15 rows of tip 3 make exactly one page.
        for (int i = 1; i <= 15; i++) {
            ContentValues v = new ContentValues();
            v.put("tip", 3);
            v.put("tarih", today);
            v.put("saat", "01:00");
            v.put("sure", "0:30 min");
            v.put("topsure", 1800);
            db.insert("userm", null, v);
        }
        displayuyku list = start(displayuyku.class, new Intent(app, displayuyku.class));
        click(list, R.id.less);
        ((ListView) list.findViewById(R.id.List)).performItemClick(null, 0, 0);
        // After less on the first page, tapping row 0 and pressing delete removes the newest row,
        // id 15, and leaves 14 listed.
        ShadowDialog.getLatestDialog().findViewById(R.id.delb).performClick();
        assertEquals(0, db.rawQuery("SELECT * FROM userm WHERE id=15", null).getCount());
        assertEquals(14, rows(list).getCount());
    }

    // Bottle and sleep lists page one full page of 15 at a time, forward and back to the first page.
    @Test
    public void bottleAndSleepListsPageFifteenRowsForwardAndBack() {
        SQLiteDatabase db = oldDb();
        for (int i = 1; i <= 40; i++) {
            ContentValues v = new ContentValues();
            v.put("tip", 1);
            v.put("ad", 0);
            v.put("yon", "Bottle");
            v.put("tarih", today);
            // saat runs from 01:00 to 40:00, so the newest bottle shows 40:00.
            v.put("saat", String.format("%02d:00", i));
            v.put("sure", "90 ml.");
            db.insert("userm", null, v);
        }
        Displaykati bottles = start(Displaykati.class, new Intent(app, Displaykati.class));
        // 40 bottles page as 15, 15 starting at 25:00, then 10. Two less clicks return to 40:00.
        assertEquals(15, rows(bottles).getCount());
        click(bottles, R.id.more);
        assertEquals(15, rows(bottles).getCount());
        assertEquals("Bottle|" + today + "|25:00|90 ml.", rowText(bottles, 0));
        click(bottles, R.id.more);
        assertEquals(10, rows(bottles).getCount());
        click(bottles, R.id.less);
        click(bottles, R.id.less);
        assertEquals(15, rows(bottles).getCount());
        assertEquals("Bottle|" + today + "|40:00|90 ml.", rowText(bottles, 0));

        // 20 sleep rows of tip 3 go into the same table, with saat from 01:30 to 20:30.
        for (int i = 1; i <= 20; i++) {
            ContentValues v = new ContentValues();
            v.put("tip", 3);
            v.put("tarih", today);
            v.put("saat", String.format("%02d:30", i));
            v.put("sure", "0:30 min");
            v.put("topsure", 1800);
            db.insert("userm", null, v);
        }
        displayuyku sleeps = start(displayuyku.class, new Intent(app, displayuyku.class));
        // more shows the last 5 and less brings back the first 15. Editing row 0 passes its time
        // "20:30" as fsaat.
        click(sleeps, R.id.more);
        assertEquals(5, rows(sleeps).getCount());
        click(sleeps, R.id.less);
        assertEquals(15, rows(sleeps).getCount());
        ((ListView) sleeps.findViewById(R.id.List)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.editb).performClick();
        assertEquals("20:30", shadowOf(sleeps).getNextStartedActivity().getStringExtra("fsaat"));
    }

    // The sibling's bottle list stores the sibling's last bottle for the home screen.
    @Test
    public void siblingBottleListStoresTheSiblingsLastBottle() {
        // With kardesim set, the bottle list reads its rows from userm11.
        app.getSharedPreferences("ayarXML", Context.MODE_PRIVATE).edit().putBoolean("kardesim", true).commit();
        ContentValues v = new ContentValues();
        v.put("tip", 1);
        v.put("ad", 0);
        v.put("yon", "Bottle");
        v.put("tarih", today);
        v.put("saat", "08:15");
        v.put("sure", "120 ml.");
        oldDb().insert("userm11", null, v);
        Displaykati bottles = start(Displaykati.class, new Intent(app, Displaykati.class));
        // The time of that last bottle is stored in ayarXML under zamank.
        assertEquals("08:15", app.getSharedPreferences("ayarXML", Context.MODE_PRIVATE).getString("zamank", null));
    }

    // The sleep timer keeps the time counted before a pause when reopened, rolls 60 seconds over,
    // stops when its record is saved, and the sleep list keeps the last sleep, not the last pump.
    @Test
    public void sleepTimerKeepsPausedTimeAcrossReopeningAndStopsAtSave() {
        Intent sleep = new Intent(app, katiuyku.class).putExtra("yonu", 8).putExtra("emzir", true).putExtra("yon", "Uyku");
        katiuyku timer = start(katiuyku.class, sleep);
        CircularProgressBar ring = timer.findViewById(R.id.circularprogressbarm);
        click(timer, R.id.circularprogressbarm);
        // 60.9 s running shows "0:01:00" on the ring.
        idle(Duration.ofMillis(60900));
        assertEquals("0:01:00", ring.getTitle());
        click(timer, R.id.circularprogressbarm);
        idle(Duration.ofSeconds(30));
        // After 30 s paused the timer is started again, then the screen is reopened with the same
        // intent.
        click(timer, R.id.circularprogressbarm);

        katiuyku reopened = start(katiuyku.class, sleep);
        idle(Duration.ofSeconds(10));
        click(reopened, R.id.circularprogressbarm);
        // 60.9 + 10 s are counted and the 30 s pause is not, shown as "0:01" followed by the dk
        // string.
        assertEquals("0:01 " + app.getString(R.string.dk), text(reopened, R.id.manuel));
        click(reopened, R.id.circularprogressbarm);
        // The editor's text is read before saving; uzaman is checked against it below.
        String start = text(reopened, R.id.editor);
        click(reopened, R.id.save_btn);
        assertFalse(app.getSharedPreferences("ayarimXML", Context.MODE_PRIVATE).getBoolean("krono", true));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());

        // A pump row inserted later for bebe 2 must not replace the sleep in uzaman, which keeps
        // today's date and the sleep's start.
        ContentValues pump = new ContentValues();
        pump.put("bebe", 2);
        pump.put("tip", 3);
        pump.put("tarih", "01/01");
        pump.put("saatay", "05:00");
        newDb().insert("babydata", null, pump);
        next(reopened, Displayuykum.class);
        assertEquals(today + " " + start, app.getSharedPreferences("ayarimXML", Context.MODE_PRIVATE).getString("uzaman", null));
    }

    // Licence gate: with buy set and nothing bought, the entry screens open buy / buys.
    @Test
    public void entryScreensOpenThePurchaseScreenWhenBuyIsSet() {
        app.getSharedPreferences("ayarXML", Context.MODE_PRIVATE).edit().putBoolean("buy", true).commit();
        app.getSharedPreferences("ayarimXML", Context.MODE_PRIVATE).edit().putBoolean("buy", true).commit();
        // With buy set in both files, the old bottle form opens buy, and the newer food form opens
        // buys with destek false.
        Intent bottle = new Intent(app, emzirme.class).putExtra("emzir", false).putExtra("yon", "Bottle").putExtra("yonu", 0);
        Activity old = start(emzirme.class, bottle);
        assertEquals(buy.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        Intent food = new Intent(app, katiuyku.class).putExtra("emzir", false).putExtra("yon", "Food").putExtra("yonu", 11);
        Activity neu = start(katiuyku.class, food);
        Intent gate = shadowOf(neu).getNextStartedActivity();
        assertEquals(buys.class.getName(), gate.getComponent().getClassName());
        assertFalse(gate.getBooleanExtra("destek", true));
    }
}
