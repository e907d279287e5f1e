/*
 * Runs the start screens under Robolectric and reads back the intent each one starts, its extras
 * and the SharedPreferences it writes. installedDaysAgo backdates the package's first install time
 * so the launcher's trial check sees a chosen age. The acilis and acilisi launchers are followed
 * to kontrol and kontrolu. The kontrol screens are tested three ways: with a backup placed under a
 * known name in shared storage, with a file returned by the document picker, and with the
 * new-install button.
 */
package com.obnefen.babyfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.obnefen.babyfree.activities.acilisi;
import com.obnefen.babyfree.activities.kontrolu;
import com.obnefen.babyfree.activities.logini;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** The launcher's routing and trial check, and the restore-or-new screens. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private void installedDaysAgo(int days) {
        // days * 86400000L is worked out in long: 46 days gives 3974400000 ms, which is past the
        // int range.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - days * 86400000L;
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesToKontrolWithExtras() {
        installedDaysAgo(0);
        acilis a = Robolectric.buildActivity(acilis.class).setup().get();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(kontrol.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("kayit", false));
        // A default of -1 shows that izin was really sent as 0, not left out.
        assertEquals(0, i.getIntExtra("izin", -1));
        assertFalse(prefs("ayarXML").getBoolean("buy", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void trialOlderThan45DaysSetsBuy() {
        // 46 is the first whole day past 45, while the fresh-install test shows that 0 days leaves
        // buy false.
        installedDaysAgo(46);
        Robolectric.buildActivity(acilis.class).setup();
        assertTrue(prefs("ayarXML").getBoolean("buy", false));
    }

    @Test
    public void acilisiSendsUnregisteredToKontroluAfterSplash() throws Exception {
        installedDaysAgo(0);
        acilisi a = Robolectric.buildActivity(acilisi.class).setup().get();
        Intent i = null;
        // acilisi starts the next screen from its splash thread, so the test polls up to 100 times
        // at 100 ms; if nothing starts, i stays null and the next line throws.
        for (int n = 0; n < 100 && i == null; n++) {
            Thread.sleep(100);
            i = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(kontrolu.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("kayit", false));
        assertEquals(0, i.getIntExtra("izin", -1));
        // With a default of true, this passes only if buy was written as false in ayarimXML.
        assertFalse(prefs("ayarimXML").getBoolean("buy", true));
    }

    @Test
    public void backDuringTheFirstRunSplashOpensNothing() throws Exception {
        installedDaysAgo(0);
        acilisi a = Robolectric.buildActivity(acilisi.class).setup().get();
        a.onBackPressed();
        // splashThread is read by reflection; join waits at most 8 s, so a thread that never ends
        // fails the test instead of hanging it.
        Thread splash = ReflectionHelpers.getField(a, "splashThread");
        splash.join(8000);
        assertFalse(splash.isAlive());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void kontrolStartFindsOldBackupAndOpensLogin() throws Exception {
        // babyinfo/baby.sql in external storage is a name kontrol finds; the file may stay empty
        // because only its path is checked.
        File dir = new File(Environment.getExternalStorageDirectory(), "babyinfo");
        dir.mkdirs();
        File backup = new File(dir, "baby.sql");
        backup.createNewFile();
        kontrol k = Robolectric.buildActivity(kontrol.class).setup().get();
        k.findViewById(R.id.baslabtn).performClick();
        // The found path is stored in both preference files, along with izin in ayarXML.
        assertEquals(login.class.getName(), next(k));
        assertEquals(backup.getPath(), prefs("ayarXML").getString("yol", null));
        assertEquals(backup.getPath(), prefs("ayarimXML").getString("yol", null));
        assertTrue(prefs("ayarXML").getBoolean("izin", false));
    }

    @Test
    public void kontrolStartImportsThePickedBackupUnderItsOwnName() throws Exception {
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "backup.sql");
        Files.write(picked.toPath(), "picked backup".getBytes());

        // No backup under a known name, so the start button opens the document picker.
        kontrol k = Robolectric.buildActivity(kontrol.class).setup().get();
        k.findViewById(R.id.baslabtn).performClick();
        Intent pick = shadowOf(k).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The URI comes from the app's FileProvider authority, and the resolver shadow is told
        // which bytes it yields, so the screen reads the content through the resolver.
        Uri uri = FileProvider.getUriForFile(app, "com.obnefen.babyfree.provider", picked);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("picked backup".getBytes()));
        // Delivers the picker result as if the user had chosen the file.
        shadowOf(k).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(logini.class.getName(), next(k));
        // The copy keeps the picked name backup.sql inside the app's external info folder, and the
        // copy's path, not the download's, is saved.
        File copy = new File(app.getExternalFilesDir(null), "info/backup.sql");
        assertArrayEquals("picked backup".getBytes(), Files.readAllBytes(copy.toPath()));
        assertEquals(copy.getPath(), prefs("ayarimXML").getString("yol", null));
    }

    @Test
    public void kontrolNewOpensLoginiWithEmptyPath() {
        kontrol k = Robolectric.buildActivity(kontrol.class).setup().get();
        k.findViewById(R.id.yeni).performClick();
        assertEquals(logini.class.getName(), next(k));
        assertTrue(prefs("ayarXML").getBoolean("yeni", false));
        // With a null default, this passes only if yol was written as an empty string.
        assertEquals("", prefs("ayarimXML").getString("yol", null));
    }

    @Test
    public void kontroluStartFindsNewBackupAndOpensLogini() throws Exception {
        // babycare.sql in Downloads is a name kontrolu finds.
        File backup = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "babycare.sql");
        backup.createNewFile();
        kontrolu k = Robolectric.buildActivity(kontrolu.class).setup().get();
        k.findViewById(R.id.baslabtn).performClick();
        assertEquals(logini.class.getName(), next(k));
        assertEquals(backup.getPath(), prefs("ayarimXML").getString("yol", null));
    }

    @Test
    public void kontroluStartWithoutBackupOffersItsChooser() {
        kontrolu k = Robolectric.buildActivity(kontrolu.class).setup().get();
        k.findViewById(R.id.baslabtn).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // With no backup, kontrolu stays open and shows a dialog instead of starting a screen.
        assertTrue(chooser != null && chooser.isShowing());
        assertFalse(k.isFinishing());
    }

    @Test
    public void kontroluNewOpensLoginiWithEmptyPath() {
        kontrolu k = Robolectric.buildActivity(kontrolu.class).setup().get();
        k.findViewById(R.id.yeni).performClick();
        assertEquals(logini.class.getName(), next(k));
        // kontrolu writes the empty yol to ayarXML, while kontrol writes it to ayarimXML.
        assertEquals("", prefs("ayarXML").getString("yol", null));
    }
}
