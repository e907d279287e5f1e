/*
 * A CoordinatorLayout behavior that ties a circular image to a Toolbar. layoutDependsOn accepts
 * any Toolbar as the dependency. Each time that toolbar moves, onDependentViewChanged repositions
 * and resizes the image in proportion to how far the toolbar's Y has travelled. The start geometry
 * is captured lazily on the first change callback and reused afterwards, so the animation runs
 * between the image's first measured size and position and a fixed final size near the toolbar's
 * left inset.
 */
package com.obnefen.babyfree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<CircleImageView> {

    private float imageWidth;

    private final Context context;

    private int startY;
    private int centerX;
    private float centerY;
    private int halfToolbarHeight;
    private int imageHeight;
    private int finalWidth;
    private int insetOffset;

    private void loadImageWidth() {
        imageWidth = context.getResources().getDimension(R.dimen.image_width);
    }

    private void initDimensions(){
        loadImageWidth();

    }

    /**
     * Each value is filled only while it is still zero, so the first callback fixes the start
     * geometry and later calls keep it while the views move and shrink. A value that really
     * measures 0 is simply read again on the next call.
     */
    private void computeLayoutValues(final CircleImageView imageView, final View dependency) {
        if (startY == 0) {
            startY = (int) dependency.getY();
        }
        if (halfToolbarHeight == 0) {
            halfToolbarHeight = dependency.getHeight() / 2;
        }
        if (imageHeight == 0) {
            imageHeight = imageView.getHeight();
        }
        if (finalWidth == 0) {
            finalWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_final_width);
        }
        if (centerX == 0) {
            centerX = (int) (imageView.getX() + imageView.getWidth() / 2);
        }
        if (insetOffset == 0) {
            // With unratio at 1, animateAvatar places the image's centre at this x, that is, the
            // content inset plus half the final width.
            insetOffset = context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material) + (finalWidth / 2);
        }
        if (centerY == 0) {
            centerY = dependency.getY() + dependency.getHeight() / 2f;
        }
    }

    public AvatarImageBehavior(Context context, AttributeSet attrs) {

        this.context = context;

        initDimensions();

        context.getResources().getDimension(R.dimen.spacing_normal);

    }

    /**
     * Looks up the platform dimen "status_bar_height" by name. An identifier of 0 means it was not
     * found, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public boolean isToolbarDependency(final CoordinatorLayout parent, final CircleImageView child,
                                          final View dependency) {

        return dependency instanceof Toolbar;

    }

    /**
     * ratio is the toolbar's current Y over the distance from the status bar to the toolbar's
     * first centre. Example: centerY 300 and status bar 50 give a distance of 250. Y at 250 gives
     * ratio 1 and unratio 0, so the image sits at its start. Y at 125 gives unratio 0.5, so the
     * image is halfway through its move and shrink.
     */
    public boolean animateAvatar(final CoordinatorLayout parent, final CircleImageView child,
                                  final View dependency){

        computeLayoutValues(child, dependency);

        final int statusBarHeight = getStatusBarHeight();
        final int startTotalDistance = (int) (centerY - statusBarHeight);
        final float ratio = dependency.getY() / startTotalDistance;
        final float unratio = 1 - ratio;
        final float maxTopTranslate = startY- halfToolbarHeight;
        final float topTranslate =  (maxTopTranslate) * unratio;

        // At unratio 0, setY puts the image's centre at startY. At unratio 1, it puts the centre
        // at halfToolbarHeight, the vertical middle of the toolbar.
        float top =  child.getHeight() / 2f + topTranslate;
        float left = (centerX - insetOffset) * unratio + child.getWidth() / 2f;
        // Example: imageHeight 200, finalWidth 80 and unratio 0.5 give scale 60, so width and
        // height become 140. At unratio 1 they become 80.
        float scale = (imageHeight - finalWidth) * unratio;

        // Set image position.
        child.setY(startY - top);
        child.setX(centerX - left);

        // Set image scale.
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        params.width = (int) (imageHeight -scale);
        params.height = (int) (imageHeight -scale);
        // The new size takes effect through a layout pass, because setLayoutParams requests one.
        child.setLayoutParams(params);


        // Returning true tells CoordinatorLayout that the child's size or position changed.
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child,
                                   View dependency) {

        return isToolbarDependency(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child,
                                          View dependency) {

        return animateAvatar(parent, child, dependency);

    }


}
