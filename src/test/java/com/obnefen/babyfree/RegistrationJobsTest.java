/*
 * Drives the three registration screens under Robolectric, then checks what each one wrote: rows
 * in the DatabaseHelper or DbHelpers database, SharedPreferences values, scheduled alarms and the
 * next started activity. fillForm fills every form the same way, using the birth field that setUp
 * moves ten days back, so birthText and birthMillis give the exact strings and times to query for.
 * The restore tests first build a database with the real helper and close it. They then rename its
 * file into the app's external info folder before the screen opens, so the screen can only read it
 * as a backup. The last test fires each alarm receiver directly and follows the content intent of
 * its notification.
 */
package com.obnefen.babyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.obnefen.babyfree.activities.MActiviti;
import com.obnefen.babyfree.activities.logini;
import com.obnefen.babyfree.clases.AlarmReceivers;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.displayactivities.Displayasi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import app.resources.DatabaseHelper;

/** Registration (old, new, sibling), restoring a backup, and the vaccine reminders. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {
    /**
     * The per-test Robolectric application; every preference file, database and alarm checked
     * below is reached through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Starts as the current moment and is moved ten days back in setUp; fillForm and the expected
     * values all read it, so the 10 expected in gecengun and gecengunkardes follows from that
     * shift.
     */
    private final Calendar birth = Calendar.getInstance();

    @Before
    public void setUp() {
        // Ten days back keeps the birth date in the past and crosses month ends as needed: run on
        // the 15th it becomes the 5th, run on the 3rd it lands in the previous month.
        birth.add(Calendar.DAY_OF_MONTH, -10);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the same named files the screens write are opened so their
     * values can be read back.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /**
     * Counts the rows matching a raw SQL where clause; values are spliced into that text, so
     * string values carry their own quotes at the call sites.
     */
    private long count(SQLiteDatabase db, String table, String where) {
        return DatabaseUtils.queryNumEntries(db, table, where);
    }

    /**
     * Counts pending alarms whose PendingIntent targets the given receiver class, read from the
     * intent saved in each PendingIntent shadow; alarms for other receivers are not counted, so
     * the expected 6 is for that receiver alone.
     */
    private int alarmsFor(Class<?> receiver) {
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) n++;
        return n;
    }

    /**
     * Removes the next started activity from the shadow's queue and returns its class name; if
     * nothing was started the call throws NullPointerException, which fails the test.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Types the name, picks the birth date in the date dialog and ticks "boy". */
    private void fillForm(Activity a, String name) {
        ((EditText) a.findViewById(R.id.adi)).setText(name);
        // The date button is expected to open a DatePickerDialog, which getLatestDialog returns;
        // if another dialog is shown last, the cast throws.
        a.findViewById(R.id.doggun).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and the picker both count months from 0, so the month passes through unchanged.
        picker.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the dialog click and dismissal before the gender
        // radio button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.re).performClick();
    }

    /** The birth date at 00:00, as the screens keep it when no time is picked. */
    private long birthMillis() {
        // Cloned so that clearing the hour leaves the shared birth field untouched; seconds and
        // milliseconds keep the time of the run, which is why the queries allow a 60000 ms margin.
        Calendar c = (Calendar) birth.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    private String birthText() {
        // Day and month are zero-padded and the month moved up from its 0-based value, so 5 March
        // 2024 gives 05/03/2024, the text compared with the dogum and tarih columns.
        return String.format("%02d/%02d/%d", birth.get(Calendar.DAY_OF_MONTH), birth.get(Calendar.MONTH) + 1, birth.get(Calendar.YEAR));
    }

    @Test
    @Config(qualifiers = "tr")
    public void loginRegistersBabyWithTurkishVaccines() {
        // setup runs create, start, resume and visible, so the form views exist before fillForm
        // uses them.
        login a = Robolectric.buildActivity(login.class).setup().get();
        fillForm(a, "Ada");
        a.findViewById(R.id.giris).performClick();

        assertEquals(MActivity.class.getName(), next(a));
        SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
        assertEquals(1, count(db, "userm7", "tip=9"));
        assertEquals(1, count(db, "userm7", "ad='Ada' AND tip=1 AND dogum='" + birthText() + "'"));
        // A separate tip=25 row keeps the birth year in yas.
        assertEquals(1, count(db, "userm7", "tip=25 AND yas=" + birth.get(Calendar.YEAR)));
        // On the tip=1 row, yas holds the birth time in milliseconds; the ABS margin covers the
        // seconds left in birthMillis.
        assertEquals(1, count(db, "userm7", "tip=1 AND ABS(yas - " + birthMillis() + ") < 60000"));
        assertEquals(17, count(db, "userm4", "tip=7"));
        assertEquals(6, alarmsFor(AlarmReceiver.class));
        SharedPreferences p = prefs("ayarXML");
        assertEquals("Ada", p.getString("adi", null));
        assertTrue(p.getBoolean("kayit", false) && p.getBoolean("erkek", false));
        assertEquals(1, p.getInt("mavim", 0));
        assertEquals(10, p.getInt("gecengun", 0));
    }

    @Test
    @Config(qualifiers = "tr")
    public void loginiRefusesShortNameThenRegistersBaby() {
        logini a = Robolectric.buildActivity(logini.class).setup().get();
        fillForm(a, "A");
        a.findViewById(R.id.giris).performClick();
        // A one-letter name must put an error on the name field and start nothing; the date and
        // gender from fillForm stay set, so the second click changes only the name.
        assertNotNull(((EditText) a.findViewById(R.id.adi)).getError());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.adi)).setText("Ada");
        a.findViewById(R.id.giris).performClick();
        assertEquals(MActiviti.class.getName(), next(a));
        SQLiteDatabase db = new DbHelpers(app).getReadableDatabase();
        assertEquals(1, count(db, "babydata", "tip=0"));
        // The baby id is read from preferences rather than assumed, and the profile row must carry
        // it both as its own id and as bebe.
        int id = prefs("ayarimXML").getInt("babyid", 0);
        assertEquals(1, count(db, "babydata", "tip=1 AND ad='Ada' AND topsure=1 AND bebe=" + id + " AND id=" + id
                + " AND tarih='" + birthText() + "'"));
        assertEquals(1, count(db, "babydata", "tip=1 AND ABS(sure - " + birthMillis() + ") < 60000"));
        assertEquals(17, count(db, "babydata", "tip=7 AND bebe=" + id));
        assertEquals(6, alarmsFor(AlarmReceivers.class));
        assertTrue(prefs("ayarimXML").getBoolean("kayit", false) && prefs("ayarXML").getBoolean("yeni", false));

        // A fired reminder's notification opens the new vaccine list with the baby's 17 vaccines.
        app.sendBroadcast(new Intent(app, AlarmReceivers.class));
        // Lets the main looper deliver the queued broadcast before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The list screen is started with the intent saved in the notification's PendingIntent, so
        // any extras it carries reach the screen.
        Displayasi list = Robolectric.buildActivity(Displayasi.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertEquals(17, ((ListView) list.findViewById(R.id.List)).getAdapter().getCount());
    }

    @Test
    public void logintwnAddsSibling() {
        // Runs without the tr qualifier; it checks the sibling's userm77 rows, the kardes
        // preferences and the name passed on as the isim extra.
        logintwn a = Robolectric.buildActivity(logintwn.class).setup().get();
        fillForm(a, "Can");
        a.findViewById(R.id.giris).performClick();

        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Can", i.getStringExtra("isim"));
        SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
        assertEquals(1, count(db, "userm77", "ad='Can' AND tip=1 AND dogum='" + birthText() + "'"));
        assertEquals(1, count(db, "userm77", "tip=25 AND yas=" + birth.get(Calendar.YEAR)));
        assertEquals(1, count(db, "userm77", "tip=1 AND ABS(yas - " + birthMillis() + ") < 60000"));
        SharedPreferences p = prefs("ayarXML");
        assertEquals("Can", p.getString("adikardes", null));
        assertTrue(p.getBoolean("kardesvar", false) && p.getBoolean("kardesim", false) && p.getBoolean("erkekkardes", false));
        assertEquals(10, p.getInt("gecengunkardes", 0));
    }

    @Test
    public void cancellingTheBirthDateDialogStillAsksForADate() {
        // Runs the same check on each registration screen and uses the screen's name as the
        // assertion message, so a failure shows which one broke.
        for (Class<? extends Activity> screen : new Class[]{login.class, logini.class, logintwn.class}) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            while (shadowOf(a).getNextStartedActivity() != null) ; // a permission request on opening
            ((EditText) a.findViewById(R.id.adi)).setText("Ada");
            // Cancelling leaves the date unset, so the register click must put an error on the
            // date button and start no screen.
            a.findViewById(R.id.doggun).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            a.findViewById(R.id.giris).performClick();
            assertNotNull(screen.getSimpleName(), ((Button) a.findViewById(R.id.doggun)).getError());
            assertNull(screen.getSimpleName(), shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void loginRestoresFoundBackupWithoutSavedPathAndOpensAllFilesAccess() throws Exception {
        // A backup in the app's info folder, with no path saved by the start screens.
        SQLiteDatabase old = new DatabaseHelper(app).getWritableDatabase();
        insert(old, "userm7", "ad", "Ada", "dogum", "05/03/2024", "tip", 1);
        old.close();
        File backup = new File(app.getExternalFilesDir(null), "info/baby.sql");
        backup.getParentFile().mkdirs();
        // Renaming moves the only database file out of the databases folder, so the screen can get
        // Ada only from the backup copy.
        assertTrue(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).renameTo(backup));

        login a = Robolectric.buildActivity(login.class).setup().get();
        assertEquals("Ada", ((EditText) a.findViewById(R.id.adi)).getText().toString());
        assertEquals("05/03/2024", ((Button) a.findViewById(R.id.doggun)).getText().toString());
        // Storage permission not given: its dialog's start button leads to the all-files access page.
        // The test storage lists no volume; one is added so the all-files access check can run.
        ShadowEnvironment.addExternalDir("storage");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // The dialog shown on opening is the latest one; cancelb is its start button.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelb).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings page is opened for this package alone, through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void loginRestoresOldBackup() throws Exception {
        // A backup as the old screens wrote it: profile, install day and a paid membership row.
        SQLiteDatabase old = new DatabaseHelper(app).getWritableDatabase();
        insert(old, "userm7", "ad", "Ada", "dogum", "05/03/2024", "tip", 1);
        insert(old, "userm7", "yas", 20000, "tip", 9);
        insert(old, "userm7", "yas", 5, "tip", 99);
        old.close();
        File backup = new File(app.getExternalFilesDir(null), "info/baby.sql");
        backup.getParentFile().mkdirs();
        assertTrue(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).renameTo(backup));
        // Unlike the previous test, the backup's path and izin are saved beforehand, as kontrol
        // stores them when it finds a backup.
        prefs("ayarXML").edit().putString("yol", backup.getPath()).putBoolean("izin", true).commit();

        login a = Robolectric.buildActivity(login.class).setup().get();
        assertEquals("Ada", ((EditText) a.findViewById(R.id.adi)).getText().toString());
        assertEquals("05/03/2024", ((Button) a.findViewById(R.id.doggun)).getText().toString());
        assertTrue(((RadioButton) a.findViewById(R.id.re)).isChecked());
        SharedPreferences p = prefs("ayarXML");
        assertTrue(p.getBoolean("alim", false) && p.getBoolean("yedekvar", false));
        // oyil must match the year in the restored dogum text 05/03/2024.
        assertEquals(2024, p.getInt("oyil", 0));
        a.findViewById(R.id.giris).performClick();
        // mavim is read only after the register click and must hold the same 1 as in a fresh boy
        // registration.
        assertEquals(1, p.getInt("mavim", 0));
    }

    @Test
    public void loginiRestoresNewBackup() throws Exception {
        // The file is named babycare.sql, the same name kontroluStartFindsNewBackupAndOpensLogini
        // uses, and its path goes into ayarimXML, the preferences this screen's other checks read.
        SQLiteDatabase old = new DbHelpers(app).getWritableDatabase();
        insert(old, "babydata", "tip", 0, "sure", 1);
        insert(old, "babydata", "tip", 1, "ad", "Ada", "tarih", "05/03/2024", "topsure", 1);
        old.close();
        File backup = new File(app.getExternalFilesDir(null), "info/babycare.sql");
        backup.getParentFile().mkdirs();
        assertTrue(app.getDatabasePath(DbHelpers.DATABASE_NAME).renameTo(backup));
        prefs("ayarimXML").edit().putString("yol", backup.getPath()).commit();

        logini a = Robolectric.buildActivity(logini.class).setup().get();
        assertEquals("Ada", ((EditText) a.findViewById(R.id.adi)).getText().toString());
        assertEquals("05/03/2024", ((Button) a.findViewById(R.id.doggun)).getText().toString());
        assertTrue(prefs("ayarimXML").getBoolean("alim", false));
        // The screen shows a dialog on opening, and its cancelb button must lead straight to
        // MActiviti and set kayit.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.cancelb).performClick();
        assertEquals(MActiviti.class.getName(), next(a));
        assertTrue(prefs("ayarimXML").getBoolean("kayit", false));
    }

    @Test
    public void vaccineAlarmsShowToastAndNotificationOpeningTheVaccineList() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pair holds a receiver and the list screen its notification must open; both
        // receivers must show the same asi toast.
        for (Class<?>[] receiverAndList : new Class<?>[][]{{AlarmReceiver.class, asim.class}, {AlarmReceivers.class, Displayasi.class}}) {
            // Clearing notifications and toasts before each broadcast makes get(0) and the latest
            // toast belong to the current receiver.
            nm.cancelAll();
            ShadowToast.reset();
            app.sendBroadcast(new Intent(app, receiverAndList[0]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.asi), ShadowToast.getTextOfLatestToast());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            // A channel must exist under the notification's channel id, which Android 8 and later
            // require before a notification can be shown.
            assertNotNull(nm.getNotificationChannel(n.getChannelId()));
            assertEquals(receiverAndList[1].getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    /**
     * Takes alternating column names and values; every value is stored as text through
     * String.valueOf, so 20000 is put as "20000". An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void insert(SQLiteDatabase db, String table, Object... kv) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) cv.put((String) kv[i], String.valueOf(kv[i + 1]));
        db.insert(table, null, cv);
    }
}
