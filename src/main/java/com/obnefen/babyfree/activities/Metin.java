/*
 * Shows one article. The intent's "subject" and "kategori" extras pick the text and the header
 * art, Reader.getContent supplies the body for the subject, and the body is rendered as HTML. The
 * collapsing app bar drives a two-stage title fade, with flags that start with the block shown and
 * the toolbar title hidden. onCreate must call initViews before setupToolbar, because setupToolbar
 * uses the toolbar, app bar and title views that initViews finds.
 */
package com.obnefen.babyfree.activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.displays.Reader;
import com.google.android.material.appbar.AppBarLayout;

@SuppressWarnings("ALL")
public class Metin extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    private Toolbar toolbar;
    private TextView titleView;
    private LinearLayout titleLayout;
    private AppBarLayout appBar;
    private boolean titleTextShown = false, titleLayoutShown = true;
    private TextView subjectTitleView, bodyView, headerView;
    /**
     * The default 5 applies only when there are no extras. With extras but no "kategori", getInt
     * returns 0 and the general branch is used.
     */
    int category = 5;
    String subject;
    FrameLayout placeholderFrame, contentFrame;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private void initViews() {
        toolbar = this.findViewById(R.id.main_toolbar);
        titleView = this.findViewById(R.id.main_textview_title);
        titleLayout = this.findViewById(R.id.main_linearlayout_title);
        appBar = this.findViewById(R.id.main_appbar);
    }

    /**
     * Fades the title block out at 30% collapse and back in below that, animating only when the
     * flag changes.
     */
    private void fadeTitleLayout(float percentage) {
        if(percentage >= 0.3f) {
            if(titleLayoutShown) {
                fadeView(titleLayout, 200, View.INVISIBLE);
                titleLayoutShown = false;
            }
        } else {
            if(!titleLayoutShown) {
                fadeView(titleLayout, 200, View.VISIBLE);
                titleLayoutShown = true;
            }
        }
    }

    /**
     * The toolbar title appears only from 90% collapse.
     */
    private void fadeTitleText(float percentage) {
        if(percentage >= 0.9f) {
            if(!titleTextShown) {
                fadeView(titleView, 200, View.VISIBLE);
                titleTextShown = true;
            }
        } else {
            if(titleTextShown) {
                fadeView(titleView, 200, View.INVISIBLE);
                titleTextShown = false;
            }
        }
    }

    /**
     * View.VISIBLE fades in and any other value fades out. Only alpha changes, and setFillAfter
     * holds it.
     */
    public static void fadeView(View view, long duration, int visibility) {
        Animation animation;

        if(visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // For example, an offset of -270 over a range of 300 gives 0.9, which hides the block and
        // shows the toolbar title.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        fadeTitleLayout(percentage);
        fadeTitleText(percentage);
    }

    /**
     * Also finds the frames and header view that onCreate then fills by category.
     */
    void setupToolbar() {
        contentFrame = findViewById(R.id.frm);
        placeholderFrame = findViewById(R.id.placeholder);
        headerView = findViewById(R.id.twdt);
        toolbar.setTitle("");
        appBar.addOnOffsetChangedListener(this);
        setSupportActionBar(toolbar);
        fadeView(titleView, 0, View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    @SuppressWarnings("all")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmetin);
        initViews();
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        setupToolbar();
        Reader reader = new Reader();
        // Without extras, subject stays null and is still passed to Reader.getContent and the
        // title view.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subject = bundle.getString("subject");
            category = bundle.getInt("kategori");
            setTitle(subject);
        }
        String text = reader.getContent(this, subject);
        // Categories 5, 28 and 33 each get their own background and header string. Every other
        // value gets the general development background and a fixed header.
        if (category == 5) {
            placeholderFrame.setBackground(getResources().getDrawable(R.drawable.trf));
            headerView.setText(getResources().getString(R.string.tarif));
        } else if (category == 28) {
            placeholderFrame.setBackground(getResources().getDrawable(R.drawable.emzirmek));
            headerView.setText(getResources().getString(R.string.emzirreh));
        } else if (category == 33) {
            placeholderFrame.setBackground(getResources().getDrawable(R.drawable.saglikli));
            headerView.setText(getResources().getString(R.string.sagliki));
        } else {
            placeholderFrame.setBackground(getResources().getDrawable(R.drawable.gelisme));
            headerView.setText("BEBEK BAKIMI VE ÇOCUK GELİŞİMİ");
        }
        subjectTitleView = findViewById(R.id.baslik);
        subjectTitleView.setText(subject);
        bodyView = findViewById(R.id.textViewd);
        // FROM_HTML_MODE_COMPACT needs API 24, so older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bodyView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            bodyView.setText(Html.fromHtml(text));
        }
    }
}
