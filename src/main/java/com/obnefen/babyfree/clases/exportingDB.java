/*
 * Copies the app's SQLite database file to babycare.sql as a backup and reports the outcome by
 * toast. On Android 10 and later, the file goes straight into the public Downloads folder. Earlier
 * versions first need WRITE_EXTERNAL_STORAGE, then copy the file twice, into the app's external
 * info folder and into Downloads, and show a failure toast only when both copies fail.
 */
package com.obnefen.babyfree.clases;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obnefen.babyfree.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class exportingDB {
    /**
     * Counts failed copies; exportDB treats 2 as total failure.
     */
    int hata;
    File filem;
    File downloadDir;
    String PACKAGE_NAME;
    String currentDBPath;
    String backupDBPath;

    public exportingDB() {
        hata = 0;
        // Resolved once when the object is built; both branches write into this folder.
        downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        this.PACKAGE_NAME = "com.obnefen.babyfree";

    }

    public void exportDB(Context cnt) {
        String message;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            filem = new File(cnt.getExternalFilesDir(null), "/info");
            try {
                // The source is the helper's own database file.
                currentDBPath = cnt.getDatabasePath(DbHelpers.DATABASE_NAME).getPath();
                backupDBPath = "babycare.sql";

                // FileUtils.copy exists from API 29, which the Q check above ensures. An
                // IOException only writes a log line, so the user sees no toast.
                FileUtils.copy(new FileInputStream(currentDBPath), new FileOutputStream(downloadDir + "/" + backupDBPath));
                Toast.makeText(cnt, cnt.getString(R.string.backup)+" DOWNLOADS  "+cnt.getString(R.string.basarili), Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                Log.w("hata", "yokki" + e);
            }
        } else {
            if (ContextCompat.checkSelfPermission(cnt, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Without the grant nothing is copied; the izin text is shown by the toast at the
                // end.
                message = cnt.getString(R.string.izin);

            } else {
                DbHelpers myDB = new DbHelpers(cnt);

                SQLiteDatabase db = myDB.getWritableDatabase();


                // On API 28 and later, leaving write-ahead logging moves pending changes from the
                // -wal file into the main file, so the single file copied below holds them.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    myDB.onOpen(db);
                    db.disableWriteAheadLogging();
                }

                File infoDir = new File(cnt.getExternalFilesDir(null), "/info");
                // mkdir returns false when the folder already exists. The result is ignored, and a
                // failed creation shows up as an IOException below.
                infoDir.mkdir();

                File data = Environment.getDataDirectory();
                FileChannel source;
                FileChannel destination;
                // Resolved against the data directory, giving
                // /data/data/com.obnefen.babyfree/databases/ plus DATABASE_NAME.
                currentDBPath = "/data/" + PACKAGE_NAME + "/databases/" + DbHelpers.DATABASE_NAME;
                backupDBPath = "babycare.sql";
                File currentDB = new File(data, currentDBPath);

                try {
                    File backupDB = new File(infoDir, backupDBPath);
                    source = new FileInputStream(currentDB).getChannel();
                    destination = new FileOutputStream(backupDB).getChannel();
                    // transferFrom writes source.size() bytes starting at position 0 of the
                    // destination.
                    destination.transferFrom(source, 0, source.size());
                    source.close();
                    destination.close();
                    Log.d("logum", "yedeklendi");
                } catch (IOException e) {
                    Log.d("logum", "yedeklenmedi" + e);
                    hata++;
                }
                // ikinci yedek düzenleme
                try {

                    downloadDir.mkdir();

                    File backupDB2 = new File(downloadDir, backupDBPath);
                    source = new FileInputStream(currentDB).getChannel();
                    destination = new FileOutputStream(backupDB2).getChannel();
                    destination.transferFrom(source, 0, source.size());
                    source.close();
                    destination.close();
                    Log.d("logum", "yedeklendi2");
                    // The success toast comes only from this second copy.
                    Toast.makeText(cnt, cnt.getString(R.string.backup)+" DOWNLOADS  "+cnt.getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.d("logum", "yedeklenmedi2" + e);
                    hata++;
                }

                // E.g. if the first copy fails and the second succeeds, hata is 1, the method
                // returns, and the success toast has already been shown. If only the second copy
                // fails, hata is also 1 and no toast appears.
                if (hata == 2) {
                    message = cnt.getString(R.string.backup)+" DOWNLOADS  "+cnt.getString(R.string.basarisiz);

                } else {
                    return;
                }
            }
            Toast.makeText(cnt, message, Toast.LENGTH_SHORT).show();
        }
    }
}
