// Stand-in for angtrim.com.fivestarslibrary.FiveStarsDialog (Android-Five-Stars-Library): a five-star rating dialog
// with the given title and text, shown once the app has been opened the set number of times.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class FiveStarsDialog {

    private static final String PREFS = "fivestars";
    private static final String KEY_OPENS = "opens";
    private static final String KEY_DISABLED = "disabled";

    private final Context context;
    private final SharedPreferences prefs;
    private String supportEmail;
    private String title;
    private String rateText;
    private boolean forceMode;
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    /** Kept for the caller; with no store page or mail sent by this stand-in it changes nothing here. */
    public FiveStarsDialog setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
        return this;
    }

    /** Kept for the caller; with no store page or mail sent by this stand-in it changes nothing here. */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    /** Ratings above this count as good reviews, the others as negative ones. */
    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        reviewListener = listener;
        return this;
    }

    /**
     * Counts this opening of the app and shows the dialog once the count reaches numberOfAccess. Rating stops it for
     * good; "not now" starts the count again.
     */
    public void showAfter(int numberOfAccess) {
        if (prefs.getBoolean(KEY_DISABLED, false)) {
            return;
        }
        int opens = prefs.getInt(KEY_OPENS, 0) + 1;
        prefs.edit().putInt(KEY_OPENS, opens).apply();
        if (opens >= numberOfAccess) {
            show();
        }
    }

    private void show() {
        TextView text = new TextView(context);
        text.setText(rateText);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onRated((int) ratingBar.getRating()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> prefs.edit().putInt(KEY_OPENS, 0).apply())
                .show();
    }

    private void onRated(int stars) {
        prefs.edit().putBoolean(KEY_DISABLED, true).apply();
        if (stars > upperBound) {
            if (reviewListener != null) {
                reviewListener.onReview(stars);
            }
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        }
    }
}
