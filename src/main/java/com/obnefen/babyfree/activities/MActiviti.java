/*
 * Shows a dashboard for one baby, built from the SQLite table "babydata" and the SharedPreferences
 * file "ayarimXML". onCreate sets the saved locale before inflating the layout and opens the
 * database. It then runs loadLatestData, which finds the baby's id by name and reads the profile
 * row and the newest row of each event type. Next applyTheme binds most views, click listeners and
 * ads are set up, and derived values are written back to preferences. Each navigation handler
 * stores its target in the shared intent field before starting it directly or through
 * showInterstitialThenStart. onResume reloads the photo and data so the summary is current again.
 */
package com.obnefen.babyfree.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.Tarihne;
import com.obnefen.babyfree.clases.resimGosterme;
import com.obnefen.babyfree.displayactivities.Displaybakim;
import com.obnefen.babyfree.displayactivities.Displayemzirmen;
import com.obnefen.babyfree.displayactivities.Displaygelisim;
import com.obnefen.babyfree.displayactivities.Displaygunlk;
import com.obnefen.babyfree.displayactivities.Displaykatigd;
import com.obnefen.babyfree.displayactivities.Displaysaglik;
import com.obnefen.babyfree.displayactivities.Displayuykum;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.format.DateTimeFormat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MActiviti extends AppCompatActivity {
	/**
	 * These views are assigned in applyTheme rather than bindViews, so setText calls and
	 * refreshTexts only work once applyTheme has run.
	 */
	TextView nameText, ageText, feedingText, sleepText,  diaperText, healthText, breastfeedingText, activityText, weightText, monthsText;
	ImageView babyPhoto;
	FloatingActionButton menuFab, readFab;
	Animation anime, scaleAnim;
	String photoPath;
	private  InterstitialAd interstitialAd;
	/**
	 * Launch counter saved under "airs"; showAdsIfNeeded increments it, and the stored value sets
	 * which launches load an interstitial.
	 */
	int  adCounter=1;
	int ageMonths;
	FrameLayout frameFrm,placeholderFrame;
	private Boolean defaultFlag = false;
	int heightCm, weightGrams;
	/**
	 * Filled by loadLatestData from the newest row of each event type, or with placeholder text
	 * when none exists. If a query throws, the values from the previous load stay, and on a first
	 * load they stay null.
	 */
	String lastBreastfeedingTime, lastBreastfeedingInfo, lastFeedTime, lastFeedInfo, lastSleepTime, lastSleepDuration;
	String lastDiaperInfo, lastDiaperTime, lastDiaperKind, lastActivityDuration, lastActivityInfo, lastActivityTime, lastHealthTime, lastHealthDuration, lastHealthInfo;
	/**
	 * Pending navigation target shared by every open* method and the ad callbacks. A deferred
	 * start after an ad uses whatever intent is stored when the callback fires.
	 */
	Intent intent;
	String tableName = "babydata", todayDate, language;
    String babyName ;
    /**
     * Static and written only as a side effect of computeAgeMonths, so it holds the day count from
     * the most recent call in any instance.
     */
    static int ageDays;
	/**
	 * Static, so the value survives across activity instances. loadLatestData replaces it from the
	 * profile row or a fallback, but leaves it unchanged when its query throws.
	 */
	private static String birthDate="10/07/2023";
	private Toolbar toolbar;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Replaced in onCreate by the "mavim" preference, which defaults to the gender read from the
	 * database.
	 */
	int theme = 1;
	int gender= 1;
	/**
	 * Starts from the "babyid" preference and is then replaced by the id of the type-1 row whose
	 * name matches babyName, if such a row exists.
	 */
	int babyId = 2;
	/**
	 * Read from the "alim" preference; when true, no ad is loaded or shown and navigation always
	 * starts directly.
	 */
	boolean adsDisabled = false;
    boolean hasMultipleChildren = false;
	private  SQLiteDatabase database;

	private void bindViews() {
		toolbar = findViewById(R.id.main_toolbar);
	}

	/**
	 * Picks the permission by API level. Levels 24 to 29 check WRITE_EXTERNAL_STORAGE, 30 and
	 * above check MANAGE_EXTERNAL_STORAGE, and 23 and below return at once.
	 */
	private void checkStoragePermission() {
		int sdkInt = Build.VERSION.SDK_INT;

		if (sdkInt > Build.VERSION_CODES.M && sdkInt < Build.VERSION_CODES.R) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				// The request uses code 123 and is skipped when the platform says a rationale
				// should be shown. In both cases the method returns without waiting for the
				// result.
				if (!shouldShowRequestPermissionRationale("123")) {
					ActivityCompat.requestPermissions(
							this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							123);
				}
				return;
			}
		} else if (sdkInt > Build.VERSION_CODES.Q) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				if (!shouldShowRequestPermissionRationale("123")) {
					ActivityCompat.requestPermissions(
							this,
							new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE},
							123);
				}
				return;
			}
		} else {
			return;
		}

		Toast.makeText(this, "Permison Failed!!!", Toast.LENGTH_LONG).show();
	}

	// Computes the baby's age in months from the birth date and stores the age in days
	public static int computeAgeMonths() {
        int computedMonths;

        try {
			// Joda parses the "dd/MM/YYYY" text into a date with no time part. A string in any
			// other shape throws and goes to the fallback below.
			LocalDate birth = DateTimeFormat.forPattern("dd/MM/YYYY").parseLocalDate(birthDate);
			LocalDate today = LocalDate.now();
			ageDays = Days.daysBetween(birth, today).getDays();
			// Only whole months are counted. A birth on the 10th of one month with today on the
			// 9th two months later gives 1 month, not 2.
			computedMonths = Months.monthsBetween(birth, today).getMonths();
            Log.v("ayay", birthDate+"d"+ageDays + "m"+computedMonths);
        } catch(Exception e){
            // On any failure the method returns 1 month and leaves ageDays at its previous value.
            computedMonths=1;
            Log.w("ayay", birthDate+"hata"+e);
        }
        return computedMonths;
    }

    /**
     * Counts distinct names among type-1 rows, and any count above one sets the flag. The flag is
     * only ever set to true here, never reset to false.
     */
    private boolean checkMultipleChildren() {
        try {
            Cursor cursor = database.rawQuery("SELECT  DISTINCT AD  FROM "+ tableName + " WHERE tip=1" , null);
            if (cursor.moveToFirst() && cursor.getCount()>1) hasMultipleChildren = true;
            cursor.close();
        } catch(Exception e)
        {
            Log.w("hata","mactiviti 11VT hatas\u0131"+ e);
        }

        return hasMultipleChildren;
    }

    /**
     * The FAB handlers build the same intents as the matching card handlers further down. Growth,
     * feeding, solid food, bath and menu go through the interstitial path, while sleep, activity,
     * health and daily start directly.
     */
    private void openGrowthFromFab(View view) {
		intent = new Intent(getApplicationContext(), Displaygelisim.class);
        showInterstitialThenStart();
	}

	private void openFeedingFromFab(View view) {
		intent = new Intent(getApplicationContext(), Displayemzirmen.class);
        showInterstitialThenStart();
	}

	private void openSolidFoodFromFab(View view) {
		intent = new Intent(getApplicationContext(), Displaykatigd.class);
        showInterstitialThenStart();
	}

	private void openSleepFromFab(View view) {
		intent = new Intent(getApplicationContext(), Displayuykum.class);
		startActivity(intent);
	}

	private void openBathFromFab(View view) {
		intent = new Intent(getApplicationContext(), Displaybakim.class);
		// The "tip" extra (1 here, 2 in the activity handlers) is the only difference between the
		// two ways Displaybakim is opened.
		intent.putExtra("tip", 1);
        showInterstitialThenStart();
	}

	private void openActivityFromFab(View view) {
		intent = new Intent(getApplicationContext(), Displaybakim.class);
		intent.putExtra("tip", 2);
		startActivity(intent);
	}

	private void openHealthFromFab(View view) {
		intent = new Intent(getApplicationContext(), Displaysaglik.class);
		startActivity(intent);
	}

	private void openDailyPage(View view) {
		intent = new Intent(getApplicationContext(), Displaygunlk.class);
		startActivity(intent);
	}

	private void openMenu(View view) {
		menuFab.startAnimation(anime);
		intent = new Intent(this, Menumi.class);
        showInterstitialThenStart();
	}

	private void openGrowthPage(View view) {
		intent = new Intent(getApplicationContext(), Displaygelisim.class);
        showInterstitialThenStart();
	}

	private void openFeedingPage(View view) {
		intent = new Intent(getApplicationContext(), Displayemzirmen.class);
        showInterstitialThenStart();
	}

	private void openSolidFoodPage(View view) {
		intent = new Intent(getApplicationContext(), Displaykatigd.class);
        showInterstitialThenStart();
	}

	private void openSleepPage(View view) {
		intent = new Intent(getApplicationContext(), Displayuykum.class);
		startActivity(intent);
	}

	private void openBathPage(View view) {
		intent = new Intent(getApplicationContext(), Displaybakim.class);
		intent.putExtra("tip", 1);
        showInterstitialThenStart();
	}

	private void openActivityPage(View view) {
		intent = new Intent(getApplicationContext(), Displaybakim.class);
		intent.putExtra("tip", 2);
		startActivity(intent);
	}

	private void openHealthPage(View view) {
		intent = new Intent(getApplicationContext(), Displaysaglik.class);
		startActivity(intent);
	}

	private void openReadingMenu(View view) {
		intent = new Intent(getApplicationContext(), Menumoku.class);
		// CLEAR_TOP plus finish() removes this dashboard once the reading menu is started or its
		// ad is shown.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showInterstitialThenStart();
		finish();
	}

	private void openPhotoPage(View view) {
		// The permission check does not block: ResimActiviti is started with "act" = 2 whether or
		// not permission is granted.
		checkStoragePermission();
		intent = new Intent(this, ResimActiviti.class);
		intent.putExtra("act", 2);
		startActivity(intent);
	}

	/**
	 * Empty callback passed to MobileAds.initialize, whose initialization status is not used.
	 */
	private static void onAdsInitialized(InitializationStatus initializationStatus) {
	}

	private void loadLatestData() {
		// todayDate comes from Tarihne and is used only in the placeholder strings when an event
		// type has no rows.
		Tarihne tarihObj = new Tarihne();
		tarihObj.tarih();
		todayDate = tarihObj.gun;

        try {
            // The name is bound as a query parameter. With no matching row, babyId keeps the value
            // read from preferences.
            Cursor cursor = database.rawQuery("SELECT id FROM "+ tableName + " WHERE tip=1 and ad = ?", new String[]{babyName});
            if (cursor.moveToFirst()) babyId=cursor.getInt(cursor.getColumnIndex("id"));
            cursor.close();
        }
        catch(Exception e)
        {
            Log.w("hata","mactiviti 1VT hatas\u0131"+ e);
        }
        try {
            // The profile query reads the type-1 rows for this baby; when several rows match, the
            // last row's name, birth date and gender win. If "topsure" is not an integer, parseInt
            // throws and the catch leaves gender unchanged. Because name and birth date are read
            // first, they keep the new values.
            Cursor cursor = database.rawQuery("SELECT * FROM "+ tableName + " WHERE tip=1 and bebe = " + babyId + "  ", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    babyName = cursor.getString(cursor.getColumnIndex("ad"));
                    birthDate = cursor.getString(cursor.getColumnIndex("tarih"));
                    gender = Integer.parseInt(cursor.getString(cursor.getColumnIndex("topsure")));
                    if (!cursor.moveToNext())break;
                }
            } else {
                // With no profile row, this fallback birth date feeds computeAgeMonths.
                birthDate="01/05/2021";
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.w("hata","mactiviti 2VT hatas\u0131"+ e);
        }
        try {
            // Growth entries are type 6; the row with the largest saatay is taken as the newest.
            // Ties are resolved by the loop keeping the last row read. With no rows, both values
            // reset to 0.
            Cursor cursor = database.rawQuery("SELECT * FROM "+ tableName + " WHERE tip=6 and bebe = " + babyId + "  and saatay = " + "(SELECT MAX(saatay) FROM "+ tableName + "  WHERE tip=6 and bebe = " + babyId + ") ", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    heightCm = cursor.getInt(cursor.getColumnIndex("ad"));
                    weightGrams = cursor.getInt(cursor.getColumnIndex("yon"));
                    if (!cursor.moveToNext())break;
                }
            } else  {
                weightGrams = 0;
                heightCm = 0;
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.w("hata","mactiviti 3VT hatas\u0131"+ e);
        }
        try {
            // MAX(id) selects the most recently inserted breastfeeding record, not the latest by
            // date or time.
            Cursor cursor = database.rawQuery("SELECT * FROM "+ tableName + " WHERE id = (SELECT MAX(id) FROM "+ tableName + " WHERE bebe =  " + babyId + "  and tip=5) ", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    lastBreastfeedingTime = cursor.getString(cursor.getColumnIndex("saatay"));
                    // The display text is the "yon" and "sure" columns joined by a space.
                    lastBreastfeedingInfo = cursor.getString(cursor.getColumnIndex("yon")) + " " + cursor.getString(cursor.getColumnIndex("sure"));
                    if (!cursor.moveToNext())break;
                }
            } else  {
                lastBreastfeedingInfo = "  mn.";
                lastBreastfeedingTime = todayDate + "  - 0";
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.w("hata","mactiviti 4VT hatas\u0131"+ e);
        }
        try {
            // Types 10 and 11 both count as feeding entries. Of these, the row with the largest id
            // is shown, and the time text gets two trailing spaces before refreshTexts adds its
            // own separator.
            Cursor cursor = database.rawQuery("SELECT * FROM "+ tableName + " WHERE id = (SELECT MAX(id) FROM "+ tableName + " WHERE bebe =  " + babyId + "  and tip>9 and tip<12 ) ", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    lastFeedTime = cursor.getString(cursor.getColumnIndex("saatay")) + "  ";
                    lastFeedInfo =  cursor.getString(cursor.getColumnIndex("yon")) + "  " + cursor.getString(cursor.getColumnIndex("sure"));
                    if (!cursor.moveToNext()) break;
                }
            } else  {
                lastFeedInfo = getString(R.string.biberon);
                lastFeedTime =  todayDate + "  -  0 ml ";
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.w("hata","mactiviti 5VT hatas\u0131"+ e);
        }
        try {
            // Sleep entries are type 8, and the display time joins the "tarih" and "saatay"
            // columns.
            Cursor cursor = database.rawQuery("SELECT * FROM "+ tableName + " WHERE id = (SELECT MAX(id) FROM  "+  tableName + " WHERE bebe =  " + babyId + "  and tip=8 ) ", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    lastSleepTime = cursor.getString(cursor.getColumnIndex("tarih"));
                    lastSleepTime = lastSleepTime + "  " + cursor.getString(cursor.getColumnIndex("saatay"));
                    lastSleepDuration = cursor.getString(cursor.getColumnIndex("sure"));
                    if (!cursor.moveToNext())break;
                }
            } else {
                lastSleepDuration = "0 mn.";
                lastSleepTime = todayDate + "   - ";
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.w("hata","mactiviti 6VT hatas\u0131"+ e);
        }
        try {
            // Diaper entries are type 13, and the time text is built from date and time the same
            // way as for sleep.
            Cursor cursor = database.rawQuery("SELECT * FROM "+ tableName + " WHERE id = (SELECT MAX(id) FROM "+ tableName  + " WHERE bebe =  " + babyId + "  and   tip=13 ) ", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    lastDiaperTime = cursor.getString(cursor.getColumnIndex("tarih"));
                    lastDiaperInfo =   cursor.getString(cursor.getColumnIndex("sure"));
                    lastDiaperKind = cursor.getString(cursor.getColumnIndex("yon"));
                    lastDiaperTime = lastDiaperTime + " " + cursor.getString(cursor.getColumnIndex("saatay"));
                    if (!cursor.moveToNext())break;
                }
            } else {
                lastDiaperTime = todayDate + "    - ";
                lastDiaperInfo = getString(R.string.kuru)+" ";
                lastDiaperKind = " -";
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.w("hata","mactiviti 7VT hatas\u0131"+ e);
        }
        try {
            // Activity entries are type 15. In the placeholder branch the string resource goes
            // into lastActivityDuration and " 0 mn." into lastActivityInfo. refreshTexts prints
            // them in the order time, info, duration.
            Cursor cursor = database.rawQuery("SELECT * FROM "+ tableName + " WHERE id = (SELECT MAX(id) FROM "+  tableName + " WHERE bebe =  " + babyId + "  and tip=15) ", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    lastActivityTime = cursor.getString(cursor.getColumnIndex("tarih"));
                    lastActivityDuration = cursor.getString(cursor.getColumnIndex("sure"));
                    lastActivityInfo = cursor.getString(cursor.getColumnIndex("yon"));
                    lastActivityTime = lastActivityTime + " " + cursor.getString(cursor.getColumnIndex("saatay"));
                    if (!cursor.moveToNext())break;
                }
            } else {
                lastActivityTime = todayDate + "  -  ";
                lastActivityDuration =    getString(R.string.aktivite);
                lastActivityInfo = " 0 mn.";
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.w("hata","mactiviti 8VT hatas\u0131"+ e);
        }
        try {
            // Health entries are types 16, 17 and 18, and the newest of them by id is shown. With
            // no rows, the time text is empty and the string resources fill the other two fields.
            Cursor cursor = database.rawQuery("SELECT * FROM "+ tableName + " WHERE id = (SELECT MAX(id) FROM "+  tableName + " WHERE bebe =  " + babyId + "  and tip>15 and tip <19 ) ", null);
            if (cursor.moveToFirst()) {
                while (true) {
                    lastHealthTime = cursor.getString(cursor.getColumnIndex("tarih"));
                    lastHealthDuration = cursor.getString(cursor.getColumnIndex("sure"));
                    lastHealthInfo = cursor.getString(cursor.getColumnIndex("yon"));
                    lastHealthTime = lastHealthTime + " " + cursor.getString(cursor.getColumnIndex("saatay"));
                    if (!cursor.moveToNext())break;
                }
            } else   {
                lastHealthTime = "";
                lastHealthDuration =  getString(R.string.iyi);
                lastHealthInfo = getString(R.string.saglik);
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.w("hata","mactiviti 9VT hatas\u0131"+ e);
        }
    }

   // Shows a loaded interstitial first; the pending intent is started once the ad callback fires
   void showInterstitialThenStart() {
        // When an ad is shown, startActivity is not called here. The FullScreenContentCallback set
        // in loadInterstitialAd starts the stored intent after dismissal or a show failure.
        // interstitialAd is cleared once shown, so later calls start directly until another ad
        // loads.
        if (!adsDisabled && interstitialAd != null) {
               interstitialAd.show(MActiviti.this);
            } else {
                startActivity(intent);
         }
    }

    /**
     * Binds the dashboard views and animations, then colours them. Themes 1, 2 and 3 are explicit;
     * any other value, including 0 or a negative number, gets the pink scheme. It must run before
     * setClickListeners and applyLanguage, which use menuFab, readFab and scaleAnim.
     */
    public void applyTheme(int theme) {
		int textColor;
		String themeHex;
		nameText = findViewById(R.id.txadi);
		ageText = findViewById(R.id.txyasi);

		frameFrm = findViewById(R.id.frm);
		placeholderFrame = findViewById(R.id.placeholder);
		babyPhoto = findViewById(R.id.rsm);

		menuFab =  findViewById(R.id.fab);
		readFab = findViewById(R.id.okuma);
		anime = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anime);
		scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

		weightText = findViewById(R.id.tv1);
		breastfeedingText = findViewById(R.id.tv2);
		feedingText = findViewById(R.id.tvk);
		sleepText = findViewById(R.id.tv3);
		diaperText = findViewById(R.id.tv4);
		activityText = findViewById(R.id.tv5);
		healthText = findViewById(R.id.tv6);
		monthsText = findViewById(R.id.texa);

		if (theme==1) {
			themeHex = "#536DFE";
			toolbar.setBackgroundColor(Color.parseColor(themeHex));
			frameFrm.setBackgroundColor(Color.parseColor(themeHex));
			placeholderFrame.setBackgroundColor(Color.parseColor(themeHex));
			// readFab is tinted only in themes 1 and 2. Theme 3 and the default leave it with its
			// layout tint.
			menuFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff4081")));
			readFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff4081")));
          	textColor= Color.parseColor("#536DFE");

        } else if (theme==2) {
			themeHex = "#b000e6";
			toolbar.setBackgroundColor(Color.parseColor(themeHex));
			frameFrm.setBackgroundColor(Color.parseColor(themeHex));
			placeholderFrame.setBackgroundColor(Color.parseColor(themeHex));
			menuFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#43A047")));
			readFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#43A047")));
          	textColor= Color.parseColor("#536DFE");

        } else if (theme==3) {
			themeHex = "#f17a0a";
			toolbar.setBackgroundColor(Color.parseColor(themeHex));
			frameFrm.setBackgroundColor(Color.parseColor(themeHex));
			placeholderFrame.setBackgroundColor(Color.parseColor(themeHex));
			menuFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
          	textColor= Color.parseColor("#536dfe");

        } else {
			themeHex = "#FF4081";
			toolbar.setBackgroundColor(Color.parseColor(themeHex));
			frameFrm.setBackgroundColor(Color.parseColor(themeHex));
			placeholderFrame.setBackgroundColor(Color.parseColor(themeHex));
			menuFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
          	textColor=  Color.parseColor("#FF4081");

        }

		// Among all the views, textColor is applied only to the month count.
		monthsText.setTextColor(textColor);
		// setAnimation only attaches the scale animation to the FAB; it does not start it.
		menuFab.setAnimation(scaleAnim);
	}


    void setClickListeners() {
		menuFab.setOnClickListener(v -> openMenu(v));
		findViewById(R.id.gelisen).setOnClickListener(v -> openGrowthPage(v));
		findViewById(R.id.beslenen).setOnClickListener(v -> openFeedingPage(v));
		findViewById(R.id.katim).setOnClickListener(v -> openSolidFoodPage(v));
		findViewById(R.id.uyuyan).setOnClickListener(v -> openSleepPage(v));
		findViewById(R.id.bezin).setOnClickListener(v -> openBathPage(v));
		findViewById(R.id.aktiviten).setOnClickListener(v -> openActivityPage(v));
		findViewById(R.id.ilacin).setOnClickListener(v -> openHealthPage(v));

		findViewById(R.id.gelisenfab).setOnClickListener(v -> openGrowthFromFab(v));
		findViewById(R.id.beslenenfab).setOnClickListener(v -> openFeedingFromFab(v));
		findViewById(R.id.katifab).setOnClickListener(v -> openSolidFoodFromFab(v));
		findViewById(R.id.uyuyanfab).setOnClickListener(v -> openSleepFromFab(v));
		findViewById(R.id.bezinfab).setOnClickListener(v -> openBathFromFab(v));
		findViewById(R.id.aktivitenfab).setOnClickListener(v -> openActivityFromFab(v));
		findViewById(R.id.ilacinfab).setOnClickListener(v -> openHealthFromFab(v));
		findViewById(R.id.gunluk).setOnClickListener(v -> openDailyPage(v));

		// The child switcher lists the distinct names of type-1 rows. Choosing one saves it as
		// "adi" and recreates the activity, so the next onCreate looks up that baby's id by name.
		findViewById(R.id.kard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> items = new ArrayList<String>();
				try {
					Cursor cursor = database.rawQuery("SELECT  DISTINCT AD  FROM "+ tableName + " WHERE tip=1" , null);
					if (cursor.moveToFirst()) {
						while (true) {
							items.add((cursor.getString(cursor.getColumnIndex("ad"))));
							if (!cursor.moveToNext()) break;
						}
					}
					cursor.close();
					String[] itemArray = items.toArray(new String[items.size()]);
					AlertDialog.Builder builder = new AlertDialog.Builder(MActiviti.this);

					builder.setTitle(getString(R.string.gunce));
					builder.setItems(itemArray, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							Toast.makeText(MActiviti.this, " " + itemArray[item], Toast.LENGTH_LONG).show();
							prefsEditor.putString("adi", "" + itemArray[item]);
							// commit() writes synchronously, so the new name is stored before
							// finish() and the restart read it back.
							prefsEditor.commit();
							finish();
							// Restarting with getIntent() runs onCreate again with the same launch
							// intent, reloading every field for the chosen baby.
							startActivity(getIntent());

						}
					});
					// OK only dismisses; the baby changes only when a list item is tapped.
					builder.setPositiveButton("OK", (dialog, which) -> dismissDialog(dialog, which));
					AlertDialog alert = builder.create();
					alert.show();
				}
				catch(Exception e)
				{
					Log.w("hata","mactiviti 12VT hatas\u0131"+ e);
				}
			}
			private static void dismissDialog(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * The reading FAB is animated and given a listener only when the language is "tr"; for any
	 * other value it stays without a click handler. A null language throws, which is caught and
	 * logged.
	 */
	void applyLanguage(String language) {
    	Log.w("asil", "- dil-" + language);
        try {
        	if (language.equals("tr")) {
				readFab.startAnimation(scaleAnim);
				readFab.setOnClickListener(v -> openReadingMenu(v));
			}
        } catch(Exception ex) {
        	Log.w("asil", "- hata"+ ex);
		}

	}

    void applyLocale() {
    try {
        // An empty "dil" value, the default, leaves the system locale untouched.
        language = prefs.getString("dil", "");
        if (!language.equals("")) {
            Locale myLocale = new Locale(language);
            Configuration conf = new Configuration();
            conf.locale = myLocale;
            conf.setLocale(myLocale);
            // LocaleList exists only from API 24, so older devices get the single locale set on
            // the configuration.
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList localeList = new LocaleList(myLocale);
                LocaleList.setDefault(localeList);
                conf.setLocales(localeList);
            }
            getApplicationContext().createConfigurationContext(conf);
            Locale.setDefault(myLocale);
            // Updating the base context's resources here, before setContentView in onCreate, makes
            // the layout and getString calls use the chosen locale.
            getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        }
    } catch(Exception ex) {
        Log.w("asil", "- hata"+ ex);
    }

    }

    /**
     * Loading is asynchronous. interstitialAd stays null until onAdLoaded, so navigation before
     * then starts directly.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError interstitialAdError) {
                        Log.i("TAG", interstitialAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        onInterstitialLoaded(loadedAd);
                    }

                    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                        MActiviti.this.interstitialAd = interstitialAd;
                        MActiviti.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // After the ad closes, the stored intent is started, completing
                                // the navigation that showed the ad.
                                MActiviti.this.startActivity(intent);
                               }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                MActiviti.this.interstitialAd = null;
                                MActiviti.this.startActivity(intent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference as soon as the ad appears means each
                                // loaded ad is shown at most once.
                                MActiviti.this.interstitialAd = null;
                            }
                        });
                    }
                });
    }

    public void refreshTexts() {
        // Reads only fields filled by loadLatestData, so it must run after it. Any field still
        // null prints as "null".
        feedingText.setText(lastFeedTime + " " + lastFeedInfo + " ");
        sleepText.setText(lastSleepTime + "   " + lastSleepDuration);
        // heightCm holds the "ad" column and weightGrams holds the "yon" column of the newest
        // type-6 row.
        weightText.setText(getString(R.string.boy) + " : " + heightCm + " " + getString(R.string.kilo) + " : " + weightGrams);
        diaperText.setText(lastDiaperTime + "  " + getString(R.string.bez) + " " + lastDiaperInfo);
        healthText.setText(lastHealthTime + " " + lastHealthInfo + " " + lastHealthDuration);
        breastfeedingText.setText(lastBreastfeedingTime + " " + lastBreastfeedingInfo + " ");
        activityText.setText(lastActivityTime + " " + lastActivityInfo + " " + lastActivityDuration);
    }

    // Loads an interstitial on every third launch unless ads were disabled
    public void showAdsIfNeeded() {
        if (!adsDisabled){
            try {
                // The stored count rises by one per call. For example, a stored 5 becomes 6, and 6
                // % 3 == 0 triggers a load; the next two calls skip loading.
                adCounter = 1 + prefs.getInt("airs", 0);
                MobileAds.initialize(this, MActiviti::onAdsInitialized);
                // Only on these calls does an ad get requested; on the others
                // showInterstitialThenStart finds interstitialAd null and starts directly.
                if (adCounter % 3 == 0) loadInterstitialAd();
                prefsEditor.putInt("airs", adCounter);
                prefsEditor.commit();
            } catch (Exception e) {
                Log.d("TAG", "Yok" + e);
            }
        }
    }

    void loadPhoto(String photoPath) {
        resimGosterme resim = new resimGosterme(this);
        // The first resimGoster result is only checked for null; the bitmap set on the view comes
        // from a second call with the same path.
        if (resim.resimGoster(photoPath) != null) {
            babyPhoto.setImageBitmap(resim.resimGoster(photoPath));
            System.gc();
        } else
            babyPhoto.setImageResource(R.drawable.addphoto);
        }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		// Sets Calligraphy's default font for views created after this call.
 		CalligraphyConfig.initDefault( new CalligraphyConfig.Builder()
						.setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
						.setFontAttrId(R.attr.fontPath)
						.build());

		prefs =  getSharedPreferences("ayarimXML", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
        // Runs before setContentView so the inflated layout uses the stored locale. It also sets
        // language, which the check below reads.
        applyLocale();
		setContentView(R.layout.bactivitymain);
		DbHelpers veritabani = new DbHelpers(this);
		database =  veritabani.getWritableDatabase();

        // When a language was stored, it is replaced by the language code of the configuration now
        // in effect. When none was stored, it stays empty and applyLanguage sets no reading
        // listener.
        if (!language.isEmpty()) {
			language = getResources().getConfiguration().locale.getLanguage();
		}
 		bindViews();
        babyName = prefs.getString("adi", "Baby");
		babyId = prefs.getInt("babyid",2);
		adsDisabled = prefs.getBoolean("alim",  false);
		toolbar.setTitle("");
		// The photo path is built from the preference name. loadLatestData may change babyName
		// afterwards, and onResume rebuilds the path.
		photoPath = "/" + babyName +".png";

		// Must run before the theme lookup, because the theme preference defaults to the gender
		// read here, and before computeAgeMonths, which needs the loaded birth date.
		loadLatestData();
		theme = prefs.getInt("mavim",  gender);
		applyTheme(theme);
        loadPhoto(photoPath);
		setClickListeners();

		setSupportActionBar(toolbar);
        showAdsIfNeeded();
		applyLanguage(language);

		// Called after loadLatestData so the age comes from the loaded birth date. ageDays is read
		// on the next line and is set only by this call.
		ageMonths = computeAgeMonths();
		nameText.setText(babyName);
		ageText.setText(ageDays+ " " + getString(R.string.gunluk));
		monthsText.setText(ageMonths+ " " + getString(R.string.aylik));
 		refreshTexts();
 		// The name, gender, months, id and day count are saved to preferences under the keys
 		// below. apply() writes them in the background.
 		prefsEditor.putString("adi", babyName);
		prefsEditor.putInt("cins",gender);

		if (gender==1) {
			prefsEditor.putString("cinsiyet", "erkek");
		} else {
			prefsEditor.putString("cinsiyet", "kiz");
		}
		prefsEditor.putInt("aylik", ageMonths);
		prefsEditor.putInt("babyid", babyId);
		prefsEditor.putInt("gecengun", ageDays);
		prefsEditor.apply();

        // The switcher card stays hidden unless at least two distinct names exist.
        hasMultipleChildren = checkMultipleChildren();
        if (hasMultipleChildren) findViewById(R.id.kard).setVisibility(View.VISIBLE);
 		babyPhoto.setOnClickListener(v -> openPhotoPage(v));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			intent = new Intent(getApplicationContext(), Ayarlar.class);
			startActivity(intent);
		}
		// Returns true for every item, including ones other than settings, so those are treated as
		// handled without any action.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on launch the photo and data load twice.
		// Rebuilding the path picks up a name that loadLatestData may have changed.
		photoPath = "/" + babyName +".png";
		loadPhoto(photoPath);
		loadLatestData();
		refreshTexts();
	}

}
