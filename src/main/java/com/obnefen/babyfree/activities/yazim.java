/*
 * Shows one block of reading text chosen by the "hafta" section number; two sections pick their
 * text from counters kept in shared preferences. onCreate loads the baby name, day count, month
 * count and purchase flags, then sets the toolbar title. It renders the text through updateContent
 * and then runs checkReward. Previous and next buttons change monthCount and re-render, while the
 * home button leaves for Menumi. checkReward compares a day value from Tarihne with a stored day
 * string and may open buys.
 */
package com.obnefen.babyfree.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.Tarihne;
import com.bluejamesbond.text.DocumentView;

public class yazim extends AppCompatActivity {

    DocumentView contentView;
    Tarihne dateHelper;
    boolean bought;
    SharedPreferences prefs;
    /**
     * rewardDay is the current value from Tarihne; lastRewardDay is the stored "odulgunu" value,
     * read as "-" when the key is absent.
     */
    String babyName, rewardDay, lastRewardDay="";
    /**
     * Month index for section 1; 0 and 1 show the same text, and every value above 24 shows the
     * last text.
     */
    int monthCount;
    /**
     * From the "hafta" extra; only 0, 1, 3, 4, 5 and 8 put text into contentView.
     */
    int section;
    /**
     * Day count from preferences that selects the weekly text in section 0.
     */
    int passedDays;
    int babyId=2;
    boolean rewardReceived=false;

    private void onPreviousClick(View view) {
        // Any value below 1 is pulled to 0; from 2 the user steps to 1 and then 0, both showing
        // the first-month text, and further presses stay at 0.
        monthCount--;
        if(monthCount<1)
            monthCount=0;
        updateContent();
    }

    private void onNextClick(View view) {
        // No upper limit here, so past 24 each step keeps showing the final text.
        monthCount++;
        if(monthCount<1)
            monthCount=0;
        updateContent();
    }

    private void onHomeClick(View view) {
        startActivity(new Intent(getApplicationContext(),Menumi.class));
        // Finishing removes this screen, so going back from Menumi does not return here.
        finish();
    }

    void updateContent(){

        // Sections 8, 4, 3 and 5 show one fixed text and ignore both counters; a section outside
        // the listed values leaves contentView unchanged.
        if(section==8){
            contentView.setText( getString(R.string.disler));
        }else if(section==4) {
            contentView.setText( getString(R.string.emzir));
        }else if(section==3) {
            contentView.setText( getString(R.string.besin));
        }else if(section==5) {
            contentView.setText( getString(R.string.tarifler));

        }else if(section==1){
            // Only the monthly section shows the previous/next buttons and hides the home button;
            // other sections leave these views as the layout defines them.
            findViewById(R.id.sonra).setVisibility(View.VISIBLE);
            findViewById(R.id.once).setVisibility(View.VISIBLE);
            findViewById(R.id.fabs).setVisibility(View.GONE);
            // monthCount starts as the stored value plus one; e.g. a stored 3 becomes 4 and shows
            // the dortay text.
            if(monthCount==1||monthCount==0)
                contentView.setText(getString(R.string.biray));
            else if(monthCount==2)
                contentView.setText(getString(R.string.ikiay));
            else if(monthCount==3)
                contentView.setText(getString(R.string.ucay));
            else if(monthCount==4)
                contentView.setText(getString(R.string.dortay));
            else if(monthCount==5)
                contentView.setText(getString(R.string.besay));
            else if(monthCount==6)
                contentView.setText(getString(R.string.altiay));
            else if(monthCount==7)
                contentView.setText(getString(R.string.yediay));
            else if(monthCount==8)
                contentView.setText(getString(R.string.sekizay));
            else if(monthCount==9)
                contentView.setText(getString(R.string.dokuzay));
            else if(monthCount==10)
                contentView.setText(getString(R.string.onay));
            else if(monthCount==11)
                contentView.setText(getString(R.string.onbiray));
            else if(monthCount==12)
                contentView.setText(getString(R.string.onikiay));
            else if(monthCount==13)
                contentView.setText(getString(R.string.onucay));
            else if(monthCount==14)
                contentView.setText(getString(R.string.ondortay));
            else if(monthCount==15)
                contentView.setText(getString(R.string.onbesay));
            else if(monthCount==16)
                contentView.setText(getString(R.string.onaltiaya));
            else if(monthCount==17)
                contentView.setText(getString(R.string.onyediaya));
            else if(monthCount==18)
                contentView.setText(getString(R.string.onsekizaya));
            else if(monthCount==19)
                contentView.setText(getString(R.string.ondokuzaya));
            else if(monthCount==20)
                contentView.setText(getString(R.string.yirmiaya));
            else if(monthCount==21)
                contentView.setText(getString(R.string.yirmibaya));
            else if(monthCount==22)
                contentView.setText(getString(R.string.yirmiiaya));
            else if(monthCount==23)
                contentView.setText(getString(R.string.yirmiuaya));
            else if(monthCount==24)
                contentView.setText(getString(R.string.yirmidaya));
            else if(monthCount>24)
                contentView.setText(getString(R.string.yirmibesaya));

        } else if(section==0){

            // Tests run top to bottom and the first match wins. Ranges are 7 days wide up to 336,
            // then about 30 days each, with 518 to 577 spanning 60, and 760 or more takes the last
            // text. Every int matches some branch, and zero or negative counts take the first.
            // With the default 50, the tests for 49 and below fail and 50 to 56 matches, giving
            // the sekizhafta text.
            if(passedDays<8)
                contentView.setText(getString(R.string.birhafta));
            else if(passedDays<15&&passedDays>7)
                contentView.setText(getString(R.string.ikihafta));
            else if(passedDays<22&&passedDays>14)
                contentView.setText(getString(R.string.uchafta));
            else if(passedDays<29&&passedDays>21)
                contentView.setText(getString(R.string.dorthafta));

            else if(passedDays<37&&passedDays>28)
                contentView.setText(getString(R.string.beshafta));
            else if(passedDays<43&&passedDays>35)
                contentView.setText(getString(R.string.altihafta));
            else if(passedDays<50&&passedDays>42)
                contentView.setText(getString(R.string.yedihafta));
            else if(passedDays<57&&passedDays>49)
                contentView.setText(getString(R.string.sekizhafta));
            else if(passedDays<64&&passedDays>56)
                contentView.setText(getString(R.string.dokuzhafta));
            else if(passedDays<71&&passedDays>63)
                contentView.setText(getString(R.string.onhafta));
            else if(passedDays<78&&passedDays>70)
                contentView.setText(getString(R.string.obirhafta));
            else if(passedDays<85&&passedDays>77)
                contentView.setText(getString(R.string.oikihafta));
            else if(passedDays<92&&passedDays>84)
                contentView.setText(getString(R.string.ouchafta));
            else if(passedDays<99&&passedDays>91)
                contentView.setText(getString(R.string.odorthafta));
            else if(passedDays<106&&passedDays>98)
                contentView.setText(getString(R.string.obeshafta));
            else if(passedDays<113&&passedDays>105)
                contentView.setText(getString(R.string.oaltihafta));
            else if(passedDays<120&&passedDays>112)
                contentView.setText(getString(R.string.oyedihafta));
            else if(passedDays<127&&passedDays>119)
                contentView.setText(getString(R.string.osekizhafta));
            else if(passedDays<134&&passedDays>126)
                contentView.setText(getString(R.string.odokuzhafta));
            else if(passedDays<141&&passedDays>133)
                contentView.setText(getString(R.string.yhafta));
            else if(passedDays<148&&passedDays>140)
                contentView.setText(getString(R.string.ybirhafta));
            else if(passedDays<155&&passedDays>147)
                contentView.setText(getString(R.string.yikihafta));
            else if(passedDays<162&&passedDays>154)
                contentView.setText(getString(R.string.yuchafta));
            else if(passedDays<169&&passedDays>161)
                contentView.setText(getString(R.string.ydorthafta));
            else if(passedDays<176&&passedDays>168)
                contentView.setText(getString(R.string.ybeshafta));
            else if(passedDays<183&&passedDays>175)
                contentView.setText(getString(R.string.yaltihafta));
            else if(passedDays<190&&passedDays>182)
                contentView.setText(getString(R.string.yyedihafta));
            else if(passedDays<197&&passedDays>189)
                contentView.setText(getString(R.string.ysekizhafta));
            else if(passedDays<204&&passedDays>196)
                contentView.setText(getString(R.string.ydokuzhafta));
            else if(passedDays<211&&passedDays>203)
                contentView.setText(getString(R.string.othafta));
            else if(passedDays<218&&passedDays>210)
                contentView.setText(getString(R.string.otbirhafta));
            else if(passedDays<225&&passedDays>217)
                contentView.setText(getString(R.string.otikihafta));
            else if(passedDays<232&&passedDays>224)
                contentView.setText(getString(R.string.otuchafta));
            else if(passedDays<239&&passedDays>231)
                contentView.setText(getString(R.string.otdorthafta));
            else if(passedDays<246&&passedDays>238)
                contentView.setText(getString(R.string.otbeshafta));
            else if(passedDays<253&&passedDays>245)
                contentView.setText(getString(R.string.otaltihafta));
            else if(passedDays<260&&passedDays>252)
                contentView.setText(getString(R.string.otyedihafta));
            else if(passedDays<267&&passedDays>259)
                contentView.setText(getString(R.string.otsekizhafta));
            else if(passedDays<274&&passedDays>266)
                contentView.setText(getString(R.string.otdokuzhafta));
            else if(passedDays<281&&passedDays>273)
                contentView.setText(getString(R.string.khafta));
            else if(passedDays<288&&passedDays>280)
                contentView.setText(getString(R.string.kbirhafta));
            else if(passedDays<295&&passedDays>287)
                contentView.setText(getString(R.string.kikihafta));
            else if(passedDays<302&&passedDays>294)
                contentView.setText(getString(R.string.kuchafta));
            else if(passedDays<309&&passedDays>301)
                contentView.setText(getString(R.string.kdorthafta));
            else if(passedDays<316&&passedDays>308)
                contentView.setText(getString(R.string.kbeshafta));
            else if(passedDays<323&&passedDays>315)
                contentView.setText(getString(R.string.kaltihafta));
            else if(passedDays<330&&passedDays>322)
                contentView.setText(getString(R.string.kyedihafta));
            else if(passedDays<337&&passedDays>329)
                contentView.setText(getString(R.string.ksekizhafta));
            else if(passedDays<367&&passedDays>336)
                contentView.setText(getString(R.string.onikih));
            else if(passedDays<397&&passedDays>366)
                contentView.setText(getString(R.string.onuch));
            else if(passedDays<427&&passedDays>396)
                contentView.setText(getString(R.string.ondorth));
            else if(passedDays<458&&passedDays>426)
                contentView.setText(getString(R.string.onbesh));
            else if(passedDays<488&&passedDays>457)
                contentView.setText(getString(R.string.onaltiay));
            else if(passedDays<518&&passedDays>487)
                contentView.setText(getString(R.string.onyediay));
            else if(passedDays<578&&passedDays>517)
                contentView.setText(getString(R.string.onsekizay));
            else if(passedDays<609&&passedDays>577)
                contentView.setText(getString(R.string.ondokuzay));
            else if(passedDays<649&&passedDays>608)
                contentView.setText(getString(R.string.yirmiay));
            else if(passedDays<670&&passedDays>648)
                contentView.setText(getString(R.string.yirmibay));
            else if(passedDays<700&&passedDays>669)
                contentView.setText(getString(R.string.yirmiiay));
            else if(passedDays<730&&passedDays>699)
                contentView.setText(getString(R.string.yirmiuay));
            else if(passedDays<760&&passedDays>729)
                contentView.setText(getString(R.string.yirmiday));
            else if(passedDays>759)
                contentView.setText(getString(R.string.yirmibesay));
        }
    }

    /**
     * Called once from onCreate, after prefs, rewardReceived and bought have been loaded.
     */
    void checkReward(){
        dateHelper = new Tarihne();
        dateHelper.tarih();
        rewardDay = dateHelper.gun;
        lastRewardDay = prefs.getString("odulgunu","-");
        Log.d("reklam","buy"+bought+"alindi"+rewardReceived+"The rewarded my"+rewardDay+"--"+lastRewardDay);
        // True only for buyers whose "alim" flag is set, whose stored day equals the current
        // value, or whose stored day is "1". Such users only get a log line; other buyers are sent
        // to buys with destek=false, and when bought is false nothing happens. E.g. bought=true,
        // alim=false and a stored "-" open buys.
        boolean notifyNow = (rewardReceived || lastRewardDay.equals(rewardDay) || lastRewardDay.equals("1"))&&(bought);

        if (notifyNow){
            Log.d("reklam","The rewarded ad or buy"+rewardDay+"--"+lastRewardDay);
        }

        else if(bought){
            Log.d("reklam","The rewarded y" + "önlendir");
            Intent i = new Intent(this,buys.class);
            i.putExtra("destek",false);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bactivity_yazi);

        // getExtras() is null when no extras were sent; a bundle without "hafta" gives 0, the
        // weekly section.
        section = getIntent().getExtras().getInt("hafta");
        Toolbar toolbar=findViewById(R.id.toolbar);

        prefs = getSharedPreferences("ayarimXML", Context.MODE_PRIVATE);
        babyName = prefs.getString("adi", "Baby");
        // Missing keys fall back to 50 days, month 1 and the name "Baby".
        passedDays = prefs.getInt("gecengun",50);
        monthCount = prefs.getInt("aylik",1);
        babyId = prefs.getInt("babyid",babyId);
        rewardReceived = prefs.getBoolean("alim",false);
        bought = prefs.getBoolean("buy",false);
        contentView = findViewById(R.id.haftayaz);

        // The title uses the stored month before the increment below, so a stored 3 shows 3 while
        // the text is chosen for 4; the buttons never refresh this title.
        toolbar.setTitle(babyName+" \n "+ monthCount + getString(R.string.aylik));
        monthCount++;
        // Must follow the preference reads, the increment and the contentView lookup, since the
        // text depends on section, passedDays and monthCount.
        updateContent();
        // Can start buys on top of this screen right after the first text is shown.
        checkReward();

        setSupportActionBar(toolbar);
        // The button handlers only change monthCount, which alters the text only in section 1.
        findViewById(R.id.once).setOnClickListener((view) -> onPreviousClick(view));
        findViewById(R.id.sonra).setOnClickListener((view) ->onNextClick(view));
        findViewById(R.id.fabs).setOnClickListener((view) ->onHomeClick(view));
    }
}
