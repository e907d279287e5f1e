/*
 * Robolectric tests that drive two generations of the baby-care screens: the home screens
 * (MActivity and MActiviti), their menus, settings, photo, purchase and support activities. Each
 * test seeds SQLite rows through DatabaseHelper or DbHelpers and preference files "ayarXML" or
 * "ayarimXML", builds a screen with Robolectric.buildActivity().setup(), then checks shown text,
 * started intents, preferences and files on disk. setUp points Environment's data directory at a
 * temporary tree whose package folder links to the test app's data folder, so code that copies
 * database files by device path reaches the real test files. It also fixes a birth date three
 * months back that the home-screen tests rely on. The helpers insert rows, read TextViews, write
 * PNG files, resolve file locations, check click-to-screen navigation and run pending main-looper
 * work.
 */
package com.obnefen.babyfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obnefen.babyfree.activities.Ayarlar;
import com.obnefen.babyfree.activities.MActiviti;
import com.obnefen.babyfree.activities.Menumi;
import com.obnefen.babyfree.activities.Menumoku;
import com.obnefen.babyfree.activities.ResimActiviti;
import com.obnefen.babyfree.activities.buys;
import com.obnefen.babyfree.activities.destekle;
import com.obnefen.babyfree.activities.logini;
import com.obnefen.babyfree.activities.yazilar;
import com.obnefen.babyfree.activities.yazim;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.displayactivities.Displaybakim;
import com.obnefen.babyfree.displayactivities.Displayemzirmen;
import com.obnefen.babyfree.displayactivities.Displaygelisim;
import com.obnefen.babyfree.displayactivities.Displaygunlk;
import com.obnefen.babyfree.displayactivities.Displaykatigd;
import com.obnefen.babyfree.displayactivities.Displaysaglik;
import com.obnefen.babyfree.displayactivities.Displayuykum;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import app.resources.DatabaseHelper;

/** Home screens, menus, settings, photo, purchase and support. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeJobsTest {

    /**
     * A fresh folder for each test, removed afterwards; it holds the fake data root built in
     * setUp.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every helper, preference file and database here uses this one application context, so what a
     * test seeds is exactly what the screens read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can restore Environment's static field; otherwise later tests would see a
     * folder the rule has already deleted.
     */
    private File originalDataDir;
    /**
     * Shared birth date for the home tests, set in setUp to about three months before today.
     */
    private LocalDate birth;

    /**
     * The order matters: the folders and link must exist before the static field points at them,
     * because the screens resolve paths only when they run.
     */
    @Before
    public void setUp() throws Exception {
        // The screens copy their database files under Environment.getDataDirectory() +
        // "/data/com.obnefen.babyfree/databases", as on a device; here that path leads to the
        // test app's data folder.
        originalDataDir = Environment.getDataDirectory();
        // This folder becomes Environment.getDataDirectory(), so
        // "<it>/data/com.obnefen.babyfree/databases" has to exist below it.
        File data = tmp.newFolder("data");
        // Mirrors the device's data/data layout that sits under the data root.
        new File(data, "data").mkdirs();
        // The link named after the package points at ctx.getDataDir(), so
        // ".../data/com.obnefen.babyfree/databases" becomes the folder where the helpers keep
        // their database files. createSymbolicLink throws on a file system without link support,
        // and setUp then fails.
        Files.createSymbolicLink(new File(data, "data/com.obnefen.babyfree").toPath(), ctx.getDataDir().toPath());
        // Environment.getDataDirectory() returns this static field, so replacing it by reflection
        // redirects every later call made in this test.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", data);
        // Worked case: on 15 May, birth is 15 Feb. On 30 May, minusMonths(3) clamps to 28 Feb (or
        // 29), and withDayOfMonth(1) moves it to 1 Feb, which still gives 3 whole months.
        LocalDate today = LocalDate.now();
        // Exactly three months old today (or on the 1st when the day does not exist 3 months ago).
        birth = today.getDayOfMonth() <= 28 ? today.minusMonths(3) : today.minusMonths(3).withDayOfMonth(1);
    }

    /**
     * Undoes setUp's redirection and resets the JVM-wide default locale, so a language a screen
     * picks in one test cannot reach the next.
     */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", originalDataDir);
        Locale.setDefault(Locale.US);
    }

    /**
     * Opens the same named preference file the screens use, so edits made here are what they read
     * on create.
     */
    private SharedPreferences prefs(String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * kv holds name and value pairs in turn. Each value is stored as text through String.valueOf,
     * for example ("ad", 1) puts "ad" = "1". An odd-length kv throws
     * ArrayIndexOutOfBoundsException at kv[i + 1]. The row id is returned, or -1 when SQLite
     * rejects the row.
     */
    private static long insert(SQLiteDatabase db, String table, Object... kv) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) cv.put((String) kv[i], String.valueOf(kv[i + 1]));
        return db.insert(table, null, cv);
    }

    /**
     * Reads the shown text of a view; it throws ClassCastException if the id is not a TextView and
     * NullPointerException if the id is not in the layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Creates any missing parent folders, then writes an empty w by h ARGB_8888 bitmap as PNG.
     * Tests check only the decoded width, so the pixel content does not matter.
     */
    private void writePng(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * App-specific external folder "info", where the assertions expect photos and database copies
     * to appear.
     */
    private File info(String name) {
        return new File(ctx.getExternalFilesDir(null), "info/" + name);
    }

    /**
     * Public Downloads folder, where the settings screens write and read backups according to the
     * tests below.
     */
    private File downloads(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /** Clicks each view and checks the screen started next (and its "tip" extra, when given). */
    private static void assertOpens(Activity a, Object[][] nav) {
        // Each row is {view id, expected activity class, optional int "tip"}.
        // getNextStartedActivity removes the intent from the queue, so each click is matched only
        // against the intent it started. A click that starts nothing yields null and fails with
        // NullPointerException.
        for (Object[] n : nav) {
            a.findViewById((Integer) n[0]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) n[1]).getName(), next.getComponent().getClassName());
            // The default -1 makes a missing "tip" extra fail against any expected value given.
            if (n.length > 2) assertEquals(n[2], next.getIntExtra("tip", -1));
        }
    }

    /**
     * Runs the tasks already posted to the main looper without advancing the clock; dialog button
     * handlers and restarts that post work need this before their effects can be checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Old home screen: latest rows from several userm tables, the photo, the age in days and
     * months, navigation, and the database copy made on the second back press.
     */
    @Test
    public void oldHomeShowsLatestEntriesOpensScreensAndCopiesDatabaseOnDoubleBack() throws Exception {
        // Opening the helper creates the old schema, so the inserts below land in existing tables.
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        // The userm7 row with tip 25 holds the birth date split into ad = day, dogum = month and
        // yas = year; the test at 437 checks the same layout.
        insert(db, "userm7", "ad", birth.getDayOfMonth(), "dogum", birth.getMonthValue(), "yas", birth.getYear(), "tip", 25);
        // Two tip-1 rows told apart by ad: the row with ad 1 goes to tv2 and the row with ad 0
        // goes to tvk, as the assertions show.
        insert(db, "userm", "tip", 1, "ad", 1, "saat", "08:15", "yon", "Left", "sure", "12 mn");
        insert(db, "userm", "tip", 1, "ad", 0, "saat", "09:40", "yon", "Formula", "sure", "90 ml");
        insert(db, "userm", "tip", 3, "tarih", "01/06", "saat", "13:00", "sure", "45 mn");
        insert(db, "userm5", "notlar", 0, "tarih", "02/06", "saat", "09:00", "yon", "Pee", "sure", "Wet");
        insert(db, "userm2", "notlar", 5, "tarih", "03/06", "saat", "10:00", "yon", "Fever", "sure", "38.5");
        // Two growth rows; tv1 must show 58 and 5200, the row with ad 2, which is also the first
        // one inserted.
        insert(db, "userm3", "ad", 2, "dogum", 58, "yas", 5200);
        insert(db, "userm3", "ad", 1, "dogum", 54, "yas", 4100);
        // No activity row: the latest activity time comes from the pref bakim writes.
        prefs("ayarXML").edit().putString("adi", "Ada").putString("aktsaat", "04/06 17:00").commit();
        // A 40-pixel-wide photo, so the width check proves the view shows this file and not a
        // built-in image.
        writePng(info("baby.png"), 40, 30);

        // setup() runs the full create, start, resume cycle, so the texts are filled in before the
        // assertions.
        MActivity a = Robolectric.buildActivity(MActivity.class).setup().get();

        assertEquals("Ada", text(a, R.id.txadi));
        // The day count is worked out from the same birth date, so it matches on any run date.
        assertEquals(ChronoUnit.DAYS.between(birth, LocalDate.now()) + " " + a.getString(R.string.gunluk), text(a, R.id.txyasi));
        assertEquals("3 " + a.getString(R.string.aylik), text(a, R.id.texa));
        assertEquals("08:15 Left 12 mn ", text(a, R.id.tv2));
        assertEquals("09:40 Formula 90 ml ", text(a, R.id.tvk));
        assertEquals("01/06  13:00 -> 45 mn", text(a, R.id.tv3));
        assertEquals("02/06 09:00 -> " + a.getString(R.string.bez) + " Wet", text(a, R.id.tv4));
        // Only the stored time is fixed; what follows it on the line is not checked.
        assertTrue(text(a, R.id.tv5).startsWith("04/06 17:00 "));
        assertEquals("03/06 10:00 Fever 38.5", text(a, R.id.tv6));
        assertEquals(a.getString(R.string.boy) + " : 58 " + a.getString(R.string.kilo) + " : 5200", text(a, R.id.tv1));
        ImageView photo = a.findViewById(R.id.rsm);
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // The screen stores the month count it shows, 3 here, under "aylik".
        assertEquals(3, prefs("ayarXML").getInt("aylik", -1));

        // Each card and its round button open the same screen. bezin and aktiviten share bakim and
        // differ only by "tip" 1 or 2.
        assertOpens(a, new Object[][]{
                {R.id.gelisen, gelisim.class}, {R.id.gelisenfab, gelisim.class},
                {R.id.beslenen, Displayemzirme.class}, {R.id.beslenenfab, Displayemzirme.class},
                {R.id.katim, Displaykati.class}, {R.id.katifab, Displaykati.class},
                {R.id.uyuyan, displayuyku.class}, {R.id.uyuyanfab, displayuyku.class},
                {R.id.bezin, bakim.class, 1}, {R.id.bezinfab, bakim.class, 1},
                {R.id.aktiviten, bakim.class, 2}, {R.id.aktivitenfab, bakim.class, 2},
                {R.id.ilacin, saglik.class}, {R.id.ilacinfab, saglik.class},
                {R.id.gunluk, gun.class}, {R.id.fab, menum.class}});

        // The first back press keeps the screen open and the second one finishes it; only then is
        // the database file copied byte for byte to info/baby.sql.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertArrayEquals(Files.readAllBytes(ctx.getDatabasePath(DatabaseHelper.DATABASE_NAME).toPath()),
                Files.readAllBytes(info("baby.sql").toPath()));
    }

    /**
     * New home screen: everything comes from one babydata table filtered by baby, where tip tells
     * the kind of record apart.
     */
    @Test
    public void newHomeShowsLatestEntriesOfTheBabyAndOpensScreens() throws Exception {
        // Opening DbHelpers creates the babydata table before the inserts.
        SQLiteDatabase db = new DbHelpers(ctx).getWritableDatabase();
        // The baby row is tip 1 with id forced to 1; its returned id ties the other rows to it
        // through "bebe". The birth date is stored as dd/MM/yyyy text.
        long id = insert(db, "babydata", "id", 1, "bebe", 1, "tip", 1, "ad", "Ada", "tarih", birth.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), "topsure", 1);
        // A tip-6 growth row: "ad" carries the length and "yon" the weight, shown in tv1 as 61 and
        // 6400.
        insert(db, "babydata", "bebe", id, "tip", 6, "saatay", "3", "ad", "61", "yon", "6400");
        insert(db, "babydata", "bebe", id, "tip", 5, "saatay", "07:30", "yon", "Right", "sure", "15 mn");
        insert(db, "babydata", "bebe", id, "tip", 10, "saatay", "11:00", "yon", "Formula", "sure", "120 ml");
        insert(db, "babydata", "bebe", id, "tip", 8, "tarih", "05/06", "saatay", "20:00", "sure", "9 h");
        insert(db, "babydata", "bebe", id, "tip", 13, "tarih", "06/06", "saatay", "08:00", "yon", "Pee", "sure", "Wet");
        insert(db, "babydata", "bebe", id, "tip", 15, "tarih", "07/06", "saatay", "16:00", "yon", "Walk", "sure", "30 mn");
        insert(db, "babydata", "bebe", id, "tip", 16, "tarih", "08/06", "saatay", "09:00", "yon", "Cold", "sure", "Syrup");
        // A later entry under a different bebe id; tv2 must still show 07:30, so the screen reads
        // only rows of the shown baby.
        insert(db, "babydata", "bebe", id + 100, "tip", 5, "saatay", "23:59", "yon", "Other baby", "sure", "1 mn");
        prefs("ayarimXML").edit().putString("adi", "Ada").commit();
        // The new screen looks up the photo by the baby's name, so the file is Ada.png and not
        // baby.png.
        writePng(info("Ada.png"), 40, 30);

        MActiviti a = Robolectric.buildActivity(MActiviti.class).setup().get();

        assertEquals("Ada", text(a, R.id.txadi));
        assertEquals(ChronoUnit.DAYS.between(birth, LocalDate.now()) + " " + a.getString(R.string.gunluk), text(a, R.id.txyasi));
        assertEquals("3 " + a.getString(R.string.aylik), text(a, R.id.texa));
        assertEquals(a.getString(R.string.boy) + " : 61 " + a.getString(R.string.kilo) + " : 6400", text(a, R.id.tv1));
        assertEquals("07:30 Right 15 mn ", text(a, R.id.tv2));
        // The spacing differs from the old screen's text; the assertion pins the exact string.
        assertEquals("11:00   Formula  120 ml ", text(a, R.id.tvk));
        assertEquals("05/06  20:00   9 h", text(a, R.id.tv3));
        assertEquals("06/06 08:00  " + a.getString(R.string.bez) + " Wet", text(a, R.id.tv4));
        assertEquals("07/06 16:00 Walk 30 mn", text(a, R.id.tv5));
        assertEquals("08/06 09:00 Cold Syrup", text(a, R.id.tv6));
        assertEquals(40, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.rsm)).getDrawable()).getBitmap().getWidth());
        // With a single tip-1 row there is no other baby to switch to, so the switch button is
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.kard).getVisibility());
        // The screen writes "erkek" under "cinsiyet" for this baby, whose topsure is 1, and stores
        // the month count as on the old screen.
        assertEquals("erkek", prefs("ayarimXML").getString("cinsiyet", ""));
        assertEquals(3, prefs("ayarimXML").getInt("aylik", -1));

        assertOpens(a, new Object[][]{
                {R.id.gelisen, Displaygelisim.class}, {R.id.gelisenfab, Displaygelisim.class},
                {R.id.beslenen, Displayemzirmen.class}, {R.id.beslenenfab, Displayemzirmen.class},
                {R.id.katim, Displaykatigd.class}, {R.id.katifab, Displaykatigd.class},
                {R.id.uyuyan, Displayuykum.class}, {R.id.uyuyanfab, Displayuykum.class},
                {R.id.bezin, Displaybakim.class, 1}, {R.id.bezinfab, Displaybakim.class, 1},
                {R.id.aktiviten, Displaybakim.class, 2}, {R.id.aktivitenfab, Displaybakim.class, 2},
                {R.id.ilacin, Displaysaglik.class}, {R.id.ilacinfab, Displaysaglik.class},
                {R.id.gunluk, Displaygunlk.class}, {R.id.fab, Menumi.class}, {R.id.rsm, ResimActiviti.class}});
        // The options menu item opens the settings screen Ayarlar.
        shadowOf(a).clickMenuItem(R.id.action_settings);
        assertEquals(Ayarlar.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Switching babies: the old screen uses preference flags, and the new screen uses a chooser
     * dialog built from babydata rows.
     */
    @Test
    public void siblingSwitchAndBabyChooserShowTheOtherBaby() {
        // "kardesvar" enables the switch and "adikardes" names the other child.
        prefs("ayarXML").edit().putString("adi", "Ada").putString("adikardes", "Bob").putBoolean("kardesvar", true).commit();
        MActivity old = Robolectric.buildActivity(MActivity.class).setup().get();
        assertEquals("Ada", text(old, R.id.txadi));
        // The click restarts MActivity; a newly built copy showing Bob proves the choice was
        // stored somewhere that survives the restart.
        old.findViewById(R.id.kard).performClick();
        assertEquals(MActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Bob", text(Robolectric.buildActivity(MActivity.class).setup().get(), R.id.txadi));

        SQLiteDatabase db = new DbHelpers(ctx).getWritableDatabase();
        // Two tip-1 rows, so the new screen has two babies and shows the switch button.
        insert(db, "babydata", "tip", 1, "ad", "Ada", "tarih", "01/01/2024", "topsure", 0);
        insert(db, "babydata", "tip", 1, "ad", "Bob", "tarih", "01/02/2025", "topsure", 1);
        prefs("ayarimXML").edit().putString("adi", "Ada").commit();
        MActiviti a = Robolectric.buildActivity(MActiviti.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.kard).getVisibility());
        a.findViewById(R.id.kard).performClick();
        // Index 1 in the dialog list is expected to be Bob. Picking him writes his name to "adi"
        // and restarts the home screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Bob", prefs("ayarimXML").getString("adi", ""));
        assertEquals(MActiviti.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Bob", text(Robolectric.buildActivity(MActiviti.class).setup().get(), R.id.txadi));
    }

    /**
     * The old menu's targets depend on the "buy" flag; the new menus depend on language and on the
     * ad-free flag "alim".
     */
    @Test
    public void menusOpenTheirScreensByLanguageAndLicence() {
        // Trial over: the weekly guide leads to the purchase screen.
        prefs("ayarXML").edit().putBoolean("buy", true).commit();
        // With "buy" true, "hafta" leads to buy; the later menu built with "buy" false sends it to
        // yazi instead.
        menum m = Robolectric.buildActivity(menum.class).setup().get();
        assertOpens(m, new Object[][]{{R.id.hafta, buy.class}, {R.id.ay, yazi.class}, {R.id.ilkleri, ilkler.class},
                {R.id.disi, dis.class}, {R.id.asisi, asim.class}, {R.id.fener, fener.class}, {R.id.ayar, ayar.class},
                {R.id.kardes, logintwn.class}});
        // This card asks first in a dialog; its negative button leads to pers with tip 1. idle()
        // runs the posted start before it is read.
        m.findViewById(R.id.gelisen).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent pers = shadowOf(m).getNextStartedActivity();
        assertEquals(com.obnefen.babyfree.pers.class.getName(), pers.getComponent().getClassName());
        assertEquals(1, pers.getIntExtra("tip", -1));
        // Back from the old menu returns to the old home screen.
        m.onBackPressed();
        assertEquals(MActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        prefs("ayarXML").edit().putBoolean("buy", false).commit();
        menum m2 = Robolectric.buildActivity(menum.class).setup().get();
        m2.findViewById(R.id.hafta).performClick();
        Intent week = shadowOf(m2).getNextStartedActivity();
        assertEquals(yazi.class.getName(), week.getComponent().getClassName());
        // The weekly screen gets "hafta" 0 as its start position.
        assertEquals(0, week.getIntExtra("hafta", -1));

        // Ad-free: no interstitial counter. Turkish: the reading menu button shows.
        prefs("ayarimXML").edit().putString("dil", "tr").putBoolean("alim", true).commit();
        Menumi mi = Robolectric.buildActivity(Menumi.class).setup().get();
        // With "alim" true, no "air" key is written, so the ad counter is never created.
        assertFalse(prefs("ayarimXML").contains("air"));
        // Turkish shows the reading menu button and hides "katim"; the English run below swaps
        // both.
        assertEquals(View.VISIBLE, mi.findViewById(R.id.okuma).getVisibility());
        assertEquals(View.GONE, mi.findViewById(R.id.katim).getVisibility());
        assertOpens(mi, new Object[][]{{R.id.okuma, Menumoku.class}, {R.id.hafta, yazim.class}, {R.id.kardes, logini.class},
                {R.id.ayar, Ayarlar.class}, {R.id.fab, MActiviti.class}});
        prefs("ayarimXML").edit().putString("dil", "en").putBoolean("alim", false).commit();
        Menumi en = Robolectric.buildActivity(Menumi.class).setup().get();
        // Without "alim", each creation of the menu counts up "air"; starting from no key, one
        // opening gives 1.
        assertEquals(1, prefs("ayarimXML").getInt("air", 0));
        assertEquals(View.GONE, en.findViewById(R.id.okuma).getVisibility());
        assertEquals(View.VISIBLE, en.findViewById(R.id.katim).getVisibility());

        // The reading menu leads to the article screens, settings, and back to Menumi.
        Menumoku mo = Robolectric.buildActivity(Menumoku.class).setup().get();
        assertOpens(mo, new Object[][]{{R.id.kati, yazilar.class}, {R.id.disrehber, yazim.class},
                {R.id.ayar, Ayarlar.class}, {R.id.menufab, Menumi.class}});
    }

    /**
     * Old settings screen, run through rename, backup to two places, share, delete, restore,
     * colour and language in one flow, so each step sees the state the previous one left.
     */
    @Test
    public void oldSettingsRenameBackupShareDeleteRestoreColourAndLanguage() throws Exception {
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        // id 6 is set by hand so the rename can be checked with WHERE id=6.
        insert(db, "userm7", "id", 6, "ad", "Ada", "dogum", "01/01/2025");
        insert(db, "userm", "tip", 1, "ad", 1, "saat", "08:15");
        // "buy" is set so the test can show that delete keeps it.
        prefs("ayarXML").edit().putString("adi", "Ada").putBoolean("buy", true).commit();

        ayar s = Robolectric.buildActivity(ayar.class).setup().get();
        s.findViewById(R.id.ads).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Bob");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper runs before the preference and the
        // row are checked.
        idle();
        assertEquals("Bob", prefs("ayarXML").getString("adi", ""));
        try (Cursor c = db.rawQuery("SELECT ad FROM userm7 WHERE id=6", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Bob", c.getString(0));
        }

        // One click copies the database file both to info/baby.sql and to Downloads/baby.sql, byte
        // for byte.
        s.findViewById(R.id.yedek).performClick();
        byte[] dbBytes = Files.readAllBytes(ctx.getDatabasePath(DatabaseHelper.DB_NAME).toPath());
        assertArrayEquals(dbBytes, Files.readAllBytes(info("baby.sql").toPath()));
        assertArrayEquals(dbBytes, Files.readAllBytes(downloads("baby.sql").toPath()));
        // Sharing starts a chooser; the real ACTION_SEND intent sits in its EXTRA_INTENT, with a
        // file Uri to the Downloads copy as the stream.
        s.findViewById(R.id.paylas).performClick();
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(downloads("baby.sql")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Confirming delete opens the login screen, clears "kayit", keeps "buy" and empties userm.
        s.findViewById(R.id.sil).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(login.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs("ayarXML").getBoolean("kayit", true));
        assertTrue(prefs("ayarXML").getBoolean("buy", false));
        // A new helper reads the database as it is after the delete.
        db = new DatabaseHelper(ctx).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT * FROM userm", null)) {
            assertEquals(0, c.getCount());
        }
        // Closed before the restore overwrites the file underneath.
        db.close();

        // A freshly opened settings screen restores the backup from Downloads.
        Files.write(downloads("baby.sql").toPath(), "restored".getBytes());
        // The restore copies the Downloads bytes as they are, so even non-database text like
        // "restored" becomes the database file, and "kayit" is set back to true.
        ayar fresh = Robolectric.buildActivity(ayar.class).setup().get();
        fresh.findViewById(R.id.yukle).performClick();
        assertArrayEquals("restored".getBytes(), Files.readAllBytes(ctx.getDatabasePath(DatabaseHelper.DB_NAME).toPath()));
        assertTrue(prefs("ayarXML").getBoolean("kayit", false));
        // This colour button stores 3 under "mavim" and returns to the old menu.
        fresh.findViewById(R.id.tr).performClick();
        assertEquals(3, prefs("ayarXML").getInt("mavim", -1));
        assertEquals(menum.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());

        ayar lang = Robolectric.buildActivity(ayar.class).setup().get();
        Spinner spins = lang.findViewById(R.id.spins);
        // The listener is called directly with position 2, which the screen maps to "tr"; the
        // screen then finishes and restarts itself.
        spins.getOnItemSelectedListener().onItemSelected(spins, null, 2, 2);
        assertEquals("tr", prefs("ayarXML").getString("dil", ""));
        assertTrue(lang.isFinishing());
        assertEquals(ayar.class.getName(), shadowOf(lang).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * New settings screen, run through the same steps with a dialog before backup and restore, and
     * with sharing through FileProvider.
     */
    @Test
    public void newSettingsRenameColourShareRestoreDeleteAndLanguage() throws Exception {
        SQLiteDatabase db = new DbHelpers(ctx).getWritableDatabase();
        insert(db, "babydata", "tip", 1, "ad", "Ada", "tarih", "01/01/2025", "topsure", 0);
        // A second row, so the backup check can tell the tip-1 row from the tip-5 row.
        insert(db, "babydata", "tip", 5, "saatay", "08:00", "sure", "15:00 min");
        prefs("ayarimXML").edit().putString("adi", "Ada").putBoolean("buy", true).commit();

        Ayarlar s = Robolectric.buildActivity(Ayarlar.class).setup().get();
        s.findViewById(R.id.ads).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Bob");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Bob", prefs("ayarimXML").getString("adi", ""));
        // A new helper reads the rename, which must reach both the preference and the tip-1 row.
        db = new DbHelpers(ctx).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT ad FROM babydata WHERE tip=1", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Bob", c.getString(0));
        }

        s.findViewById(R.id.yedek).performClick();
        // Backup first shows a custom dialog; pressing its cancelb button takes the Downloads
        // route and shows the success toast.
        shadowOf(ShadowAlertDialog.getLatestDialog()).clickOn(R.id.cancelb);
        assertEquals(ctx.getString(R.string.backup) + " DOWNLOADS  " + ctx.getString(R.string.basarili), ShadowToast.getTextOfLatestToast());
        // The backup is opened as a real SQLite database. Ordered by tip, the rows are the renamed
        // baby (tip 1) and then the tip-5 row with its time, so the copy was taken after the
        // rename.
        try (SQLiteDatabase backup = SQLiteDatabase.openDatabase(downloads("babycare.sql").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = backup.rawQuery("SELECT ad, saatay FROM babydata ORDER BY tip", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Bob", c.getString(0));
            c.moveToNext();
            assertEquals("08:00", c.getString(1));
        }
        s.findViewById(R.id.paylas).performClick();
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content Uri from the package's FileProvider authority, not a file
        // Uri.
        assertEquals("com.obnefen.babyfree.provider", stream.getAuthority());

        s.findViewById(R.id.sil).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Delete leads to logini, keeps "buy" and leaves babydata empty.
        assertEquals(logini.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs("ayarimXML").getBoolean("buy", false));
        db = new DbHelpers(ctx).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT * FROM babydata", null)) {
            assertEquals(0, c.getCount());
        }
        db.close();

        Ayarlar r = Robolectric.buildActivity(Ayarlar.class).setup().get();
        // Restore takes the same cancelb route and copies Downloads/babycare.sql over the database
        // file.
        r.findViewById(R.id.yukle).performClick();
        shadowOf(ShadowAlertDialog.getLatestDialog()).clickOn(R.id.cancelb);
        assertArrayEquals(Files.readAllBytes(downloads("babycare.sql").toPath()), Files.readAllBytes(ctx.getDatabasePath(DbHelpers.DATABASE_NAME).toPath()));
        assertTrue(prefs("ayarimXML").getBoolean("kayit", false));
        // This colour button stores 0 under "mavim" and opens Menumi.
        r.findViewById(R.id.kizi).performClick();
        assertEquals(0, prefs("ayarimXML").getInt("mavim", -1));
        assertEquals(Menumi.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        Ayarlar lang = Robolectric.buildActivity(Ayarlar.class).setup().get();
        Spinner spins = lang.findViewById(R.id.spins);
        // Position 7 maps to "ru"; the screen restarts itself with the new language.
        spins.getOnItemSelectedListener().onItemSelected(spins, null, 7, 7);
        assertEquals("ru", prefs("ayarimXML").getString("dil", ""));
        assertEquals(Ayarlar.class.getName(), shadowOf(lang).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The old home screen moves a birth date kept as the "ogun", "oay" and "oyil" ints into the
     * userm7 row with tip 25.
     */
    @Test
    public void oldHomeWritesTheBirthDateKeptInPreferences() {
        prefs("ayarXML").edit().putString("adi", "Ada").putInt("ogun", birth.getDayOfMonth())
                .putInt("oay", birth.getMonthValue()).putInt("oyil", birth.getYear()).commit();

        MActivity a = Robolectric.buildActivity(MActivity.class).setup().get();

        // The month count comes out as 3 from the preference date alone, with no userm7 row
        // seeded.
        assertEquals("3 " + a.getString(R.string.aylik), text(a, R.id.texa));
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT ad, dogum, yas FROM userm7 WHERE tip=25", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(birth.getDayOfMonth(), c.getInt(0));
            assertEquals(birth.getMonthValue(), c.getInt(1));
            assertEquals(birth.getYear(), c.getInt(2));
        }
    }

    /**
     * Two renames in a row on one screen; the second must reach both the preference and the row,
     * not only the first.
     */
    @Test
    public void newSettingsRenameTheBabyTwice() {
        SQLiteDatabase db = new DbHelpers(ctx).getWritableDatabase();
        insert(db, "babydata", "tip", 1, "ad", "Ada", "tarih", "01/01/2025", "topsure", 0);
        // Closed before the screen opens its own helper on the same file.
        db.close();
        prefs("ayarimXML").edit().putString("adi", "Ada").commit();

        Ayarlar s = Robolectric.buildActivity(Ayarlar.class).setup().get();
        for (String name : new String[]{"Bob", "Cem"}) {
            s.findViewById(R.id.ads).performClick();
            AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(rename).getView()).setText(name);
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals("Cem", prefs("ayarimXML").getString("adi", ""));
        db = new DbHelpers(ctx).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT ad FROM babydata WHERE tip=1", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Cem", c.getString(0));
        }
    }

    @Test
    public void newSettingsRestoreThePickedBackupUnderItsOwnName() throws Exception {
        // Creates the database file so the restore has one to replace.
        new DbHelpers(ctx).getWritableDatabase().close();
        // A name other than babycare.sql, so the screen does not find its usual backup and falls
        // back to the picker.
        File picked = downloads("backup.sql");
        Files.write(picked.toPath(), "picked backup".getBytes());

        // No Downloads/babycare.sql, so restoring opens the document picker.
        Ayarlar s = Robolectric.buildActivity(Ayarlar.class).setup().get();
        s.findViewById(R.id.yukle).performClick();
        shadowOf(ShadowAlertDialog.getLatestDialog()).clickOn(R.id.cancelb);
        Intent pick = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // A content Uri through the package's FileProvider; Robolectric's shadow resolver serves
        // the bytes registered for it on the next line.
        Uri uri = FileProvider.getUriForFile(ctx, "com.obnefen.babyfree.provider", picked);
        shadowOf(ctx.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("picked backup".getBytes()));
        // Delivers the picked document to the screen as a successful result.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        // The picked file is first saved under its own name in info and then copied over the
        // database file.
        assertArrayEquals("picked backup".getBytes(), Files.readAllBytes(info("backup.sql").toPath()));
        assertArrayEquals("picked backup".getBytes(), Files.readAllBytes(ctx.getDatabasePath(DbHelpers.DATABASE_NAME).toPath()));
    }

    /**
     * With "kardesim" true, renaming applies to the sibling name "adikardes" and leaves "adi" as
     * it was.
     */
    @Test
    public void oldSettingsRenameTheShownSibling() {
        prefs("ayarXML").edit().putString("adi", "Ada").putString("adikardes", "Can").putBoolean("kardesim", true).commit();

        ayar s = Robolectric.buildActivity(ayar.class).setup().get();
        s.findViewById(R.id.ads).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Cem");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Cem", prefs("ayarXML").getString("adikardes", ""));
        assertEquals("Ada", prefs("ayarXML").getString("adi", ""));
    }

    /**
     * For each photo screen: the picker opens by itself, the picked image is cropped, the saved
     * file is 700 wide, and the screen returns to its own home screen.
     */
    @Test
    public void photoScreensSaveTheCroppedPickAndReturnHome() throws Exception {
        // Registering a handler for image GET_CONTENT gives the chooser an app to aim at; the pick
        // intent must name that app's package.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        // The 300 by 200 source differs in width from the 700 saved, so the check shows the saved
        // image is scaled and not copied.
        File picked = new File(ctx.getCacheDir(), "picked.png");
        writePng(picked, 300, 200);
        prefs("ayarimXML").edit().putString("adi", "Ada").commit();

        // Each row is {photo screen, saved file name in info, home screen it returns to}.
        Object[][] screens = {{ResimActivity.class, "baby.png", MActivity.class}, {ResimActiviti.class, "Ada.png", MActiviti.class}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen[0], new Intent().putExtra("act", 2)).setup().get();
            // The picker opens by itself; the gallery hands back the image.
            org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
            Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("com.example.gallery", pick.getPackage());
            // A file Uri answer from the gallery, as the chooser's result.
            shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            idle();
            a.findViewById(R.id.Button_ok).performClick();
            // Saving and leaving run after a delay, so the clock is advanced one second before the
            // file and the next screen are checked.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Bitmap saved = BitmapFactory.decodeFile(info((String) screen[1]).getPath());
            assertEquals(700, saved.getWidth());
            assertEquals(((Class<?>) screen[2]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Same screens with a camera: the shot is read from the file handed to the camera, and leaving
     * does not wait on a timer.
     */
    @Test
    public void photoScreensTakeACameraShotReturnedWithoutDataAndLeaveOnceItIsSaved() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        // Only a capture handler is registered here, so the chooser's inner intent is the camera
        // shot with EXTRA_OUTPUT.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        prefs("ayarimXML").edit().putString("adi", "Ada").commit();

        Object[][] screens = {{ResimActivity.class, "baby.png", MActivity.class}, {ResimActiviti.class, "Ada.png", MActiviti.class}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen[0], new Intent().putExtra("act", 2)).setup().get();
            org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
            // The camera writes the shot to the file it was given and answers with an empty intent.
            Intent shoot = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri output = shoot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            // Acts as the camera by writing a 300-wide image to the path the screen supplied.
            writePng(new File(output.getPath()), 300, 200);
            // An empty result intent, so the screen has to load the picture from its own output
            // file.
            shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
            idle();
            assertEquals(a.getString(R.string.resimyukle) + a.getString(R.string.basarili), ShadowToast.getTextOfLatestToast());
            // The crop view holds the 300-wide shot before cropping.
            assertEquals(300, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.CropImageView)).getDrawable()).getBitmap().getWidth());
            a.findViewById(R.id.Button_ok).performClick();
            // The screen leaves as soon as the crop is written, with no fixed wait.
            idle();
            Bitmap saved = BitmapFactory.decodeFile(info((String) screen[1]).getPath());
            assertEquals(700, saved.getWidth());
            assertEquals(((Class<?>) screen[2]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Purchase screens: the old one opens the store, and the new one fails to buy or restore and
     * grants no ad pass.
     */
    @Test
    public void purchaseScreensOpenTheStoreAndStayUnpaid() {
        buy b = Robolectric.buildActivity(buy.class).setup().get();
        assertEquals(View.GONE, b.findViewById(R.id.izle).getVisibility());
        assertEquals(b.getString(R.string.reklm), ((com.bluejamesbond.text.DocumentView) b.findViewById(R.id.destyez)).getText().toString());
        b.findViewById(R.id.alis).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.fullversion"), shadowOf(b).getNextStartedActivity().getData());

        prefs("ayarimXML").edit().putBoolean("buy", true).commit();
        buys s = Robolectric.buildActivity(buys.class, new Intent().putExtra("destek", true)).setup().get();
        idle();
        // No purchase can succeed here, so the toast contains the failure text.
        s.findViewById(R.id.alis).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(s.getString(R.string.basarisiz)));
        // Restore finds nothing, so "alim" stays false and "buy" keeps its value.
        s.findViewById(R.id.alisyedek).performClick();
        idle();
        assertEquals("Nothing found to Restored", text(s, R.id.textViewbuy));
        assertFalse(prefs("ayarimXML").getBoolean("alim", false));
        assertTrue(prefs("ayarimXML").getBoolean("buy", false));

        // The gate: the rewarded ad does not load, so watching grants no pass.
        buys gate = Robolectric.buildActivity(buys.class, new Intent().putExtra("destek", false)).setup().get();
        // The offer dialog appears after a delay, so three seconds are run on the main looper
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Without a loaded ad, accepting writes no "odulgunu" day and the screen stays open.
        assertFalse(prefs("ayarimXML").contains("odulgunu"));
        assertFalse(gate.isFinishing());
    }

    /**
     * Support screens: mail goes through a chooser with an ACTION_SENDTO mailto Uri, another
     * button opens a store page, and back returns to each screen's own menu.
     */
    @Test
    public void supportScreensSendMailAndOpenTheStore() {
        // Each row is {support screen, expected mailto Uri, screen reached by back}.
        Object[][] screens = {{destek.class, "mailto: contact@mail.example", menum.class}, {destekle.class, "mailto: support@app.example", MActiviti.class}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen[0], new Intent().putExtra("destek", true)).setup().get();
            a.findViewById(R.id.mail).performClick();
            Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals(Uri.parse((String) screen[1]), mail.getData());
            a.findViewById(R.id.telsiz).performClick();
            assertEquals(Uri.parse("market://details?id=com.example.otherapp"), shadowOf(a).getNextStartedActivity().getData());
            a.onBackPressed();
            assertEquals(((Class<?>) screen[2]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // With "destek" false the old screen hides the store button, and mail opens the
        // full-version store page instead of a mail app.
        destek full = Robolectric.buildActivity(destek.class, new Intent().putExtra("destek", false)).setup().get();
        assertEquals(View.INVISIBLE, full.findViewById(R.id.telsiz).getVisibility());
        full.findViewById(R.id.mail).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.fullversion"), shadowOf(full).getNextStartedActivity().getData());
    }
}
