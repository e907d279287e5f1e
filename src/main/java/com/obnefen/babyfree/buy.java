/*
 * Shows an info text and a button that opens a store listing through a market: URI. Pressing back
 * copies the app's SQLite database file to "baby.sql" in two places, then opens MActivity. One
 * copy goes to an "info" folder under the app's external files directory, the other to the public
 * Downloads directory. The two copies are independent: each has its own try block and failure
 * toast, and the success toast follows only the second.
 */
package com.obnefen.babyfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bluejamesbond.text.DocumentView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.resources.DatabaseHelper;

public class buy extends AppCompatActivity {

    Button buyButton;
    Button watchButton;
    DocumentView infoView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String dbPath;
    String backukfile ;
    /**
     * Builds the source path under Environment.getDataDirectory from the package's databases
     * folder and DatabaseHelper.DATABASE_FILE_NAME. mkdir creates only the last folder level and
     * returns false if it already exists; the result is not checked.
     */
    private void backupDatabase() {

        // Open your local db as the input stream

        File folder = new File(getApplicationContext().getExternalFilesDir(null), "/info");
        folder.mkdir();
        File folder2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        folder2.mkdir();

        File data = Environment.getDataDirectory();
        dbPath = "/data/com.obnefen.babyfree/databases/"+ DatabaseHelper.DATABASE_FILE_NAME;
        backukfile = "baby.sql";
        File currentDB = new File(data, dbPath);

        FileChannel src = null;
        try {
            File file = new File(folder, backukfile);
            src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(file).getChannel();
            // Copies up to src.size() bytes into the new file, starting at its position 0.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
        }


        try {
            File file = new File(folder2, backukfile);
            src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(file).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            Toast.makeText(this, getString(R.string.veriaktar), Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The copy runs after super.onBackPressed, and MActivity is then started in place of this
        // screen.
        backupDatabase();
        Intent myIntent = new Intent(buy.this, MActivity.class);
        startActivity(myIntent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        infoView = (DocumentView) findViewById(R.id.destyez);
        buyButton = (Button) findViewById(R.id.alis);
        watchButton = (Button) findViewById(R.id.izle);
        watchButton.setVisibility(View.GONE);
        infoView.setText(getString(R.string.reklm));
        prefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        buyButton.setText(getString(R.string.buy));
         buyButton.setOnClickListener(this::openMarket);
    }
    /**
     * Without an app that handles market: URIs, startActivity throws; the exception is logged
     * rather than shown.
     */
    private void openMarket(View view) {
        try {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("market://details?id=com.example.fullversion"));
            startActivity(intent1);
        }
        catch (Exception e)
        { Log.v("hata","marketyok" + e);}
    }
}
