/*
 * Turns the raw vertical offsets reported by an AppBarLayout into three states and calls the
 * abstract onStateChanged only when the state actually changes. The last state is kept in a field
 * so repeated offsets within the same band cause no further calls. Subclasses implement only
 * onStateChanged; the offset callback is final.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset that is neither 0 nor the full scroll range produces no
     * callback, while a first offset of 0 reports EXPANDED.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 is tested first, so when getTotalScrollRange() is 0 an offset of 0 counts as
        // EXPANDED rather than COLLAPSED. Example with a scroll range of 200: offset 0 gives
        // EXPANDED, -200 gives COLLAPSED, and -50 gives IDLE.
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >=  appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
