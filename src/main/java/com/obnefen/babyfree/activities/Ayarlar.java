/*
 * Settings screen for one baby profile. It handles the photo and name, a language choice, a value
 * stored under "mavim", and backup, sharing, restore and wiping of the SQLite database behind
 * DbHelpers. onCreate loads the "ayarimXML" preferences into fields and wires the views to
 * handlers, which write back through the shared prefsEditor and commit at once. Backup and restore
 * move whole database files: export goes through exportingDB, and restore copies babycare.sql from
 * Downloads, or a user-picked .sql file, over the live database file.
 */
package com.obnefen.babyfree.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.os.LocaleList;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.exportingDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Ayarlar extends Activity {
    private DbHelpers dbHelper;
    private SQLiteDatabase database;
    File dataDir;
    String sqlFileName, dbPath;
    String photoPath;
    /**
     * Starts at 2 only as the fallback that onCreate passes to prefs.getInt when "babyid" is not
     * stored yet.
     */
    int babyId = 2;
    Intent intent;
    String babyName;
    boolean purchased;
    boolean alimEnabled;
    String tableName;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArrayAdapter languageAdapter;
    Spinner languageSpinner;
    Locale locale;
    File infoDir;
    File downloadDir;
    ImageView photoView;
    /**
     * Hard-coded package name, used by both restore routines to build the path of the live
     * database file.
     */
    String PackageName;
    String photoFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayar);
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dbHelper = new DbHelpers(this);
        tableName = "babydata";
        photoView = (ImageView) findViewById(R.id.rsm);
        babyName = prefs.getString("adi", "Baby");
        babyId = prefs.getInt("babyid", babyId);
        alimEnabled = prefs.getBoolean("alim", false);
        PackageName = "com.obnefen.babyfree";
        // Built from the name at load time; with the default name "Baby" the photo is looked up as
        // <external files>/info/Baby.png.
        photoFileName = "/" + babyName + ".png";
        infoDir = new File(getApplicationContext().getExternalFilesDir(null), "/info");
        downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        try {
            photoPath = infoDir + photoFileName;
            File imgFile = new File(photoPath);
            // When the file is missing, photoPath is set back to null and the bundled placeholder
            // image is shown instead.
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(photoPath);
                photoView.setImageBitmap(myBitmap);
                System.gc();
            } else {
                photoPath = null;
                photoView.setImageResource(R.drawable.resm);
            }
        } catch (NullPointerException npe) {
            // A null anywhere while building the path or decoding the image also falls back to the
            // placeholder.
            photoView.setImageResource(R.drawable.resm);
        }
        photoView.setOnClickListener(this::openImageActivity);
        findViewById(R.id.ads).setOnClickListener(this::showRenameDialog);
        languageSpinner = (Spinner) findViewById(R.id.spins);
        languageAdapter = ArrayAdapter.createFromResource(this, R.array.diller, R.layout.spino);
        languageAdapter.setDropDownViewResource(R.layout.spino);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String languageToLoad;
                // Maps list positions to locale codes, for example position 3 gives "es". Position
                // 0 and anything past 14 change nothing. A Spinner also reports its initial
                // selection, which is 0 by default, so this return keeps changeLanguage from
                // restarting the screen on every load.
                if (position == 1) languageToLoad = "en";
                else if (position == 2) languageToLoad = "tr";
                else if (position == 3) languageToLoad = "es";
                else if (position == 4) languageToLoad = "fr";
                else if (position == 5) languageToLoad = "de";
                else if (position == 6) languageToLoad = "pt";
                else if (position == 7) languageToLoad = "ru";
                else if (position == 8) languageToLoad = "az";
                else if (position == 9) languageToLoad = "zh";
                else if (position == 10) languageToLoad = "ja";
                else if (position == 11) languageToLoad = "fa";
                else if (position == 12) languageToLoad = "ar";
                else if (position == 13) languageToLoad = "vi";
                else if (position == 14) languageToLoad = "in";
                else return;
                changeLanguage(languageToLoad);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });
        // The four buttons store 0, 1, 2 or 3 under "mavim", and each leaves through
        // onBackPressed, which reopens Menumi.
        findViewById(R.id.kizi).setOnClickListener(this::setGenderGirl);
        findViewById(R.id.erk).setOnClickListener(this::setGenderBoy);
        findViewById(R.id.tr).setOnClickListener(this::setMavimThird);
        findViewById(R.id.mr).setOnClickListener(this::setMavimSecond);
        findViewById(R.id.paylas).setOnClickListener(this::shareBackup);
        findViewById(R.id.yedek).setOnClickListener(this::backupData);
        findViewById(R.id.yukle).setOnClickListener(this::importClicked);
        findViewById(R.id.kaydet).setOnClickListener(this::openBuy);
        findViewById(R.id.sil).setOnClickListener(this::confirmDelete);
        findViewById(R.id.destekle).setOnClickListener(this::openSupport);
    }

    private void openImageActivity(View v) {
        // Sends act=3 to ResimActiviti and finishes this screen, so it is not left on the back
        // stack behind the image screen.
        intent = new Intent(this, ResimActiviti.class);
        intent.putExtra("act", 3);
        startActivity(intent);
        finish();
    }

    private void showRenameDialog(View v) {
        AlertDialog.Builder adB = new AlertDialog.Builder(this);
        adB.setTitle(getString(R.string.bebdegis));
        adB.setMessage("");
        final EditText name = new EditText(this);
        name.setText(babyName);
        adB.setView(name);
        adB.setPositiveButton("OK", (dialog, i) -> renameBaby(name, dialog, i));
        adB.setNegativeButton(getString(R.string.vazgec), (dialog, i) -> ignoreRename(dialog, i));
        adB.show();
    }

    private void renameBaby(EditText name, DialogInterface dialog, int i) {
        String TxtDegisen = name.getText().toString();
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ad", TxtDegisen);
        // Rows are matched by the old name still held in babyName, so babyName may only be
        // reassigned after this update. Only rows with tip=1 are renamed.
        database.update(tableName, values, "  tip=1 and ad = ?", new String[]{babyName});
        babyName = TxtDegisen;
        prefsEditor.putString("adi", TxtDegisen);
        database.close();
        // commit writes synchronously, so the new "adi" is stored before any later screen reads
        // it.
        prefsEditor.commit();
    }

    private static void ignoreRename(DialogInterface dialog, int i) {
    }

    private void confirmDelete(View v) {
        AlertDialog.Builder adB = new AlertDialog.Builder(this);
        adB.setTitle(getString(R.string.hersil));
        adB.setMessage(babyName);
        adB.setPositiveButton("OK", (dialog, i) -> deleteBabyData(dialog, i));
        adB.setNegativeButton(getString(R.string.vazgec), (dialog, i) -> ignoreDialog(dialog, i));
        adB.show();
    }

    private static void ignoreDialog(DialogInterface dialog, int i) {
    }

    private void deleteBabyData(DialogInterface dialog, int i) {
        // "buy" and "alim" are read before the wipe and written back unchanged. "kayit" becomes
        // false, the same value passed to logini as an extra.
        purchased = prefs.getBoolean("buy", false);
        boolean alim = prefs.getBoolean("alim", false);
        database = dbHelper.getWritableDatabase();
        // No WHERE clause, so every row of babydata is deleted, not only the rows of the baby
        // named in the dialog.
        database.execSQL("DELETE FROM " + tableName + " ");
        database.close();
        prefsEditor.putBoolean("buy", purchased);
        prefsEditor.putBoolean("alim", alim);
        prefsEditor.putBoolean("kayit", false);
        prefsEditor.commit();
        Toast.makeText(getApplicationContext(), getString(R.string.veri) + " " + getString(R.string.silindi), Toast.LENGTH_LONG).show();
        Intent intent = new Intent(getApplicationContext(), logini.class);
        intent.putExtra("kayit", false);
        startActivity(intent);
        finish();
    }

    private void openSupport(View v) {
        intent = new Intent(getApplicationContext(), destekle.class);
        intent.putExtra("destek", true);
        startActivity(intent);
    }

    private void openBuy(View v) {
        intent = new Intent(this, buys.class);
        intent.putExtra("destek", true);
        intent.putExtra("klass", "Ayarlar.class");
        startActivity(intent);
    }

    private void importClicked(View v) {
        showImportDialog();
        // show() returns at once, so "kayit" is committed as true before the user picks or cancels
        // anything in the dialog.
        prefsEditor.putBoolean("kayit", true);
        prefsEditor.commit();
    }

    private void backupData(View v) {
        showBackupDialog(getApplicationContext());
    }

    private void shareBackup(View v) {
        sendBackupByMail();
    }

    private void setMavimSecond(View v) {
        prefsEditor.putInt("mavim", 2);
        prefsEditor.commit();
        onBackPressed();
    }

    private void setMavimThird(View v) {
        prefsEditor.putInt("mavim", 3);
        prefsEditor.commit();
        onBackPressed();
    }

    private void setGenderBoy(View v) {
        prefsEditor.putInt("mavim", 1);
        prefsEditor.commit();
        onBackPressed();
    }

    private void setGenderGirl(View v) {
        prefsEditor.putInt("mavim", 0);
        prefsEditor.commit();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. Menumi is then started, and finishAffinity closes the rest
        // of the task, so pressing back from Menumi does not come back here.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Menumi.class));
        finishAffinity();
    }

    public void changeLanguage(String language) {
        prefsEditor.putString("dil", language);
        prefsEditor.commit();
        // The chosen code is saved under "dil" first, and then applied to the default Locale, to
        // the LocaleList on API 24+, and to the base context's resources.
        locale = new Locale(language);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        }
        getApplicationContext().createConfigurationContext(configuration);
        Locale.setDefault(locale);
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        // Finishing and restarting with the same intent inflates the layout again, so its strings
        // come from the new locale.
        finish();
        startActivity(getIntent());
    }

    public void requestStoragePermission() {
        // Acts only from API 23 to 29 inclusive. Below 23 permissions are granted at install, and
        // from 30 on the method returns without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return;
        int sdCardPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (sdCardPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request runs asynchronously with request code 2. The toast appears at once, and
            // callers such as restoreDatabase carry on without waiting for the user's answer.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            Toast.makeText(getApplicationContext(), getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendBackupByMail() {
        try {
            exportingDB exportDb = new exportingDB();
            exportDb.exportDB(getApplicationContext());
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            File backupFile = new File(downloadDir, "/babycare.sql");
            final Uri uri;
            // Only the Downloads/babycare.sql file is sent. If it is absent after the export call,
            // a failure toast is shown instead of the chooser.
            if (backupFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", backupFile);
                else uri = Uri.fromFile(backupFile);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("vnd.android.cursor.dir/email");
                // A single empty recipient, so the mail app opens with no address filled in.
                String to[] = {""};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.yukle) + getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure during export or sharing is only printed, and the user sees nothing.
            System.out.println("is exception raises during sending mail" + e);
        }
    }

    private void showBackupDialog(Context context) {
        exportingDB exportDb = new exportingDB();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView texts = (TextView) dialog.findViewById(R.id.text);
        texts.setText(getString(R.string.napcan));
        Button cancelButton = dialog.findViewById(R.id.delb);
        cancelButton.setText(getString(R.string.vazgec));
        cancelButton.setOnClickListener(view -> dismissDialog(dialog, view));
        // The layout ids are reused with other roles: delb acts as cancel, cancelb starts the
        // export, and editb is hidden.
        Button exportButton = dialog.findViewById(R.id.cancelb);
        exportButton.setText(getString(R.string.telefon));
        // The exportingDB instance and the context are captured when the dialog is built, so a
        // click exports with them and then closes the dialog.
        exportButton.setOnClickListener(view -> exportAndDismiss(exportDb, context, dialog, view));
        Button editButton = dialog.findViewById(R.id.editb);
        editButton.setVisibility(View.INVISIBLE);
        dialog.show();
    }

    private static void exportAndDismiss(exportingDB exportDb, Context context, Dialog dialog, View view) {
        exportDb.exportDB(context);
        dialog.cancel();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    private void importSqlFile(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            String fileName;
            if (cursor != null && cursor.moveToFirst()) {
                // The display name is the picked file's own name, for example "backup.sql".
                fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                // Names shorter than four characters are rejected here so the substring below
                // cannot throw. For example "sql" fails here, while "a.sql" passes on to the
                // extension check.
                if (fileName == null || fileName.length() < 4) {
                    Toast.makeText(getApplicationContext(), "FILE: " + getString(R.string.basarisiz), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!fileName.substring(fileName.length() - 4).equals(".sql")) {
                    Toast.makeText(getApplicationContext(), "FILE type: " + getString(R.string.basarisiz), Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                // When the provider returns no row, the copy falls back to the name babycare.sql.
                fileName = "babycare.sql";
            }
            // Copy the picked file into the info folder, then restore the database from there
            File dir = new File(getApplicationContext().getExternalFilesDir(null), "/info");
            dir.mkdir();
            File copyFile = new File(dir, fileName);
            // Rejects a display name that would resolve outside the info folder. For example
            // "../x.sql" gives a canonical path that no longer starts with ".../info/", so nothing
            // is written.
            if (!copyFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                Toast.makeText(getApplicationContext(), "FILE: " + getString(R.string.basarisiz), Toast.LENGTH_LONG).show();
                return;
            }
            // Streams the picked document into info/<name> in 1024-byte chunks. read returns -1 at
            // end of stream, which ends the loop.
            OutputStream myOutput = new FileOutputStream(copyFile);
            InputStream is = getContentResolver().openInputStream(uri);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            is.close();
            myOutput.flush();
            myOutput.close();
            Toast.makeText(getApplicationContext(), "File Import Complete", Toast.LENGTH_LONG).show();
            dataDir = Environment.getDataDirectory();
            sqlFileName = fileName;
            // The database is restored from the copy just made. For example, picking "backup.sql"
            // copies it to info/backup.sql, and that file is read here.
            if (infoDir.canWrite()) {
                // Environment.getDataDirectory() is "/data", so the target becomes
                // /data/data/com.obnefen.babyfree/databases/ followed by DbHelpers.DATABASE_NAME.
                dbPath = "/data/" + PackageName + "/databases/" + DbHelpers.DATABASE_NAME;
                File currentDB = new File(dataDir, dbPath);
                File backupDB = new File(infoDir, sqlFileName);
                // Opening the database file with FileOutputStream truncates it, and transferFrom
                // then writes src.size() bytes starting at position 0, replacing the whole
                // database with the copy.
                final FileChannel src = new FileInputStream(backupDB).getChannel();
                final FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                Toast.makeText(getApplicationContext(), getString(R.string.yukle) + getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "File Import FAILED", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // 42 is the request code that openFilePicker uses. A cancelled picker returns another
        // result code and is ignored.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            // Kullanıcı dosyayı seçtiğinde "resultData" içerisinde dönüş olacaktır.
            if (resultData != null) {
                Uri uri = resultData.getData();
                importSqlFile(uri);

            }
        }

    }

    private void showImportDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView texts = (TextView) dialog.findViewById(R.id.text);
        texts.setText(getString(R.string.napcan));
        Button cancelButton = dialog.findViewById(R.id.delb);
        cancelButton.setText(getString(R.string.vazgec));
        cancelButton.setOnClickListener(view -> cancelDialog(dialog, view));
        // As in the backup dialog, cancelb is the action button; here it runs restoreDatabase and
        // then closes the dialog.
        Button restoreButton = dialog.findViewById(R.id.cancelb);
        restoreButton.setText(getString(R.string.telefonal));
        restoreButton.setOnClickListener(view -> restoreAndDismiss(dialog, view));
        Button editButton = dialog.findViewById(R.id.editb);
        editButton.setVisibility(View.INVISIBLE);
        dialog.show();
    }

    private static void cancelDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    private void restoreAndDismiss(Dialog dialog, View view) {
        restoreDatabase();
        dialog.cancel();
    }

    public void openFilePicker() {

        // The toast tells the user which file name to look for, because the picker itself does not
        // filter by name.
        Toast.makeText(getApplicationContext(), "Find  babycare.sql", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/sql");
        // The second setType replaces the first, so the picker offers files of every type, and the
        // ".sql" check in importSqlFile does the filtering.
        intent.setType("*/*");
        startActivityForResult(intent, 42);
    }

    public void restoreDatabase() {
        // Restore tries three routes in order: copying Downloads/babycare.sql over the database
        // file when Downloads is writable, a FileUtils copy on API 29+, and otherwise the document
        // picker, whose result arrives in onActivityResult.
        requestStoragePermission();
        try {
            dataDir = Environment.getDataDirectory();
            sqlFileName = "babycare.sql";
            String message;
            if (downloadDir.canWrite()) {
                // Same target path as in importSqlFile, but the source here is babycare.sql in the
                // public Downloads folder rather than the info folder.
                dbPath = "/data/" + PackageName + "/databases/" + DbHelpers.DATABASE_NAME;
                File currentDB = new File(dataDir, dbPath);
                File backupDB = new File(downloadDir, sqlFileName);
                final FileChannel src = new FileInputStream(backupDB).getChannel();
                final FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                message = getString(R.string.yukle) + getString(R.string.basarili);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                dbPath = "/data/" + "/data/" + PackageName + "/databases";
                sqlFileName = "babycare.sql";
                // Copies Downloads/babycare.sql to a file named "babycare" inside the directory
                // path built just above, with FileUtils.copy, which needs API 29.
                FileUtils.copy(new FileInputStream(downloadDir + "/" + sqlFileName), new FileOutputStream(dbPath + "/babycare"));
                message = getString(R.string.telefon) + "  " + getString(R.string.basarili);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                openFilePicker();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.yukle) + getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
            openFilePicker();
        }
    }
}
