/*
 * Shows a growth log for one child, read from a SQLite table that the kardesim preference selects,
 * and lets the user add, edit and delete its rows. loadEntries fills five parallel lists that back
 * a GrowthAdapter on a ListView. Tapping a row opens geliskayit with that row's values, the add
 * button opens it empty, and a long press offers deletion. On each resume the list is reloaded and
 * the height and weight of the row with the largest ad value are copied into the boy and kilo
 * preferences. The collapsing app bar drives two fades that swap the expanded title block for the
 * toolbar title.
 */
package com.obnefen.babyfree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

import app.resources.DatabaseHelper;
import helpers.GrowthAdapter;

public class gelisim extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Parallel lists of strings indexed by ListView position; loadEntries refills all of them
     * together, so index i in each list describes the same row, and the click handlers read them
     * by position.
     */
    private final ArrayList entryIds = new ArrayList();
    private final ArrayList entryHeights = new ArrayList();
    private final ArrayList entryMonths = new ArrayList();
    private final ArrayList entryWeights = new ArrayList();
    private final ArrayList entryDates = new ArrayList();
    /**
     * Height and weight of the row with the largest ad value; when the table is empty they keep
     * their earlier values, 0 at first, and saveLastValues writes them to preferences either way.
     */
    int lastWeight = 0;
    int lastHeight = 0;
    Intent intent;
    FrameLayout frameLayout;
    ImageView photoView;
    String photoPath;
    String photoFileName;
    /**
     * Set in onCreate to userm33 or userm3 from the kardesim preference; geliskayit applies the
     * same rule, so both screens use the same table.
     */
    String tableName;
    private ListView listView;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    String lastDate;

    /**
     * Rebuilds the list from scratch on each call: rows come sorted by ad ascending, the ad, dogum
     * and yas integers are stored as decimal strings, and a new adapter replaces the old one.
     */
    private void loadEntries() {
        Cursor result = database.rawQuery("SELECT * FROM " + tableName + " ORDER BY ad ASC ", null);
        if (result != null) {
            entryIds.clear();
            entryHeights.clear();
            entryMonths.clear();
            entryDates.clear();
            entryWeights.clear();

            if (result.moveToFirst()) {
                do {
                    entryIds.add(result.getString(result.getColumnIndex("id")));
                    entryMonths.add(String.valueOf(result.getInt(result.getColumnIndex("ad"))));
                    // A null or "0" date is shown as 01/01/18; after the loop, lastDate holds the
                    // last row's raw value.
                    lastDate = result.getString(result.getColumnIndex("tarih"));
                    if (lastDate != null && !lastDate.equals("0")) {
                        entryDates.add(lastDate);
                    } else {
                        entryDates.add("01/01/18");
                    }
                    entryHeights.add(String.valueOf(result.getInt(result.getColumnIndex("dogum"))));
                    entryWeights.add(String.valueOf(result.getInt(result.getColumnIndex("yas"))));
                } while (result.moveToNext());
            }
            GrowthAdapter adapter = new GrowthAdapter(gelisim.this, entryIds, entryDates, entryMonths, entryHeights, entryWeights);
            listView.setAdapter(adapter);
            result.close();
        }
    }

    /**
     * Record the current faded state, so that a fade starts only when a threshold is crossed and
     * not on every offset change.
     */
    private boolean titleVisible = false;
    private boolean titleLayoutVisible = true;

    /**
     * Hides the expanded title block once the app bar is at least 30% collapsed and shows it again
     * below that; moving from 0.25 to 0.35 fades it out once.
     */
    private void updateTitleVisibility(float percentage) {
        if (percentage >= 0.3F) {
            if (titleLayoutVisible) {
                fadeView(titleLayout, 200, View.INVISIBLE);
                titleLayoutVisible = false;
            }
        } else {
            if (!titleLayoutVisible) {
                fadeView(titleLayout, 200, View.VISIBLE);
                titleLayoutVisible = true;
            }
        }
    }

    /**
     * Shows the toolbar title only at 90% collapse or more, so between 30% and 90% neither title
     * is visible.
     */
    private void updateTitleTextVisibility(float percentage) {
        if (percentage >= 0.9F) {
            if (!titleVisible) {
                fadeView(titleView, 200, View.VISIBLE);
                titleVisible = true;
            }
        } else {
            if (titleVisible) {
                fadeView(titleView, 200, View.INVISIBLE);
                titleVisible = false;
            }
        }
    }


    /**
     * Opens the form with add=true, which makes geliskayit insert a new row instead of updating
     * one.
     */
    private void onAddClick(View view) {
        Intent addIntent = new Intent(getApplicationContext(), geliskayit.class);
        addIntent.putExtra("add", true);
        startActivity(addIntent);
    }

    /**
     * Passes the row under the keys geliskayit reads in edit mode: ay and ID stay strings, while
     * kilo and boy are parsed to ints. Rows with an id of 0 or less are ignored.
     */
    private void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        int idValue = Integer.parseInt((String) entryIds.get(position));
        if (idValue > 0) {
            intent = new Intent(getApplicationContext(), geliskayit.class);
            intent.putExtra("ay", (String) entryMonths.get(position));
            intent.putExtra("tarihi", (String) entryDates.get(position));
            intent.putExtra("kilo", Integer.parseInt((String) entryWeights.get(position)));
            intent.putExtra("boy", Integer.parseInt((String) entryHeights.get(position)));
            intent.putExtra("ID", (String) entryIds.get(position));
            intent.putExtra("add", false);
            startActivity(intent);
        }
    }

    /**
     * Deletes by id after a toast showing the row's height, then reloads so list positions match
     * the rows again; the dialog closes whether or not a row was deleted.
     */
    private void deleteEntry(int position, Dialog dialog, View view) {
        int idValue = Integer.parseInt((String) entryIds.get(position));
        if (idValue > 0) {
            Toast.makeText(getApplicationContext(),
                    (String) entryHeights.get(position) + " " + getString(R.string.silindi),
                    Toast.LENGTH_SHORT).show();
            database.delete(tableName, "id=" + (String) entryIds.get(position), null);
            loadEntries();
        }
        dialog.cancel();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Uses the shared dialog layout as a delete prompt: delb deletes, cancelb closes and editb is
     * hidden. Returning true consumes the long press, so no tap follows it.
     */
    private boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.text);
        dialogMessage.setText(getString(R.string.napcan));
        Button deleteButton = (Button) dialog.findViewById(R.id.delb);
        deleteButton.setOnClickListener(v -> deleteEntry(position, dialog, v));
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelb);
        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));
        Button editButton = (Button) dialog.findViewById(R.id.editb);
        editButton.setVisibility(View.INVISIBLE);
        dialog.show();
        return true;
    }

    private void onKiloGraphClick(View view) {
        Intent graphIntent = new Intent(getApplicationContext(), GraphBoy.class);
        graphIntent.putExtra("boy", false);
        startActivity(graphIntent);
    }

    private void onBoyGraphClick(View view) {
        Intent graphIntent = new Intent(getApplicationContext(), GraphBoy.class);
        graphIntent.putExtra("boy", true);
        startActivity(graphIntent);
    }


    boolean isSibling;
    boolean isMale;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private TextView titleView;
    private LinearLayout titleLayout;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String babyName;

    /**
     * Reads every row whose ad equals the table maximum; if several rows tie, the last one read
     * wins. commit writes synchronously, so the values are stored before the method returns.
     */
    private void saveLastValues() {
        Cursor result = database.rawQuery("SELECT * FROM " + tableName + " WHERE ad = (SELECT MAX(ad) FROM " + tableName + " ) ", null);
        if (result != null && result.getCount() > 0) {
            if (result.moveToFirst()) {
                do {
                    lastHeight = result.getInt(result.getColumnIndex("dogum"));
                    lastWeight = result.getInt(result.getColumnIndex("yas"));
                } while (result.moveToNext());
            }
        }
        result.close();
        prefsEditor.putInt("boy", lastHeight);
        prefsEditor.putInt("kilo", lastWeight);
        prefsEditor.commit();
    }

    /**
     * Animates alpha only and never changes the view's visibility property; setFillAfter keeps the
     * final alpha after the animation ends, and a duration of 0 applies it at once.
     */
    public static void fadeView(View view, long duration, int visibilityCode) {
        Animation fadeAnimation;
        if (visibilityCode == View.VISIBLE) {
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);
        view.startAnimation(fadeAnimation);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        titleView = (TextView) findViewById(R.id.main_textview_title);
        titleLayout = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        appBar = (AppBarLayout) findViewById(R.id.main_appbar);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when the bar is expanded to minus the total range when it is
        // collapsed, so percentage runs from 0 to 1. A range of 400 and an offset of -200 give
        // 0.5, which hides the title block while the toolbar title stays hidden.
        int scrollRange = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) scrollRange;
        updateTitleVisibility(percentage);
        updateTitleTextVisibility(percentage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gelisimi);

        initViews();

        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        photoView = (ImageView) findViewById(R.id.rsm);

        // geliskayit reads the same file and the same kardesim key, so both screens pick the same
        // table.
        prefs = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isMale = prefs.getBoolean("erkek", true);

        toolbar.setTitle("");
        appBar.addOnOffsetChangedListener(this);

        try {
            isSibling = prefs.getBoolean("kardesim", isSibling);
        } catch (Exception e) {
            isSibling = false;
        }
        // The sibling flag selects the name key, the photo file and the table together.
        if (isSibling) {
            babyName = prefs.getString("adikardes", "Babykardes");
            photoFileName = "/babykardes.png";
            tableName = "userm33";
        } else {
            babyName = prefs.getString("adi", "Baby");
            photoFileName = "/baby.png";
            tableName = "userm3";
        }
        frameLayout = (FrameLayout) findViewById(R.id.frm);
        listView = (ListView) findViewById(R.id.List);

        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.asiekle);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        fab.setAnimation(scaleAnimation);

        // Runs before the list is built; onResume calls it again after loadEntries.
        saveLastValues();

        try {
            // Concatenates the external files directory, /info and the photo name into one path;
            // if the file is absent, photoPath is cleared and the bundled drawable is shown.
            photoPath = new File(this.getApplicationContext().getExternalFilesDir(null), "/info") + photoFileName;
            File photoFile = new File(photoPath);
            if (photoFile.exists()) {
                Bitmap photoBitmap = BitmapFactory.decodeFile(photoPath);
                photoView.setImageBitmap(photoBitmap);
                System.gc();
            } else {
                photoPath = null;
                photoView.setImageResource(R.drawable.resm);
            }
        } catch (NullPointerException e) {
            photoView.setImageResource(R.drawable.resm);
        }

        setSupportActionBar(toolbar);
        TextView nameTextView = (TextView) findViewById(R.id.txadi);
        nameTextView.setText(babyName);
        // A zero-length fade hides the toolbar title at start, which matches titleVisible being
        // false.
        fadeView(titleView, 0L, View.INVISIBLE);

        // Only the male setting recolors the toolbar and frame; otherwise the layout's own colors
        // stay.
        if (isMale) {
            toolbar.setBackgroundColor(Color.parseColor("#536DFE"));
            frameLayout.setBackgroundColor(Color.parseColor("#536DFE"));
        }

        fab.setOnClickListener(v -> onAddClick(v));

        listView.setOnItemClickListener((parent, view, position, id) ->
                onItemClick(parent, view, position, id));

        listView.setOnItemLongClickListener((parent, view, position, id) ->
                onItemLongClick(parent, view, position, id));

        findViewById(R.id.kilograf).setOnClickListener(v -> onKiloGraphClick(v));

        findViewById(R.id.boygraf).setOnClickListener(v -> onBoyGraphClick(v));
    }

    @Override
    protected void onResume() {
        // Runs at first start and after each return from geliskayit or GraphBoy, so inserts, edits
        // and deletes made there show in the list and in the stored last values.
        loadEntries();
        saveLastValues();
        super.onResume();
    }

}
