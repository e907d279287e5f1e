// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout (AndroidX CoordinatorLayout): a FrameLayout whose
// children may carry a Behavior (from the layout_behavior attribute, where the app declares it); before each draw it
// tells a child's Behavior when a view that child depends on has moved or changed size.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The library view extends ViewGroup and lets Behaviors measure and lay out children and handle
 * touches, insets and nested scrolls; this stub is a FrameLayout whose Behaviors only hear of
 * dependency changes.
 */
public class CoordinatorLayout extends FrameLayout {

    public static abstract class Behavior<V extends View> {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        Behavior<View> behavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        @SuppressWarnings("unchecked")
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            int attr = context.getResources().getIdentifier("layout_behavior", "attr", context.getPackageName());
            if (attr == 0) {
                return;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            String name = a.getString(0);
            a.recycle();
            if (name == null) {
                return;
            }
            if (name.startsWith(".")) {
                name = context.getPackageName() + name;
            }
            try {
                behavior = (Behavior<View>) Class.forName(name, true, context.getClassLoader())
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
            }
        }
    }

    private final Map<View, Rect> lastRects = new HashMap<>();

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        dispatchDependentViewsChanged();
        return true;
    };

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children and their dependencies are visited in plain child order, not in the
     * dependency-sorted order the library uses.
     */
    private void dispatchDependentViewsChanged() {
        Map<View, Rect> rects = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            rects.put(view, new Rect((int) view.getX(), (int) view.getY(),
                    (int) view.getX() + view.getWidth(), (int) view.getY() + view.getHeight()));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior<View> behavior = ((LayoutParams) child.getLayoutParams()).behavior;
            if (behavior == null) {
                continue;
            }
            for (int j = 0; j < getChildCount(); j++) {
                View dependency = getChildAt(j);
                if (dependency != child && !rects.get(dependency).equals(lastRects.get(dependency))
                        && behavior.layoutDependsOn(this, child, dependency)) {
                    behavior.onDependentViewChanged(this, child, dependency);
                }
            }
        }
        lastRects.clear();
        lastRects.putAll(rects);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
