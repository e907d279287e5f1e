// Stand-in for angtrim.com.fivestarslibrary.ReviewListener (Android-Five-Stars-Library): told of a rating above the upper bound.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
