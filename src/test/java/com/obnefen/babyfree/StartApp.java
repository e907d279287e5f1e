/*
 * Follows the app's start chain in one test. Each screen is built from the intent the previous one
 * started, and the loop stops at the first screen that is not finishing after setup. The install
 * and update times are set to now first, so the launcher sees a fresh install. The last screen's
 * view tree is then walked for visible texts, measured, laid out and drawn into a bitmap.
 */
package com.obnefen.babyfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a fresh install: the manifest's launcher activity, then each activity that a screen
 * starts until one stays open. Prints that screen's class and texts and saves target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Both times are set to the moment of the run, so any install-age check the launcher makes
        // sees zero days.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();

        Activity screen = null;
        while (intent != null) {
            // Throws ClassCastException if the started component is not an activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            // A finishing screen is treated as having handed off and its started intent is
            // followed; if it started nothing, the loop ends with that screen.
            intent = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
        }
        // If the manifest has no launcher intent the loop never runs, screen stays null and this
        // line throws.
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);

        // EXACTLY specs force the 480 by 800 size whatever the layout asks, matching the bitmap so
        // nothing is clipped or left blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Real pixels are drawn because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }

    /**
     * Depth-first walk: an invisible or gone view is skipped together with all its children, and
     * empty texts are not printed; buttons and edit fields are TextViews, so their labels and
     * contents are printed too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
