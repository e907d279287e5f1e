// Stand-in for angtrim.com.fivestarslibrary.NegativeReviewListener (Android-Five-Stars-Library): told of a rating at or below the upper bound.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
