/*
 * Shows one baby's growth measurements, the tip=6 rows of babydata, as a list under a collapsing
 * app bar with the baby's picture and name. onCreate reads sex, name, id and unit settings from
 * preferences, binds and styles the views, and wires list taps to geliskayiti for editing and long
 * presses to a delete dialog. onResume reloads the list every time, so rows added or changed
 * elsewhere appear. The ad, yon and notlar columns are read into lastHeight, lastWeight and
 * lastHeadSize, then converted with cmFactor and kgFactor for display. As the bar collapses,
 * onOffsetChanged fades the title block out and the toolbar title in.
 */
package com.obnefen.babyfree.displayactivities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.activities.geliskayiti;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.DisplayAdapterbes;
import com.obnefen.babyfree.clases.resimGosterme;
import com.obnefen.babyfree.graphs.GraphBoyu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class Displaygelisim extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Six parallel lists: index i of each belongs to the row at list position i. They are final
     * and are cleared and refilled on each load.
     */
    private final ArrayList ids = new ArrayList();
    private final ArrayList heights = new ArrayList();
    private final ArrayList months = new ArrayList();
    private final ArrayList headSizes = new ArrayList();
    private final ArrayList weights = new ArrayList();
    private final ArrayList dates = new ArrayList();
    boolean isBoy;
    String lastDate;
    String imagePath;
    String babyName;
    String tableName;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private ListView listView;
    Intent intent;
    int weightUnit;
    int lengthUnit;
    double lastHeight;
    double lastHeadSize;
    double lastWeight;
    private SQLiteDatabase database;
    ImageView babyImage;
    FloatingActionButton addButton;

    FrameLayout contentFrame;
    private Toolbar toolbar;
    private TextView mainTitle;
    private LinearLayout titleLayout;
    private AppBarLayout appBar;
    private TextView nameText;

    int babyId = 2;
    /**
     * These flags record the result of the last fade, so each fade runs once per threshold
     * crossing instead of on every offset callback.
     */
    private boolean titleShown = false;
    private boolean infoShown = true;
    /**
     * cmFactor divides lengths and kgFactor multiplies weight. A value of 1.0 shows the stored
     * number unchanged.
     */
    double cmFactor = 1.0;
    double kgFactor = 1.0;

    /**
     * Hides the title block once the bar is at least 30% collapsed and shows it again below that.
     * For example, 0.45 hides it and 0.2 brings it back.
     */
    private void updateInfoVisibility(float collapseFraction) {
        if (collapseFraction >= 0.3f) {
            if (infoShown) {
                fadeView(titleLayout, 200, View.INVISIBLE);
                infoShown = false;
            }
        } else if (!infoShown) {
            fadeView(titleLayout, 200, View.VISIBLE);
            infoShown = true;
        }
    }

    /**
     * The toolbar title appears only from 90% collapse upward, so between 0.3 and 0.9 neither
     * title is shown.
     */
    private void updateTitleVisibility(float collapseFraction) {
        if (collapseFraction >= 0.9f) {
            if (!titleShown) {
                fadeView(mainTitle, 200, View.VISIBLE);
                titleShown = true;
            }
        } else if (titleShown) {
            fadeView(mainTitle, 200, View.INVISIBLE);
            titleShown = false;
        }
    }

    /**
     * add true opens geliskayiti for a new entry. The list picks the entry up in onResume.
     */
    private void openAddEntry(View view) {
        Intent addIntent = new Intent(getApplicationContext(), geliskayiti.class);
        addIntent.putExtra("add", true);
        startActivity(addIntent);
    }

    /**
     * Only rows with a positive id open the editor. The displayed, already converted values are
     * parsed back to doubles and sent with the id.
     */
    private void openEditEntry(AdapterView parent, View itemView, int position, long id) {
        if (Integer.parseInt((String) ids.get(position)) > 0) {
            intent = new Intent(getApplicationContext(), geliskayiti.class);
            intent.putExtra("ay", (String) months.get(position));
            intent.putExtra("tarihi", (String) dates.get(position));
            intent.putExtra("kilo", Double.parseDouble((String) weights.get(position)));
            intent.putExtra("boy", Double.parseDouble((String) heights.get(position)));
            intent.putExtra("bas", Double.parseDouble((String) headSizes.get(position)));
            intent.putExtra("ID", (String) ids.get(position));
            intent.putExtra("add", false);
            startActivity(intent);
        }
    }

    /**
     * Deletes only rows with a positive id, but the dialog closes either way.
     */
    private void deleteEntry(int position, Dialog dialog, View view) {
        if (Integer.parseInt((String) ids.get(position)) > 0) {
            Toast.makeText(getApplicationContext(), heights.get(position) + " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
            database.delete(tableName, "id=" + ids.get(position), null);
            loadEntries();
        }
        dialog.cancel();
    }

    private static void cancelDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Returning true consumes the long press, so the tap handler does not also open the editor.
     */
    private boolean showEntryMenu(AdapterView parent, View itemView, int position, long id) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView dialogText = dialog.findViewById(R.id.text);
        dialogText.setText(getString(R.string.napcan));
        Button deleteButton = dialog.findViewById(R.id.delb);
        deleteButton.setOnClickListener(btn -> deleteEntry(position, dialog, btn));
        Button cancelButton = dialog.findViewById(R.id.cancelb);
        cancelButton.setOnClickListener(btn -> cancelDialog(dialog, btn));
        Button editButton = dialog.findViewById(R.id.editb);
        editButton.setVisibility(View.INVISIBLE);
        dialog.show();
        return true;
    }

    private void openGrowthGraph(View view) {
        Intent graphIntent = new Intent(getApplicationContext(), GraphBoyu.class);
        graphIntent.putExtra("boy", true);
        startActivity(graphIntent);
    }

    private void loadLatestMeasurement() {
        // Reads this baby's tip=6 row whose ad equals the subquery's MAX(ad). With several matches
        // the last row read wins. With none, the three last* fields keep their earlier values.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE  bebe =  " + babyId + "  and  tip=6 and ad = (SELECT MAX(ad) FROM " + tableName + " ) ", null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    lastHeight = cursor.getDouble(cursor.getColumnIndex("ad"));
                    lastWeight = cursor.getDouble(cursor.getColumnIndex("yon"));
                    lastHeadSize = cursor.getDouble(cursor.getColumnIndex("notlar"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    /**
     * Only alpha is animated; endVisibility picks the direction and the view's visibility property
     * is never changed. setFillAfter keeps the final alpha, so a faded-out view stays transparent.
     * A duration of 0 applies the end state at once.
     */
    public static void fadeView(View view, long duration, int endVisibility) {
        Animation alphaAnim;
        if (endVisibility == View.VISIBLE) {
            alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        } else {
            alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        }
        alphaAnim.setDuration(duration);
        alphaAnim.setFillAfter(true);
        view.startAnimation(alphaAnim);
    }

    /**
     * Must run before setupViews, which uses toolbar, appBar and mainTitle.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.main_toolbar);
        mainTitle = findViewById(R.id.main_textview_title);
        titleLayout = findViewById(R.id.main_linearlayout_title);
        appBar = findViewById(R.id.main_appbar);
    }

    private void loadEntries() {
        // geliskayiti may have changed the units since the last load. It reads the values passed
        // on edit in the units it shows, so they are converted with the current ones.
        cmFactor = prefs.getInt("cm", 0) == 1 ? 2.54 : 1.0;
        kgFactor = prefs.getInt("kg", 0) == 1 ? 0.002204623 : 1.0;
        // Orders by ascending id, so the oldest row comes first. The last* fields end holding the
        // newest row's values.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " where bebe =  " + babyId + "  and  tip=6 ORDER BY id ASC ", null);
        if (cursor != null) {
            ids.clear();
            heights.clear();
            months.clear();
            dates.clear();
            headSizes.clear();
            weights.clear();
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getString(cursor.getColumnIndex("id")));
                    // saatay is read as an int and stored as text for the adapter.
                    months.add(cursor.getInt(cursor.getColumnIndex("saatay")) + "");
                    lastDate = cursor.getString(cursor.getColumnIndex("tarih"));
                    // A null or "0" tarih gets a fixed placeholder date, so every row has a date
                    // entry and the lists stay the same length.
                    if (lastDate != null && !lastDate.equals("0")) {
                        dates.add(lastDate);
                    } else {
                        dates.add("01/06/20");
                    }
                    lastHeight = cursor.getDouble(cursor.getColumnIndex("ad"));
                    lastWeight = cursor.getDouble(cursor.getColumnIndex("yon"));
                    lastHeadSize = cursor.getDouble(cursor.getColumnIndex("notlar"));
                    // Convert to the chosen units, truncated to two decimals
                    heights.add(Math.floor(lastHeight / cmFactor * 100) / 100 + "");
                    // For example, 50 / 2.54 = 19.685, times 100 is 1968.5, floored to 1968,
                    // giving 19.68. Likewise 3500 × 0.002204623 = 7.716, which shows as 7.71.
                    weights.add(Math.floor(lastWeight * kgFactor * 100) / 100 + "");
                    headSizes.add(Math.floor(lastHeadSize / cmFactor * 100) / 100 + "");
                } while (cursor.moveToNext());
            }
            // A new adapter is set on each load over the same list objects.
            DisplayAdapterbes adapter = new DisplayAdapterbes(this, ids, dates, months, heights, headSizes, weights);
            listView.setAdapter(adapter);
            cursor.close();
        }
    }

    /**
     * Falls back to R.drawable.resm when resimGoster returns null for the path.
     */
    void loadBabyImage(String path) {
        resimGosterme imageHelper = new resimGosterme(this);
        Bitmap bitmap = imageHelper.resimGoster(path);
        if (bitmap != null) {
            babyImage.setImageBitmap(imageHelper.resimGoster(path));
            System.gc();
        } else {
            babyImage.setImageResource(R.drawable.resm);
        }
    }

    /**
     * Runs after bindViews, and after isBoy has been read, since it uses both.
     */
    void setupViews() {
        babyImage = findViewById(R.id.rsm);
        FrameLayout placeholderLayout = findViewById(R.id.placeholder);
        contentFrame = findViewById(R.id.frm);
        listView = findViewById(R.id.List);
        toolbar.setTitle("");
        appBar.addOnOffsetChangedListener(this);
        addButton = findViewById(R.id.asiekle);
        Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
        addButton.setAnimation(scaleAnim);
        setSupportActionBar(toolbar);
        nameText = findViewById(R.id.txadi);
        // A zero duration makes the toolbar title transparent at once, matching titleShown false.
        fadeView(mainTitle, 0, View.INVISIBLE);
        // Only when isBoy is true do the toolbar, content frame and placeholder get the fixed
        // color; otherwise they keep their layout colors.
        if (isBoy) {
            toolbar.setBackgroundColor(Color.parseColor("#536DFE"));
            contentFrame.setBackgroundColor(Color.parseColor("#536DFE"));
            placeholderLayout.setBackgroundColor(Color.parseColor("#536DFE"));
        }
        findViewById(R.id.boygraf).setOnClickListener(view -> openGrowthGraph(view));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        // offset is 0 when the bar is expanded and minus the scroll range when it is fully
        // collapsed. With a range of 400, -120 gives 0.3, which hides the info block, and -360
        // gives 0.9, which shows the title.
        float collapseFraction = Math.abs(offset) / (float) scrollRange;
        updateInfoVisibility(collapseFraction);
        updateTitleVisibility(collapseFraction);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgelisimi);
        bindViews();
        database = new DbHelpers(this).getWritableDatabase();
        tableName = "babydata";
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isBoy = prefs.getBoolean("erkek", true);
        babyName = prefs.getString("adi", "Baby");
        // Built from babyName, so the name must be read first.
        imagePath = "/" + babyName + ".png";
        babyId = prefs.getInt("babyid", babyId);
        lengthUnit = prefs.getInt("cm", 0);
        weightUnit = prefs.getInt("kg", 0);
        // Factors are set before any load. loadEntries first runs in onResume, after onCreate, and
        // sets them again from the preferences on every load.
        if (weightUnit == 1) {
            kgFactor = 0.002204623;
        }
        if (lengthUnit == 1) {
            cmFactor = 2.54;
        }
        setupViews();
        loadLatestMeasurement();
        // Runs after setupViews, because babyImage and nameText are assigned there.
        loadBabyImage(imagePath);
        nameText.setText(babyName);
        addButton.setOnClickListener(view -> openAddEntry(view));
        listView.setOnItemClickListener((parent, view, position, id) -> openEditEntry(parent, view, position, id));
        listView.setOnItemLongClickListener((parent, view, position, id) -> showEntryMenu(parent, view, position, id));
    }

    @Override
    protected void onResume() {
        loadEntries();
        // Runs after loadEntries, so a matching row here replaces the last* values that
        // loadEntries left.
        loadLatestMeasurement();
        super.onResume();
    }
}
