/*
 * Extends the app bar's coordinator behavior so that, after a nested scroll gesture, the bar
 * finishes expanding or collapsing with momentum. onStartNestedScroll clears the pending request.
 * Each onNestedPreScroll records the direction and a scaled velocity from its dy. onNestedPreFling
 * notes that a fling already happened. onStopNestedScroll acts on the recorded state and then
 * resets the fling flag. Both private helpers reach library internals by reflection and fall back
 * when the reflection fails.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.ScrollerCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import timber.log.Timber;

public class SmoothScrollBehavior extends AppBarLayout.Behavior {

    private static final String TAG = "SmoothScrollBehavior";
    // This is a coefficient of how much faster you would like the  scroll to be
    private static final int FLING_VELOCITY_MULTIPLIER = 20;
    // Minimum scroll delta needed to trigger an expand or collapse
    private static final int SCROLL_SENSIBILITY = 5;

    /**
     * The view with this ID must be a NestedScrollView inside the coordinator layout whenever a
     * request is pending, because onStopNestedScroll looks it up and uses it without a null check.
     */
    private int nestedScrollViewId;
    private boolean alreadyFlung = false;
    // true, when we should expand/collapse
    private boolean request= false;
    // "true": expand, "false": collapse
    private boolean expand = false;
    /**
     * Holds the last qualifying dy times FLING_VELOCITY_MULTIPLIER. For example, dy = -8 gives
     * -160 (upward, toward expand) and dy = 12 gives 240.
     */
    private int velocity = 0;

    public SmoothScrollBehavior(int nestedScrollViewId) {
        this.nestedScrollViewId = nestedScrollViewId;
    }

    private void expandAppBarLayoutWithVelocity(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, float velocity) {
        try {
            // Looks up animateOffsetTo on the direct superclass with exactly this signature.
            // Offset 0 is the fully expanded position, so the bar animates open at the given
            // velocity. If the lookup or the invocation throws, the catch falls back to an
            // animated setExpanded.
            Method method = getClass().getSuperclass().getDeclaredMethod("animateOffsetTo", CoordinatorLayout.class, AppBarLayout.class, int.class, float.class);
            method.setAccessible(true);
            method.invoke(this, coordinatorLayout, appBarLayout, 0, velocity);
        } catch (Exception e) {
            Timber.e(e, "Failed to get animateOffsetTo method from AppBarLayout.Behavior through reflection. Falling back to setExpanded.");
            appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * Returns the scroll position at which the view's running fling will end, read from its
     * private scroller field. On any failure it returns 0, which satisfies the <= 0 check in
     * onStopNestedScroll, so the bar still expands.
     */
    private int getPredictedScrollY(NestedScrollView nestedScrollView) {
        int yscroll = 0;
        try {
            Field scroller = nestedScrollView.getClass().getDeclaredField("mScroller");
            scroller.setAccessible(true);
            ScrollerCompat overScroller = (ScrollerCompat) scroller.get(nestedScrollView);
            yscroll = overScroller.getFinalY();
        } catch (Exception e) {
            Timber.e(e, "Failed to get mScroller field from NestedScrollView through reflection. Will assume that the scroll reached the top.");
        }
        return yscroll;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // Set before the superclass handles the fling, so onStopNestedScroll skips its own fling
        // of the scroll view for this gesture.
        alreadyFlung = true;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Only steps of at least 5 pixels count: dy = 3 clears request, while dy = -5 requests
        // expand with velocity -100. Every call overwrites these fields, so the last step of the
        // gesture decides what happens on stop.
        if (Math.abs(dy) >= SCROLL_SENSIBILITY) {
            request = true;
            expand = dy < 0;
            velocity = dy * FLING_VELOCITY_MULTIPLIER;
            return;
        }

        request = false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // This resets the state to detect the beginning of a scroll
        this.request = false;
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        if(request) {
            final NestedScrollView nestedScrollView = coordinatorLayout.findViewById(nestedScrollViewId);
            if (expand) {
                // Expands only when the content is scrolled down but its fling is predicted to end
                // at or above the top. If scrollY is already 0, nothing is animated here.
                if (nestedScrollView.getScrollY() > 0
                        && getPredictedScrollY(nestedScrollView) <= 0) {
                    expandAppBarLayoutWithVelocity(coordinatorLayout, child, velocity);
                }
            } else {
                // Use the proper fling method
                onNestedFling(coordinatorLayout, child, target, 0, velocity, true);
                // If the user hasn't flung, scroll
                if (!alreadyFlung) {
                    // On this branch dy was at least 5, so velocity is at least 100 and the
                    // content keeps moving downward.
                    nestedScrollView.fling(velocity);
                }
            }
        }
        // Cleared after every gesture, whether or not a request was pending, so one fling does not
        // suppress the scroll-view fling of a later gesture.
        alreadyFlung = false;
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }
}
