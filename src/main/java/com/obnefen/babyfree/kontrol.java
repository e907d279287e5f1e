/*
 * Start screen that finds a database file, records its path and opens a login screen. startAction
 * checks storage permission. With permission it looks for baby.sql and babycare.sql in a fixed
 * order of folders, and on the first match saveAndLaunch stores the path and opens login for
 * baby.sql or logini for babycare.sql. With no match, or on an exception, it opens the system
 * document picker, whose result reaches importSqlFile through onActivityResult. importSqlFile
 * copies the file into the app's info folder and opens logini with the copy's path. newAction and
 * the permission dialog's delete button open logini with an empty path.
 */
package com.obnefen.babyfree;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obnefen.babyfree.activities.logini;
import com.obnefen.babyfree.clases.checkPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class kontrol extends AppCompatActivity {
    Button startB;
    Button newB;
    /**
     * babyinfo sits at the root of external storage, downloads is the public Downloads folder, and
     * babyinfodb is the info folder under the app's own external files directory.
     */
    File babyinfo, downloads, babyinfodb;
    File downloadsBabyFile, babyinfoBabyFile, babyinfoBabycareFile, downloadsBabycareFile, infoBabycareFile;
    /**
     * Set from checkStoragePermission in onCreate and possibly raised in startAction.
     * saveAndLaunch stores it as "izin".
     */
    boolean girisisizni = false;
    String baseYolu;
    String downloadsBabyPath, babyinfoBabyPath, downloadsBabycarePath, babyinfoBabycarePath, infoBabycarePath;
    SharedPreferences settings;
    /**
     * Starts as the editor for ayarXML. saveAndLaunch points it at ayarimXML, and it stays there
     * afterwards.
     */
    SharedPreferences.Editor editor ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontrol);

        // Checked once when the screen opens. startAction can still set it to true later.
        girisisizni = checkStoragePermission(kontrol.this);
        settings = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
        editor = settings.edit();
        babyinfo = new File(Environment.getExternalStorageDirectory()+"/babyinfo");
        baseYolu = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        downloads = new File (baseYolu);

        babyinfodb = new File(getApplicationContext().getExternalFilesDir(null), "/info");
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.scale);
        ((TextView)findViewById(R.id.tvapp)).setAnimation(ani);
        startB = (Button) findViewById(R.id.baslabtn);

        newB = (Button) findViewById(R.id.yeni);
        newB.setOnClickListener(view -> newAction(view));
        startB.setOnClickListener(view -> startAction(view));
    }

    private void startAction(View button){
        // A granted result here also allows entry, even if checkStoragePermission returned false.
        if(androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            girisisizni = true;
        }
        if (girisisizni){
        try {
            // baby.sql paths lead to login and babycare.sql paths to logini in the checks below.
            downloadsBabyPath = downloads + "/baby.sql";
            babyinfoBabyPath = babyinfo + "/baby.sql";
            downloadsBabycarePath = downloads + "/babycare.sql";
            babyinfoBabycarePath = babyinfo + "/babycare.sql";
            infoBabycarePath = babyinfodb + "/babycare.sql";
            downloadsBabyFile = new File(downloadsBabyPath);
            babyinfoBabyFile = new File(babyinfoBabyPath);
            babyinfoBabycareFile = new File(babyinfoBabycarePath);
            downloadsBabycareFile = new File(downloadsBabycarePath);
            infoBabycareFile = new File(infoBabycarePath);

            // Look for an existing database: babyinfo folder, then Downloads (before Android 10), then the app's own info folder
            if ((babyinfo.exists()||babyinfo.isDirectory())&& babyinfoBabyFile.exists())  { saveAndLaunch(babyinfoBabyPath,login.class); Log.w("yole", babyinfoBabyPath);}
            else if ((Build.VERSION.SDK_INT) < 29 && (downloads.exists() && downloadsBabyFile.exists())) { saveAndLaunch(downloadsBabyPath,login.class); Log.w("yole2", downloadsBabyPath);}
            else if ((babyinfo.exists()||babyinfo.isDirectory()) && babyinfoBabycareFile.exists()) { saveAndLaunch(babyinfoBabycarePath,logini.class); Log.w("yoly", babyinfoBabycarePath);}
            else if ((Build.VERSION.SDK_INT) < 29 && (downloads.exists() && downloadsBabycareFile.exists())) {saveAndLaunch(downloadsBabycarePath,logini.class); Log.w("yoly2", downloadsBabycarePath);}
            else if (babyinfodb.exists() && infoBabycareFile.exists()) {saveAndLaunch(infoBabycarePath,logini.class); Log.w("yoly2", infoBabycarePath);}
            else {
                // Reached when none of the five candidate files was found.
                openFilePicker();
            }
        } catch (Exception e) { openFilePicker(); Log.w("yol", "hata" +e);}

        } else {
        // Without permission, a dialog offers two paths. The relabeled delb opens logini with an
        // empty path. The relabeled cancelb restarts this screen, so onCreate checks permission
        // again.
        Dialog dialog = new Dialog(kontrol.this);
        dialog.setContentView(R.layout.dialoglayout);dialog.setTitle("");
        TextView messageText = dialog.findViewById(R.id.text);messageText.setText(getString(R.string.izin));
        Button delb = dialog.findViewById(R.id.delb);delb.setText(R.string.sil);
        delb.setOnClickListener(view -> {dialog.cancel();saveAndLaunch("", logini.class);});
        Button cancelb = dialog.findViewById(R.id.cancelb);cancelb.setText(R.string.basla);
        cancelb.setOnClickListener(view -> {finish();startActivity(getIntent());dialog.cancel();});
        dialog.findViewById(R.id.editb).setVisibility(View.INVISIBLE);
        dialog.show();
        }
    }


    private void newAction(View button) {
        // commit writes at once, so the "yeni" flag is stored before logini starts.
        editor.putBoolean("yeni", true);
        editor.commit();
        saveAndLaunch("", logini.class);
    }
    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any file type can be picked. The .sql check is done in importSqlFile.
        intent.setType("*/*");
        // Request code 42 is the one onActivityResult looks for.
        startActivityForResult(intent, 42);
    }


    // Stores the database path and permission flag in both preference files, then opens the given screen
    void saveAndLaunch(String path, Class cls) {
        editor.putString("yol", path);
        editor.putBoolean("izin", girisisizni);
        editor.commit();
        // The same path and flag go into a second file, ayarimXML, with the same keys.
        settings = getSharedPreferences("ayarimXML", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("yol", path);
        editor.putBoolean("izin", girisisizni);
        editor.commit();
        Intent i = new Intent(getApplicationContext(), cls);
        startActivity(i);
        // Finishing removes this screen from the back stack once the next one starts.
        finish();
    }

    public boolean checkStoragePermission(Context context) {
        Boolean granted = false;
        try {
            checkPermission permission = new checkPermission();
            // Only API levels 23 to 32 ask the checkPermission helper. Every other level counts as
            // granted.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 32) {
                if (permission.checkPermissions(context)) {
                    granted = true;
                }
            } else {granted = true;
            }
            // Logs the field girisisizni, not the local result. When called from onCreate, the
            // field is still false.
            Log.w("izin", "izin sdcard" + girisisizni);
        } catch (Exception e) {
            // Any exception from the helper shows the permission message and returns false.
            Toast.makeText(this, getString(R.string.izin), Toast.LENGTH_LONG).show();
            granted = false;
        }
        return granted;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled pick or another request code does nothing.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            Uri uri;
            if ( resultData != null) {
                uri = resultData.getData();
                importSqlFile(uri);
            }
        }
    }
    // Copies the picked .sql file into the app's info folder
    private void importSqlFile(Uri uri) {
        // try-with-resources closes the cursor even when one of the returns below is taken.
        try ( Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            // If the cursor is null or empty, this default name is used and no extension check is
            // made.
            String filename = "babycare.sql";
            if (cursor != null && cursor.moveToFirst()) {
                // The display name column has the same name as the one defined in OpenableColumns,
                // so it returns the picked document's display name.
                int displayNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                filename = cursor.getString(displayNameIndex);
                if (filename != null && filename.length() >= 4) {
                    // Compares the last four characters, case-sensitively: "backup.sql" passes,
                    // but "backup.SQL" and "backup.db" are refused.
                    String fileExtension = filename.substring(filename.length() - 4);
                    if (!fileExtension.equals(".sql")) {
                        Toast.makeText(this, "FILE type: " + getString(R.string.basarisiz), Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    // A null name, or one shorter than four characters, is refused.
                    Toast.makeText(this, "FILE: " + getString(R.string.basarisiz), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            File infoFolder = new File(getApplicationContext().getExternalFilesDir(null), "/info");
            // Creates the folder if it is missing. An existing folder is kept.
            infoFolder.mkdir();
            File file = new File(infoFolder, filename );
            // A display name such as "../x.sql" resolves outside infoFolder, so its canonical path
            // lacks this prefix and the import is refused.
            String basePath = infoFolder.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                Toast.makeText(this, "FILE: " + getString(R.string.basarisiz), Toast.LENGTH_LONG).show();
                return;
            }
            // A file with the same name already in the folder is overwritten.
            OutputStream out = new FileOutputStream(file);
            InputStream in = getContentResolver().openInputStream(uri);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            Toast.makeText(getApplicationContext(), "File Import Complete", Toast.LENGTH_LONG).show();
            // The copy's path is stored as "yol" and logini is opened.
            saveAndLaunch(file.getPath(),logini.class);
        }  catch (IOException e) {
            // Only IOException is caught here. The toast reports the failure and the screen stays
            // open.
            Toast.makeText(getApplicationContext(), "File Import FAILED", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() { super.onBackPressed(); finish();}
}
