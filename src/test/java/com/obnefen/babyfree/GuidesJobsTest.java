/*
 * Robolectric tests that start the guide, article, percentile and night-light screens with the
 * extras and shared preferences their menu buttons would give, then read back the texts, list
 * rows, drawables, image matrix and window brightness they show. Each test writes its preferences
 * with commit before calling start, since the screens read them while being set up. The helpers
 * text and imageOf read a view's string or the resource a drawable came from, and touch sends
 * two-finger events for the pinch test.
 */
package com.obnefen.babyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnefen.babyfree.activities.Metin;
import com.obnefen.babyfree.activities.buys;
import com.obnefen.babyfree.activities.feneri;
import com.obnefen.babyfree.activities.persntl;
import com.obnefen.babyfree.activities.yazilar;
import com.obnefen.babyfree.activities.yazim;
import com.obnefen.babyfree.displayactivities.DisplayPercent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Guides, articles, percentiles and night light, started as their menu buttons start them. */
@RunWith(RobolectricTestRunner.class)
public class GuidesJobsTest {
    /**
     * The application context the tests write preferences through; they rely on the started
     * activities reading the same "ayarXML" and "ayarimXML" files.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, post-create, resume and visible, so the activity has read its
     * intent and built its views before get() returns it.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fails the test with an exception if the id is missing or is not a TextView; toString turns
     * styled text into a plain String for assertEquals.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int imageOf(Activity activity, int id) {
        // The shadow records the resource id the drawable was loaded from, so the assertions can
        // compare against R.drawable ids instead of bitmaps.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weekGuideShowsTextForBabysAge() {
        // With 10 stored under gecengun, the week-0 guide must show R.string.ikihafta.
        app.getSharedPreferences("ayarXML", Context.MODE_PRIVATE).edit().putInt("gecengun", 10).commit();
        // menum's week button when the app is not bought.
        yazi guide = start(yazi.class, new Intent(app, yazi.class).putExtra("hafta", 0));
        assertEquals(app.getString(R.string.ikihafta), text(guide.getWindow().getDecorView(), R.id.haftayaz));

        // Every day count has a text, also between the month bands of the second year (menum's and
        // Menumi's week buttons).
        int[][] days = {{530, R.string.onsekizay}, {612, R.string.yirmiay}, {760, R.string.yirmibesay}};
        for (int[] day : days) {
            // The same count goes into both preference files, because yazi is driven through
            // "ayarXML" in the first case and yazim through "ayarimXML".
            app.getSharedPreferences("ayarXML", Context.MODE_PRIVATE).edit().putInt("gecengun", day[0]).commit();
            app.getSharedPreferences("ayarimXML", Context.MODE_PRIVATE).edit().putInt("gecengun", day[0]).commit();
            yazi old = start(yazi.class, new Intent(app, yazi.class).putExtra("hafta", 0));
            assertEquals(app.getString(day[1]), text(old.getWindow().getDecorView(), R.id.haftayaz));
            yazim guideNew = start(yazim.class, new Intent(app, yazim.class).putExtra("hafta", 0));
            assertEquals(app.getString(day[1]), text(guideNew.getWindow().getDecorView(), R.id.haftayaz));
        }
    }

    @Test
    public void monthGuidePagesThroughMonths() {
        // Traced: aylik 2 shows ucay, one sonra click shows dortay, then two once clicks step back
        // to ikiay.
        app.getSharedPreferences("ayarimXML", Context.MODE_PRIVATE).edit().putInt("aylik", 2).commit();
        // Menumi's month button.
        yazim guide = start(yazim.class, new Intent(app, yazim.class).putExtra("hafta", 1));
        View root = guide.getWindow().getDecorView();
        assertEquals(app.getString(R.string.ucay), text(root, R.id.haftayaz));
        guide.findViewById(R.id.sonra).performClick();
        assertEquals(app.getString(R.string.dortay), text(root, R.id.haftayaz));
        guide.findViewById(R.id.once).performClick();
        guide.findViewById(R.id.once).performClick();
        assertEquals(app.getString(R.string.ikiay), text(root, R.id.haftayaz));
    }

    @Test
    public void recipesButtonShowsRecipesText() {
        // Menumi's recipes button (kategori 5, the recipes of yazilar) and healthy-food button (kategori 33).
        yazim recipes = start(yazim.class, new Intent(app, yazim.class).putExtra("kategori", 5).putExtra("hafta", 5));
        assertEquals(app.getString(R.string.tarifler), text(recipes.getWindow().getDecorView(), R.id.haftayaz));
        yazim food = start(yazim.class, new Intent(app, yazim.class).putExtra("kategori", 33).putExtra("hafta", 3));
        assertEquals(app.getString(R.string.besin), text(food.getWindow().getDecorView(), R.id.haftayaz));
    }

    @Test
    public void guideSendsToPurchaseWhenBuyIsSetWithoutPurchaseOrReward() {
        // buy is set while no purchase or reward value is stored, which should send the guide
        // straight to buys.
        app.getSharedPreferences("ayarimXML", Context.MODE_PRIVATE).edit().putBoolean("buy", true).commit();
        yazim guide = start(yazim.class, new Intent(app, yazim.class).putExtra("hafta", 0));
        // Takes the first start recorded by the shadow; a null here means no screen was started,
        // and the next line fails.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(buys.class.getName(), next.getComponent().getClassName());
        // The default is true, so the test fails both when destek is true and when it is missing.
        assertEquals(false, next.getBooleanExtra("destek", true));
    }

    @Test
    public void articleListOpensSubcategoryThenArticleWithItsContinuation() {
        // Menumoku's development button: the subcategory names of the bundled database.
        yazilar kates = start(yazilar.class, new Intent(app, yazilar.class).putExtra("kategori", 19).putExtra("hafta", 2));
        ListView list = kates.findViewById(R.id.List);
        assertEquals("Newborn care", list.getAdapter().getItem(0));
        // Runs the list's item-click listener for row 0, which should start yazilar again with
        // kategori 20.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(kates).getNextStartedActivity();
        assertEquals(20, next.getIntExtra("kategori", 0));

        // The captured intent is replayed as is, so the second list sees exactly the extras the
        // first one sent.
        yazilar titles = start(yazilar.class, next);
        list = titles.findViewById(R.id.List);
        assertEquals("Caring for the umbilical stump", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        next = shadowOf(titles).getNextStartedActivity();
        assertEquals(Metin.class.getName(), next.getComponent().getClassName());

        // Metin is built from the intent the title list started, carrying whatever keys yazilar
        // chose for the article.
        View article = start(Metin.class, next).getWindow().getDecorView();
        // The category heading and the article's title each keep their own line.
        assertEquals("BEBEK BAKIMI VE ÇOCUK GELİŞİMİ", text(article, R.id.twdt));
        assertEquals("Caring for the umbilical stump", text(article, R.id.baslik));
        String body = text(article, R.id.textViewd);
        // The yazilar row's text, then the yazidevam row found by the code's own key.
        assertTrue(body, body.startsWith("Keep the stump clean and dry"));
        // trim() drops any trailing whitespace or newline left after the joined continuation text.
        assertTrue(body, body.trim().endsWith("See a doctor if the skin around it turns red or smells."));
    }

    @Test
    public void percentTableShowsHeightWeightAndHeadRowsForStoredGender() {
        // cinsiyet "kiz" selects the girls' rows of the table.
        app.getSharedPreferences("ayarimXML", Context.MODE_PRIVATE).edit().putString("cinsiyet", "kiz").commit();
        DisplayPercent screen = start(DisplayPercent.class, new Intent(app, DisplayPercent.class).putExtra("tip", 0));
        ListView list = screen.findViewById(R.id.List);
        // 121 rows: one per month from 0 to 120.
        assertEquals(121, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new row for position 12.
        View row = list.getAdapter().getView(12, null, list);
        assertEquals("12. ", text(row, R.id.Textx));
        // The expected strings keep the ". " the row builder puts before each unit.
        assertEquals("67.7. cm", text(row, R.id.Text2));
        assertEquals("8.9. kg", text(row, R.id.Text7));
        assertEquals("44.9. cm", text(row, R.id.Text11));
    }

    @Test
    public void percentilePictureShowsWeightOrHeightChart() {
        // erkek true with tip 1 should give pers the kerkek chart.
        app.getSharedPreferences("ayarXML", Context.MODE_PRIVATE).edit().putBoolean("erkek", true).commit();
        // menum's dialog: the weight choice passes tip 1.
        assertEquals(R.drawable.kerkek, imageOf(start(pers.class, new Intent(app, pers.class).putExtra("tip", 1)), R.id.imay));
        // persntl reads the int cins from "ayarimXML"; value 2 with tip 0 should give bkiz.
        app.getSharedPreferences("ayarimXML", Context.MODE_PRIVATE).edit().putInt("cins", 2).commit();
        assertEquals(R.drawable.bkiz, imageOf(start(persntl.class, new Intent(app, persntl.class).putExtra("tip", 0)), R.id.imay));
    }

    /** A two-finger touch on the view: fingers at x1 and x2 on one line, action with the second finger's index. */
    private static void touch(View view, int action, float x1, float x2) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i].x = i == 0 ? x1 : x2;
            at[i].y = 300;
        }
        // ACTION_DOWN carries only the first finger; every later event carries both.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        // Putting index 1 into the pointer-index bits marks the second finger as the one going
        // down.
        int fullAction = action == MotionEvent.ACTION_POINTER_DOWN ? action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : action;
        // The obtain arguments after the coordinates are meta state, button state, x and y
        // precision, device id, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, fullAction, count, fingers, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void percentilePicturesZoomAsFarAsTheFingersSpread() {
        // menum's and Menumi's percentile pictures: a pinch from 100 px apart to 200 px doubles the size
        for (Activity screen : new Activity[] {start(pers.class, new Intent(app, pers.class).putExtra("tip", 1)),
                start(persntl.class, new Intent(app, persntl.class).putExtra("tip", 1))}) {
            ImageView image = screen.findViewById(R.id.imay);
            // The first finger goes down at x 100.
            touch(image, MotionEvent.ACTION_DOWN, 100, 100);
            // The second finger lands at x 200, so the fingers start 100 px apart.
            touch(image, MotionEvent.ACTION_POINTER_DOWN, 100, 200);
            // Moving the fingers to x 50 and 250 spreads them to 200 px: 200 / 100 gives a scale
            // of 2.
            touch(image, MotionEvent.ACTION_MOVE, 50, 250);
            float[] values = new float[9];
            image.getImageMatrix().getValues(values);
            // A tolerance of 0.001 absorbs float rounding in the matrix.
            assertEquals(2f, values[Matrix.MSCALE_X], 1e-3f);
        }
    }

    @Test
    public void nightLightTapSwitchesImageAndBrightness() {
        // fener and feneri are both expected to behave the same.
        for (Class<? extends Activity> type : new Class[] {fener.class, feneri.class}) {
            Activity light = start(type, new Intent(app, type));
            View image = light.findViewById(R.id.imavi);
            image.performClick();
            assertEquals(R.drawable.lacu, imageOf(light, R.id.imavi));
            // screenBrightness runs from 0 to 1, so the first tap should give brightness 1 on a 0
            // to 255 scale.
            assertEquals(1f / 255, light.getWindow().getAttributes().screenBrightness, 1e-6f);
            image.performClick();
            // The second tap switches back to lak with brightness 200 on the same scale, so each
            // tap toggles between the two states.
            assertEquals(R.drawable.lak, imageOf(light, R.id.imavi));
            assertEquals(200f / 255, light.getWindow().getAttributes().screenBrightness, 1e-6f);
        }
    }
}
