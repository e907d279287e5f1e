/*
 * Shows a styled list of titles for one numeric category taken from the "kategori" extra, under a
 * collapsing app bar whose header fades as it scrolls. onCreate reads the category and binds
 * views, then fills the title list from Reader. It picks a header image and subtitle for the
 * category and builds the adapter and click handler. In category 19 a tap reopens this same screen
 * for the tapped entry's id; in any other category it opens Metin for the tapped title. App bar
 * offsets drive two fades, each guarded by a boolean so its animation starts only when a threshold
 * is crossed.
 */
package com.obnefen.babyfree.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.displays.Reader;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collections;

public class yazilar extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    FrameLayout placeholderLayout,frameLayout;
    TextView subtitleView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ListView listView;
    int category;

    private ArrayAdapter adapter;
    /**
     * Backing list for the adapter; the click handlers index it by row position, so it must stay
     * the same list object the adapter was built with.
     */
    private ArrayList items = new ArrayList();
    private ArrayList extraItems = new ArrayList();

    private LinearLayout titleLayout;
    private TextView titleView;

    /**
     * Remember which side of each threshold the header is on, so repeated offset callbacks do not
     * restart an animation; titleView starts hidden (see setupViews), which is why its flag starts
     * false.
     */
    private boolean titleViewFaded=false;
    private boolean titleLayoutVisible=true;

    private AppBarLayout appBar;
    private Toolbar toolbar;

    /**
     * View.VISIBLE fades in; any other value fades out, and callers pass View.INVISIBLE for that.
     */
    public static void fadeView(View view, long duration, final int visibility) {
        Animation fadeAnimation;
        if (visibility == View.VISIBLE) {
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        fadeAnimation.setDuration(duration);
        // Keeps the end alpha once the animation finishes; the view's visibility property is left
        // unchanged, only its drawn alpha moves.
        fadeAnimation.setFillAfter(true);
        view.startAnimation(fadeAnimation);
    }
    /**
     * Must run before setupViews, which uses toolbar, appBar and titleView.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        titleView = (TextView) findViewById(R.id.main_textview_title);
        titleLayout = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        appBar = (AppBarLayout) findViewById(R.id.main_appbar);
    }
    private void setupAdapter() {
        // The adapter wraps the list passed here, so this must be called after items has its final
        // contents in onCreate; onResume builds a fresh adapter over the same list.
        adapter=new ArrayAdapter(this,android.R.layout.simple_list_item_1,android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass inflates or recycles a simple_list_item_1 row and fills text1
                // from the item; color, bold and 18sp are applied on every bind, so recycled rows
                // get them too.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(Color.parseColor("#5B12BF"));
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18);
                return textView;
            }
        };
        listView.setAdapter(adapter);
    }
    private void updateTitleLayoutFade(float percentage) {
        // Hides the title block once the bar is 30% collapsed; e.g. offset -90 of range 300 gives
        // 0.3 and fades it out, and dropping back to 0.29 fades it in.
        if (percentage >= 0.3f){
            if(titleLayoutVisible){
                titleLayoutVisible =false;
                fadeView(titleLayout,200,View.INVISIBLE);
            }
        }else{
            if(!titleLayoutVisible){
                titleLayoutVisible =true;
                fadeView(titleLayout,200,View.VISIBLE);
            }
        }
    }

    private void updateTitleViewFade(float percentage) {
        // Shows the toolbar title only at 90% collapse or more, so between 0.3 and 0.9 both title
        // views are faded out.
        if (percentage >= 0.9f){
            if(!titleViewFaded){
                titleViewFaded=true;
                fadeView(titleView,200,View.VISIBLE);
            }
        }else{
            if(titleViewFaded){
                titleViewFaded=false;
                fadeView(titleView,200,View.INVISIBLE);
            }
        }
    }

    private void openSubcategory(com.obnefen.babyfree.displays.Reader reader, AdapterView parent, View view, int position, long id) {
        // Resolves the tapped title to an id; parseInt throws NumberFormatException if that id is
        // not a decimal integer. The new screen is another instance of this activity, stacked on
        // the back stack.
        String secId = reader.getKatId(getApplicationContext(),(String)items.get(position));
        Intent intent = new Intent(this, yazilar.class);
        intent.putExtra("kategori", Integer.parseInt(secId));
        startActivity(intent);
    }

    private void openArticleText(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, Metin.class);
        intent.putExtra("subject",(String)items.get(position));
        intent.putExtra("kategori", category);
        startActivity(intent);
    }

    void setupViews(){
        frameLayout = findViewById(R.id.frm);
        placeholderLayout = findViewById(R.id.placeholder);
        subtitleView = findViewById(R.id.twdt);
        listView = findViewById(R.id.List);

        toolbar.setTitle("");
        appBar.addOnOffsetChangedListener(this);
        setSupportActionBar(toolbar);
        // Duration 0 hides the toolbar title at once, matching titleViewFaded=false before any
        // scroll.
        fadeView(titleView,0,View.INVISIBLE);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // 0 when fully expanded and 1 when fully collapsed; e.g. verticalOffset -150 with range
        // 300 gives 0.5, hiding the title block while the toolbar title stays hidden.
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        updateTitleLayoutFade(percentage);
        updateTitleViewFade(percentage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yazilar);
        com.obnefen.babyfree.displays.Reader reader = new com.obnefen.babyfree.displays.Reader();
        // getExtras() is null when the intent has no extras, so callers must send "kategori"; a
        // bundle without that key yields 0 and the final else branch.
        category = getIntent().getExtras().getInt("kategori");
        bindViews();
        Log.w("aaaa","888"+category);
        prefs = getSharedPreferences("ayarimXML", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        setupViews();

        // Starting list for every category; category 19 later replaces it outright.
        items = reader.getTitles(getApplicationContext(),category);
        if(category==5){ //tarifler
            subtitleView.setText(getResources().getString(R.string.tarif));
            placeholderLayout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.trf,null));
            extraItems = reader.getTitles(getApplicationContext(),39);
            // Adds titles from category 39 that are not already present, then sorts in natural
            // string order; e.g. [B, A] plus [A, C] becomes [A, B, C].
            for(Object title :extraItems)
                if(!items.contains(title))
                    items.add(title.toString());
            Collections.sort(items);
        } else if(category==28){ //emzirmek
            placeholderLayout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.emzirmek,null));
            subtitleView.setText(getResources().getString(R.string.emzirreh));
        }else if(category==33){
            placeholderLayout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.saglikli,null));
            subtitleView.setText(getResources().getString(R.string.sagliki));
        } else if(category==19){ // bebek gelisimi
            placeholderLayout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.gelisme,null));
            subtitleView.setText(getResources().getString(R.string.gelisim));
            // Replaces the list with the result for ids 19, 27, 32 and 38; these rows are resolved
            // through getKatId on tap.
            items = reader.getKates(getApplicationContext(),19,27,32,38);
        }else {
            placeholderLayout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.gelisme,null));
            subtitleView.setText("BEBEK BAKIMI VE ÇOCUK GELİŞİMİ");
        }
        // Runs after every branch so the adapter wraps the final items list.
        setupAdapter();
        if(category==19)
            listView.setOnItemClickListener((parent, view, position, id) -> openSubcategory(reader, parent, view, position, id));
        else
            listView.setOnItemClickListener((parent, view, position, id) -> openArticleText(parent, view, position, id));
    }

    @Override
    protected void onResume() {
        // Rebuilds the adapter on each resume, including the one right after onCreate.
        setupAdapter();
        super.onResume();
    }
}
