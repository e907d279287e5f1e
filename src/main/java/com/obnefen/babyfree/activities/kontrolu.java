/*
 * Startup screen that finds a database file for the app and passes its path to a login screen.
 * When the start button is pressed, it looks for baby.sql and then babycare.sql in the app's
 * external info folder and in the public Downloads folder. A baby file opens login and a babycare
 * file opens logini. If none is found, it either copies a Downloads backup into the app's
 * databases folder (Android 10 and later) or opens a file chooser, whose pick is routed by file
 * name in the same way. openActivityWithPath stores the chosen path and the permission flag before
 * it switches screens.
 */
package com.obnefen.babyfree.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.resources.DatabaseHelper;

import com.obsez.android.lib.filechooser.ChooserDialog;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.checkPermission;
import com.obnefen.babyfree.login;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class kontrolu extends AppCompatActivity {

    /**
     * Only packageName starts with a value. The other paths stay null until onCreate or
     * onStartButtonClick builds them, and restoreDatabase overwrites databasePath.
     */
    String downloadsPath, databasePath, babyBackupPath, babycareBackupPath, babyInfoPath, babycareInfoPath, packageName = "com.obnefen.babyfree";
    Button startButton;
    Button newButton;
    /**
     * Storage-permission flag. It is set in onCreate, can be raised to true on a start click, and
     * is saved under "izin" next to every path handed on.
     */
    boolean izindurum = false;
    SharedPreferences prefs;
    /**
     * infoDir and downloadsDir are set in onCreate. The four backup and info files are built only
     * when the start button is pressed with permission.
     */
    File babyBackupFile, babyInfoFile, babycareInfoFile, infoDir, babycareBackupFile, downloadsDir;
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontrol);

        // This runs while izindurum still holds its default false, so the log inside
        // hasStoragePermission shows false, not the result.
        izindurum = hasStoragePermission(this);
        databasePath = "/data/" + packageName + "/databases/" + DatabaseHelper.DATABASE_NAME;
        infoDir = new File(getApplicationContext().getExternalFilesDir(null), "/info");
        // This local variable hides the field. The field is assigned two lines below from the same
        // absolute path.
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloadsPath = downloadsDir.getAbsolutePath();
        this.downloadsDir = new File(downloadsPath);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.acilis);
        TextView titleView = findViewById(R.id.tvapp);
        titleView.setAnimation(myAnim);

        startButton = findViewById(R.id.baslabtn);
        newButton = findViewById(R.id.yeni);
        newButton.setOnClickListener(view -> onNewButtonClick());
        startButton.setOnClickListener(view -> onStartButtonClick());
    }

    /**
     * Matches either the last path segment or the File's name exactly. For example,
     * ".../Download/babycare.sql" gives "babycare.sql" and opens logini, while "mybaby.sql"
     * matches neither and only shows a failure toast.
     */
    private void onFileSelected(String path, File file) {
        final String babyFileName = "baby.sql";
        final String babycareFileName = "babycare.sql";
        String name = file.getName();
        // With no slash, lastIndexOf returns -1, so the +1 makes substring take the whole path.
        String pathFileName = path.substring(path.lastIndexOf("/") + 1);

        if (pathFileName.equals(babycareFileName) || name.equals(babycareFileName)) {
            openActivityWithPath(path, logini.class);
        } else if (pathFileName.equals(babyFileName) || name.equals(babyFileName)) {
            openActivityWithPath(path, login.class);
        } else {
            Toast.makeText(kontrolu.this, "FILE: " + getString(R.string.basarisiz), Toast.LENGTH_LONG).show();
        }
        Log.w("yolsec", path);
    }

    private void onNewButtonClick() {
        // An empty path tells logini that no existing database file was picked.
        openActivityWithPath("", logini.class);
    }

    private void onStartButtonClick() {
        int permissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A granted check can only switch the flag on. A denied check keeps whatever onCreate
        // stored.
        this.izindurum = (permissionResult == PackageManager.PERMISSION_GRANTED) ? true : this.izindurum;

        if (this.izindurum) {
            try {
                babyBackupPath = downloadsDir + "/baby.sql";
                babyInfoPath = infoDir + "/baby.sql";
                babycareBackupPath = downloadsDir + "/babycare.sql";
                babycareInfoPath = infoDir + "/babycare.sql";
                babyBackupFile = new File(babyBackupPath);
                babyInfoFile = new File(babyInfoPath);
                babycareInfoFile = new File(babycareInfoPath);
                babycareBackupFile = new File(babycareBackupPath);
                // Look for an existing database in the app's info folder first, then in Downloads
                if ((infoDir.exists() || infoDir.isDirectory()) && babyInfoFile.exists()) {
                    openActivityWithPath(babyInfoPath, login.class);
                    Log.w("yole", babyInfoPath);
                } else if (downloadsDir.exists() && babyBackupFile.exists()) {
                    openActivityWithPath(babyBackupPath, login.class);
                    Log.w("yole2", babyBackupPath);
                } else if ((infoDir.exists() || infoDir.isDirectory()) && babycareInfoFile.exists()) {
                    openActivityWithPath(babycareInfoPath, logini.class);
                    Log.w("yoluu", babycareInfoPath);
                } else if (downloadsDir.exists() && babycareBackupFile.exists()) {
                    openActivityWithPath(babycareBackupPath, logini.class);
                    Log.w("yoluu2", babycareBackupPath);
                } else {
                    // Android 10 (API 29) and later try a direct restore from Downloads, while
                    // older versions ask the user to pick a file.
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.Q) {
                        restoreDatabase();
                    } else {
                        showFileChooser();
                    }
                }

            } catch (Exception e) {
                // Any failure while building or probing paths falls back to manual file selection.
                showFileChooser();
                Log.w("yol", "hata" + e);
            }
        } else {
            // Shown when permission is still missing. One button continues into logini with an
            // empty path, one restarts this screen so onCreate re-checks permission, and the third
            // is hidden.
            Dialog ayardialog = new Dialog(this);
            ayardialog.setContentView(R.layout.dialoglayout);
            ayardialog.setTitle("");

            TextView txt = ayardialog.findViewById(R.id.text);
            txt.setText(getString(R.string.izin));

            Button delbtn = ayardialog.findViewById(R.id.delb);
            delbtn.setText(R.string.sil);
            delbtn.setOnClickListener(view -> {
                ayardialog.cancel();
                openActivityWithPath("", logini.class);
            });

            Button canbtn = ayardialog.findViewById(R.id.cancelb);
            canbtn.setText(R.string.basla);
            canbtn.setOnClickListener(view -> {
                // finish plus startActivity(getIntent()) relaunches the same activity, which runs
                // onCreate and hasStoragePermission again.
                finish();
                startActivity(getIntent());
                ayardialog.cancel();
            });

            Button editbtn = ayardialog.findViewById(R.id.editb);
            editbtn.setVisibility(View.INVISIBLE);

            ayardialog.show();
        }
    }

    /**
     * When Downloads is writable, this overwrites the databases file named by
     * DbHelpers.DATABASE_NAME with Downloads/babycare.sql and records "yedekvar" true. Otherwise,
     * Android 10+ copies into a file named "babycare", and older versions open the chooser. Any
     * exception shows a failure toast and then the chooser.
     */
    public void restoreDatabase() {
        try {
            File dataDir = Environment.getDataDirectory();
            if (downloadsDir.canWrite()) {
                databasePath = "/data/" + packageName + "/databases/" + DbHelpers.DATABASE_NAME;
                // The two-argument File constructor resolves databasePath under the data
                // directory, giving the data directory followed by
                // "/data/<package>/databases/<name>".
                File currentDB = new File(dataDir, databasePath);
                File backupDB = new File(downloadsDir, "babycare.sql");

                FileChannel src = new FileInputStream(backupDB).getChannel();
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                // This copies src.size() bytes into the destination starting at position 0. The
                // FileOutputStream has already truncated any old contents.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                Toast.makeText(getApplicationContext(), getString(R.string.yukle) + getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                prefsEditor = getSharedPreferences("ayarimXML", MODE_PRIVATE).edit();
                prefsEditor.putBoolean("yedekvar", true);
                // commit writes synchronously, so the flag is stored before the method returns.
                prefsEditor.commit();
            } else {
                int sdk = android.os.Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.Q) {
                    databasePath = "/data/" + "/data/" + packageName + "/databases";
                    FileInputStream in = new FileInputStream(downloadsDir + "/babycare.sql");
                    FileOutputStream out = new FileOutputStream(databasePath + "/babycare");
                    android.os.FileUtils.copy(in, out);
                    Toast.makeText(getApplicationContext(), getString(R.string.telefon) + "  " + getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                } else {
                    showFileChooser();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.yukle) + getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
            showFileChooser();
        }
    }

    /**
     * Writes the same "yol" and "izin" values into both ayarimXML and ayarXML with synchronous
     * commits, so the started screen can read them at once. finish removes this screen from the
     * back stack.
     */
    void openActivityWithPath(String path, Class activityClass) {
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putString("yol", path);
        prefsEditor.putBoolean("izin", izindurum);
        prefsEditor.commit();

        prefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putString("yol", path);
        prefsEditor.putBoolean("izin", izindurum);
        prefsEditor.commit();

        Log.w("yolumpatu", path);
        startActivity(new Intent(getApplicationContext(), activityClass));
        finish();
    }

    /**
     * Only API 23 through 30 consult checkPermission. Lower and higher versions report permission
     * as granted.
     */
    public boolean hasStoragePermission(Context context) {
        checkPermission checkpermisssion = new checkPermission();

        boolean hasPermission = true;
        final int version = Build.VERSION.SDK_INT;
        if (version >= 23 && version <= 30) {
            hasPermission = checkpermisssion.checkPermissions(context);
        }
        // This logs the field izindurum, not the value being returned.
        Log.w("asil", " izindurum" + izindurum);
        return hasPermission;
    }

    void showFileChooser() {
        // The chooser opens in Downloads and lists only files ending in sql, db or sqlite.
        new ChooserDialog(this)
                .withFilter(false, false, "sql", "db", "sqlite")
                .withStartFile(downloadsPath)
                .withResources(R.string.app_name, R.string.title_choose, R.string.dialog_cancel)
                .withChosenListener((path, file) -> {
                    // The picked file goes through the same name-based routing as automatic
                    // detection.
                    onFileSelected(path, file);
                })
                .build()
                .show();
    }
}
