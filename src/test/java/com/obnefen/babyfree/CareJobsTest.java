/*
 * Robolectric tests that drive the care, health and growth screens end to end. They cover both the
 * older screens, which store rows in the userm tables of app.resources.DatabaseHelper, and the
 * newer Display screens, which store rows in the babydata table of DbHelpers. Each test starts a
 * screen, presses its buttons and list rows, and starts the next screen from the intent the
 * previous one fired. The written rows are then read back as text with query. The main looper is
 * idled after each step, so work a screen posts has run before anything is asserted.
 */
package com.obnefen.babyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnefen.babyfree.activities.EditDelete;
import com.obnefen.babyfree.activities.bakimkayiti;
import com.obnefen.babyfree.activities.buys;
import com.obnefen.babyfree.activities.geliskayiti;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.displayactivities.Displaybakim;
import com.obnefen.babyfree.displayactivities.Displaygelisim;
import com.obnefen.babyfree.displayactivities.Displaysaglik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.resources.DatabaseHelper;

/** Care, health and growth: record, list, page, edit, delete, reminders, on the old and new screens. */
@RunWith(RobolectricTestRunner.class)
public class CareJobsTest {
    /**
     * The tests read their databases and preferences through this context. Each test expects empty
     * tables at its start, for example exactly one saved row in userm5.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs every task queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns. The screen is then started with
        // that same intent, so its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int rows(Activity a) {
        ListView list = a.findViewById(R.id.List);
        // Footer views are not counted, so the paging footer never counts as a row.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static String query(SQLiteDatabase db, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // Columns are joined with commas and each row ends in ';'. Two rows of two columns
                // give "a,b;c,d;", no rows give "", and a null column appends "null".
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i > 0 ? "," : "").append(c.getString(i));
                out.append(";");
            }
        }
        return out.toString();
    }

    /** Whether a tap or long press on the paging footer, outside its buttons, reaches the list's listeners. */
    private static boolean footerTakesTaps(Activity a) {
        ListView list = a.findViewById(R.id.List);
        // Footer views come after the data rows, so the last position is the footer. false means a
        // tap there does not reach the item listeners.
        return list.getAdapter().isEnabled(list.getCount() - 1);
    }

    private static Dialog longPress(Activity a, int position) {
        ListView list = a.findViewById(R.id.List);
        // The listener is called directly with a null view and id 0, so the screen must rely only
        // on the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog tap(Activity a, int position) {
        ListView list = a.findViewById(R.id.List);
        // As in longPress, the item view passed is null, so the click handler must work from the
        // position.
        list.performItemClick(null, position, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the reminder dialog of the add form (doses, interval) and confirms it. */
    private static void remind(Activity form, String doses, String hours) {
        form.findViewById(R.id.alarma).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds the dose count field first and the interval field second.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(doses);
        ((EditText) fields.getChildAt(1)).setText(hours);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void diaperAndCareEntriesAreSavedListedPagedEditedAndDeleted() {
        // old: bakim (diaper list) -> bakimkayit -> userm5
        Activity list = start(bakim.class, new Intent(app, bakim.class).putExtra("tip", 1));
        // The bez button on the list opens the add form; follow checks that the form is
        // bakimkayit.
        list.findViewById(R.id.bez).performClick();
        Activity form = follow(list, bakimkayit.class);
        form.findViewById(R.id.orta).performClick();
        form.findViewById(R.id.save_btn).performClick();
        SQLiteDatabase old = new DatabaseHelper(app).getWritableDatabase();
        // Pressing orta before saving stores the kuru string in sure, with notlar 0.
        assertEquals(app.getString(R.string.bez) + "," + app.getString(R.string.kuru) + ",0;", query(old, "SELECT yon,sure,notlar FROM userm5"));
        // Twenty inserts after the one saved row make 21 rows with ids 1 to 21. The saved row is
        // id 1.
        for (int i = 0; i < 20; i++) {
            old.execSQL("INSERT INTO userm5 (tarih,saat,sure,topsure,notlar,yon) VALUES ('01/02','10:" + (10 + i) + "','Wet',0,0,'Diaper')");
        }
        list = start(bakim.class, new Intent(app, bakim.class).putExtra("tip", 1));
        // The first page holds the 15 newest rows.
        assertEquals(15, rows(list));
        ListView lv = list.findViewById(R.id.List);
        View more = lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.more);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertFalse(footerTakesTaps(list));
        more.performClick();
        // the next page of 15: rows 16 to 21, ids 6 down to 1
        assertEquals(6, rows(list));
        // Row 0 of the second page is id 6. Its menu's edit button starts addelete with dbn 5, the
        // same number as table userm5, and the id as a string.
        tap(list, 0).findViewById(R.id.editb).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(addelete.class.getName(), edit.getComponent().getClassName());
        assertEquals(5, edit.getIntExtra("dbn", 0));
        assertEquals("6", edit.getStringExtra("ID"));
        // A long press on the same row opens the menu, whose delete button removes id 6 from
        // userm5.
        longPress(list, 0).findViewById(R.id.delb).performClick();
        assertEquals("0", query(old, "SELECT count(*) FROM userm5 WHERE id=6").replace(";", ""));

        // new: Displaybakim -> bakimkayiti -> babydata tip 13
        Activity display = start(Displaybakim.class, new Intent(app, Displaybakim.class).putExtra("tip", 1));
        display.findViewById(R.id.bez).performClick();
        Activity formNew = follow(display, bakimkayiti.class);
        formNew.findViewById(R.id.cisi).performClick();
        formNew.findViewById(R.id.save_btn).performClick();
        SQLiteDatabase db = new DbHelpers(app).getWritableDatabase();
        // The cisi button stores the cis string in sure. The row also gets bebe 2, tip 13, notlar
        // 1 and topsure 1.
        assertEquals("2,13," + app.getString(R.string.bez) + "," + app.getString(R.string.cis) + ",1,1;", query(db, "SELECT bebe,tip,yon,sure,notlar,topsure FROM babydata"));
        display = start(Displaybakim.class, new Intent(app, Displaybakim.class).putExtra("tip", 1));
        assertEquals(1, rows(display));
        assertFalse(footerTakesTaps(display));
        tap(display, 0).findViewById(R.id.editb).performClick();
        Intent editNew = shadowOf(display).getNextStartedActivity();
        assertEquals(EditDelete.class.getName(), editNew.getComponent().getClassName());
        // The new edit screen gets dbn 12, while the old one got 5.
        assertEquals(12, editNew.getIntExtra("dbn", 0));
        longPress(display, 0).findViewById(R.id.delb).performClick();
        // After the delete, the list refreshes itself and babydata is empty.
        assertEquals(0, rows(display));
        assertEquals("", query(db, "SELECT id FROM babydata"));
    }

    @Test
    public void healthEntriesRemindAndAreListed() throws Exception {
        // old: saglik -> bakimkayit medicine with a reminder every 8 h for 2 doses
        Activity list = start(saglik.class, new Intent(app, saglik.class));
        list.findViewById(R.id.ilac).performClick();
        Activity form = follow(list, bakimkayit.class);
        type(form, R.id.derece, "Syrup");
        // Asks for two doses eight hours apart before saving.
        remind(form, "2", "8");
        form.findViewById(R.id.save_btn).performClick();
        SQLiteDatabase old = new DatabaseHelper(app).getWritableDatabase();
        String syrup = "8," + app.getString(R.string.ilac) + " Syrup;";
        // Two doses save two identical rows: notlar holds the interval 8 and yon holds the ilac
        // string, a space and the typed name.
        assertEquals(syrup + syrup, query(old, "SELECT notlar,yon FROM userm2"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // One alarm is scheduled for each dose.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(8, app.getSharedPreferences("ayarXML", 0).getInt("alarmtip", 0));

        list = start(saglik.class, new Intent(app, saglik.class));
        assertEquals(2, rows(list));
        Dialog menu = longPress(list, 0);
        menu.findViewById(R.id.editb).performClick();
        // After the edit button in the long-press menu is pressed, one alarm is left.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // the reminder fires: toast and a notification that opens saglik
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();
        assertEquals(app.getString(R.string.sagliki), ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(saglik.class.getName(),
                shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());

        // new: Displaysaglik -> bakimkayiti medicine: rows and the calendar insert
        Activity display = start(Displaysaglik.class, new Intent(app, Displaysaglik.class));
        display.findViewById(R.id.ilac).performClick();
        Activity formNew = follow(display, bakimkayiti.class);
        type(formNew, R.id.derece, "Drops");
        remind(formNew, "2", "6");
        formNew.findViewById(R.id.save_btn).performClick();
        // On the new form, saving with a reminder also starts a calendar insert titled with the
        // same text as yon.
        Intent calendar = shadowOf(formNew).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals(app.getString(R.string.ilac) + " Drops", calendar.getStringExtra(CalendarContract.Events.TITLE));
        SQLiteDatabase db = new DbHelpers(app).getWritableDatabase();
        String drops = "18," + app.getString(R.string.ilac) + " Drops;";
        // As on the old screen, two doses give two rows, here with tip 18.
        assertEquals(drops + drops, query(db, "SELECT tip,yon FROM babydata"));
        display = start(Displaysaglik.class, new Intent(app, Displaysaglik.class));
        assertEquals(2, rows(display));
    }

    @Test
    public void growthEntriesAreAddedEditedAndListedInTheChosenUnits() {
        // old: gelisim -> geliskayit (inch) -> userm3, then edit keeps month and date
        Activity list = start(gelisim.class, new Intent(app, gelisim.class));
        list.findViewById(R.id.asiekle).performClick();
        Activity form = follow(list, geliskayit.class);
        ((Spinner) form.findViewById(R.id.spincm)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spins)).setSelection(3);
        idle();
        type(form, R.id.manuel, "20");
        type(form, R.id.kilo, "3500");
        form.findViewById(R.id.save_btn).performClick();
        SQLiteDatabase old = new DatabaseHelper(app).getWritableDatabase();
        // A fixed date is set so the edit below can be shown to keep it.
        old.execSQL("UPDATE userm3 SET tarih='05/01/25'");
        // The typed 20 and 3500 land in dogum and yas. ad holds 3, tip holds 50, and yon holds the
        // weight again.
        assertEquals("20,3500,3,50,3500;", query(old, "SELECT dogum,yas,ad,tip,yon FROM userm3"));
        list = start(gelisim.class, new Intent(app, gelisim.class));
        assertEquals(1, rows(list));
        ((ListView) list.findViewById(R.id.List)).performItemClick(null, 0, 0);
        Activity edit = follow(list, geliskayit.class);
        type(edit, R.id.kilo, "3600");
        edit.findViewById(R.id.save_btn).performClick();
        // Only the weight changes, to 3600; the month in ad and the date in tarih are kept.
        assertEquals("20,3600,3,05/01/25;", query(old, "SELECT dogum,yas,ad,tarih FROM userm3"));

        // new: Displaygelisim -> geliskayiti -> babydata tip 6, listed in lbs
        Activity display = start(Displaygelisim.class, new Intent(app, Displaygelisim.class));
        display.findViewById(R.id.asiekle).performClick();
        Activity formNew = follow(display, geliskayiti.class);
        ((Spinner) formNew.findViewById(R.id.spins)).setSelection(2);
        idle();
        type(formNew, R.id.manuel, "50");
        type(formNew, R.id.bas, "35");
        type(formNew, R.id.kilo, "3500");
        formNew.findViewById(R.id.save_btn).performClick();
        SQLiteDatabase db = new DbHelpers(app).getWritableDatabase();
        // The new screen stores real numbers: height 50.0 in ad, weight 3500.0 in yon and head
        // 35.0 in notlar. saatay holds 2, the chosen month index.
        assertEquals("6,50.0,3500.0,35.0,2;", query(db, "SELECT tip,ad,yon,notlar,saatay FROM babydata"));
        // Setting kg to 1 switches the list to lbs. 3500 * 0.002204623 = 7.716 is shown as "7.71",
        // cut to two decimals rather than rounded.
        app.getSharedPreferences("ayarimXML", 0).edit().putInt("kg", 1).commit();
        display = start(Displaygelisim.class, new Intent(app, Displaygelisim.class));
        ListView rowsNew = display.findViewById(R.id.List);
        View row = rowsNew.getAdapter().getView(0, null, rowsNew);
        assertEquals("50.0", ((TextView) row.findViewById(R.id.txtboy)).getText().toString());
        assertEquals("7.71", ((TextView) row.findViewById(R.id.txtkilo)).getText().toString());
        assertEquals("35.0", ((TextView) row.findViewById(R.id.txtbas)).getText().toString());
        rowsNew.performItemClick(null, 0, 0);
        Activity editNew = follow(display, geliskayiti.class);
        editNew.findViewById(R.id.save_btn).performClick();
        // Saving the edit form without changes keeps the month 2.
        assertEquals("2", query(db, "SELECT saatay FROM babydata").replace(";", ""));
    }

    @Test
    public void healthListsPageByWholePagesAndKeepTheNewestMedicine() {
        // old: saglik, 40 medicine rows: pages of 15, forward and back to the newest
        SQLiteDatabase old = new DatabaseHelper(app).getWritableDatabase();
        // Forty rows get ids 1 to 40.
        for (int i = 0; i < 40; i++) {
            old.execSQL("INSERT INTO userm2 (tarih,saat,sure,topsure,notlar,yon) VALUES ('01/02','10:00','Syrup',0,8,'Medicine')");
        }
        Activity list = start(saglik.class, new Intent(app, saglik.class));
        assertFalse(footerTakesTaps(list));
        ListView lv = list.findViewById(R.id.List);
        View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
        // more moves one whole page, to ids 25 down to 11, so the top row is 40 - 15 = 25.
        footer.findViewById(R.id.more).performClick();
        assertEquals(15, rows(list));
        lv.performItemClick(null, 0, 0);
        assertEquals("25", shadowOf(list).getNextStartedActivity().getStringExtra("ID"));
        // less goes back to the first page, whose top row is id 40.
        footer.findViewById(R.id.less).performClick();
        assertEquals(15, rows(list));
        lv.performItemClick(null, 0, 0);
        assertEquals("40", shadowOf(list).getNextStartedActivity().getStringExtra("ID"));

        // new: Displaysaglik, the same paging; the newest medicine entry is the latest health entry
        SQLiteDatabase db = new DbHelpers(app).getWritableDatabase();
        // One fever row of tip 16 takes id 1, and the 39 medicine rows take ids 2 to 40, so the
        // paging matches the old screen.
        db.execSQL("INSERT INTO babydata (bebe,tip,tarih,saatay,sure,yon) VALUES (2,16,'01/02','09:00','38.5','Fever')");
        for (int i = 0; i < 39; i++) {
            db.execSQL("INSERT INTO babydata (bebe,tip,tarih,saatay,sure,yon) VALUES (2,18,'01/02','10:00','Drops','Medicine')");
        }
        Activity display = start(Displaysaglik.class, new Intent(app, Displaysaglik.class));
        // Opening the list stores the yon of the newest medicine row under sagyon.
        assertEquals("Medicine", app.getSharedPreferences("ayarimXML", 0).getString("sagyon", null));
        assertFalse(footerTakesTaps(display));
        lv = display.findViewById(R.id.List);
        footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
        footer.findViewById(R.id.more).performClick();
        assertEquals(15, rows(display));
        lv.performItemClick(null, 0, 0);
        assertEquals("25", shadowOf(display).getNextStartedActivity().getStringExtra("ID"));
        footer.findViewById(R.id.less).performClick();
        lv.performItemClick(null, 0, 0);
        assertEquals("40", shadowOf(display).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void careButtonsPutTheWordOfTheirIcon() {
        Activity old = start(bakimkayit.class, new Intent(app, bakimkayit.class).putExtra("yon", "Care").putExtra("yonu", 1));
        Activity form = start(bakimkayiti.class, new Intent(app, bakimkayiti.class).putExtra("yon", "Care").putExtra("yonu", 12));
        for (Activity a : new Activity[] {old, form}) {
            for (int button : new int[] {R.id.cisi, R.id.bok}) {
                ImageView fab = a.findViewById(button);
                // getCreatedFromResId gives the drawable resource the button actually shows.
                int icon = shadowOf(fab.getDrawable()).getCreatedFromResId();
                fab.performClick();
                String word = ((EditText) a.findViewById(R.id.derece)).getText().toString();
                // The dus icon must put the dus word into derece, and any other icon must put the
                // banyo word.
                assertEquals(app.getString(icon == R.drawable.dus ? R.string.dus : R.string.banyo), word);
            }
        }
    }

    @Test
    public void pausedAndResumedTimerKeepsItsTimeWhenTheFormIsOpenedAgain() {
        // walk on the old form, then on the new one: 60 s, pause 30 s, 10 s more, leave, open again
        Object[][] forms = {{bakimkayit.class, 3}, {bakimkayiti.class, 14}};
        for (Object[] f : forms) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) f[0];
            Intent intent = new Intent(app, type).putExtra("yon", "Walk").putExtra("yonu", (int) f[1]);
            Activity form = start(type, intent);
            View timer = form.findViewById(R.id.circularprogressbarm);
            timer.performClick();
            // The timer runs for 60 s, is paused for 30 s, then runs another 10 s, so 70 s should
            // count.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            timer.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            timer.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // A new instance opened with the same intent must show the kept time rather than
            // restart at zero.
            form.finish();
            Activity again = start(type, intent);
            Chronometer chronometer = again.findViewById(R.id.chronometer);
            // elapsedRealtime minus the base is the time shown: 60 + 10 = 70 s, with the 30 s
            // pause left out.
            assertEquals(70, (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
        }
    }

    @Test
    public void growthFormsOfferMonthElevenCheckBothValuesAndEditInTheShownUnits() {
        // old: month 11 can be chosen; an absurd weight beside a plausible height is refused
        Activity form = start(geliskayit.class, new Intent(app, geliskayit.class).putExtra("add", true));
        Spinner months = form.findViewById(R.id.spins);
        int eleven = -1;
        for (int i = 0; i < months.getCount(); i++) {
            // The month spinner's items are compared as Integer objects, so a string 11 would not
            // match.
            if (Integer.valueOf(11).equals(months.getItemAtPosition(i))) eleven = i;
        }
        assertTrue(eleven >= 0);
        months.setSelection(eleven);
        idle();
        type(form, R.id.manuel, "60");
        // The height 60 is plausible, but the weight 99999 is not, so the save is refused and
        // userm3 stays empty.
        type(form, R.id.kilo, "99999");
        form.findViewById(R.id.save_btn).performClick();
        SQLiteDatabase old = new DatabaseHelper(app).getWritableDatabase();
        assertEquals("0;", query(old, "SELECT count(*) FROM userm3"));
        type(form, R.id.kilo, "7000");
        form.findViewById(R.id.save_btn).performClick();
        // After the weight is set to 7000, the same form saves month 11, height 60 and weight
        // 7000.
        assertEquals("11,60,7000;", query(old, "SELECT ad,dogum,yas FROM userm3"));

        // new: weight typed in lbs, back on the list, then edited without a change
        ActivityController<Displaygelisim> controller = Robolectric.buildActivity(Displaygelisim.class, new Intent(app, Displaygelisim.class)).setup();
        Displaygelisim display = controller.get();
        display.findViewById(R.id.asiekle).performClick();
        Activity formNew = follow(display, geliskayiti.class);
        ((Spinner) formNew.findViewById(R.id.spinkg)).setSelection(1);
        idle();
        type(formNew, R.id.manuel, "50");
        type(formNew, R.id.bas, "35");
        type(formNew, R.id.kilo, "8");
        formNew.findViewById(R.id.save_btn).performClick();
        // Pausing and resuming the list screen reloads its rows, so the new row can be tapped.
        controller.pause().resume();
        ((ListView) display.findViewById(R.id.List)).performItemClick(null, 0, 0);
        follow(display, geliskayiti.class).findViewById(R.id.save_btn).performClick();
        SQLiteDatabase db = new DbHelpers(app).getWritableDatabase();
        double grams = Double.parseDouble(query(db, "SELECT yon FROM babydata").replace(";", ""));
        // The row is stored in grams: 8 / 0.002204623 is about 3628.7. The 5 g tolerance allows
        // rounding across the unchanged edit.
        assertEquals(8 / 0.002204623, grams, 5);

        // deleting the only row empties both lists
        Activity list = start(gelisim.class, new Intent(app, gelisim.class));
        longPress(list, 0).findViewById(R.id.delb).performClick();
        assertEquals(0, rows(list));
        // display is still the screen resumed above; deleting its only row empties it too.
        longPress(display, 0).findViewById(R.id.delb).performClick();
        assertEquals(0, rows(display));
    }

    @Test
    public void licenceGateOpensThePurchaseScreens() {
        // buy is set to true in both preference files, so each form sends the user straight to its
        // purchase screen.
        app.getSharedPreferences("ayarXML", 0).edit().putBoolean("buy", true).commit();
        app.getSharedPreferences("ayarimXML", 0).edit().putBoolean("buy", true).commit();
        Activity old = start(geliskayit.class, new Intent(app, geliskayit.class).putExtra("add", true));
        // The old form opens buy and the new form opens buys.
        assertEquals(buy.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        Activity form = start(bakimkayiti.class, new Intent(app, bakimkayiti.class).putExtra("yon", "Care").putExtra("yonu", 12));
        assertEquals(buys.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
