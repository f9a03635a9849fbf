/*
 * Decides what one back press does in the shelf activity by trying steps in a fixed order: step
 * the drawer's pager back or close the drawer, pop the fragment back stack, apply the activity's
 * current group page action, then a press-twice-to-exit check. handleBackPress runs each later
 * step only when the earlier ones leave the press unhandled. PopResult tells it whether popping
 * emptied the stack, which decides whether the drawer indicator and tab title are restored. The
 * only state kept between presses is the time of the last exit prompt.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.back;

import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import feature.app.shared.core.components.intro.wizard.WizardClosedEvent;
import feature.app.shared.core.components.intro.wizard.WizardFragment;

public final class BackPressHandler {
    private static final long DOUBLE_BACK_PRESS_INTERVAL_MS = 2000;
    /**
     * Zero means no exit prompt is pending. It is set when the exit toast shows and reset to zero
     * after a pop in the exit step, so the next empty-stack press prompts again.
     */
    private long lastBackPressTime = 0;

    public enum PopResult { NOOP, POPPED, POPPED_AND_EMPTY }

    private final ShelfActivity activity;
    private final CatalogSession localizer;

    public BackPressHandler(ShelfActivity activity, CatalogSession localizer) {
        this.activity = activity;
        this.localizer = localizer;
    }

    /**
     * Must run before the pop, because afterwards the wizard fragment is no longer in the
     * container.
     */
    private boolean hasWizardOnTop() {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        Fragment fragment = null;
        if (fragmentManager != null) {
            fragment = fragmentManager.findFragmentById(this.activity.getFragmentContainerId());
        }

        return fragment != null && fragment instanceof WizardFragment;
    }

    /**
     * The activity gets a WizardClosedEvent in both popped cases when a wizard was on top. Nothing
     * is sent for NOOP.
     */
    public PopResult popFragment() {
        PopResult popResult;
        boolean wizardOnTop = hasWizardOnTop();
        boolean popped = activity.getSupportFragmentManager().popBackStackImmediate();
        if (popped && activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (wizardOnTop) {
                activity.onWizardClosed(new WizardClosedEvent());
            }
            popResult = PopResult.POPPED_AND_EMPTY;
        } else if (popped) {
            if (wizardOnTop) {
                activity.onWizardClosed(new WizardClosedEvent());
            }
            popResult = PopResult.POPPED;
        } else {
            popResult = PopResult.NOOP;
        }

        return popResult;
    }

    private boolean closeDrawerOrPage() {
        DrawerLayout drawerLayout = activity.getDrawerLayout();
        // A null result, meaning there is no drawer layout, counts as a closed drawer through
        // Boolean.TRUE.equals.
        Boolean drawerOpen = drawerLayout != null ? drawerLayout.isDrawerOpen(Gravity.START) : null;
        if (Boolean.TRUE.equals(drawerOpen)) {
            ViewPager pager = activity.getDrawerPager();
            if (pager != null) {
                // With the drawer open, back moves the pager one page left with animation, for
                // example from page 2 to 1. Only page 0 closes the drawer. A missing pager leaves
                // the press unhandled.
                if (pager.getCurrentItem() > 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                    return true;
                }
                if (pager.getCurrentItem() == 0) {
                    activity.closeDrawer();
                    return true;
                }
            }
        }

        return false;
    }

    private GroupAction resolveGroupAction() {
        return activity.getCurrentPageAction();
    }

    private boolean handleDoubleBackExit() {
        boolean finishing = false;
        // Prompts only when at least 2000 ms have passed since the last prompt and the back stack
        // is empty. For example, after a prompt at t=10000, a press at t=11500 reaches the else
        // branch, and with nothing to pop the activity finishes. A press at t=12000 prompts again.
        if ((lastBackPressTime + DOUBLE_BACK_PRESS_INTERVAL_MS) <= System.currentTimeMillis()
                && activity.getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(activity, localizer.getStringLookup().getText(R.string.press_button_back_twice_to_close), Toast.LENGTH_SHORT).show();
        } else {
            // This branch is also reached with a non-empty stack. The pop then succeeds and clears
            // the pending prompt.
            if (!activity.getSupportFragmentManager().popBackStackImmediate()) {
                activity.supportFinishAfterTransition();
                finishing = true;
            } else {
                lastBackPressTime = 0;
            }
        }

        // True only when the activity was told to finish. Showing the prompt or popping an entry
        // both return false.
        return finishing;
    }

    /**
     * Returns whether some step consumed the press, so false also comes back after the exit prompt
     * was shown.
     */
    public boolean handleBackPress() {
        boolean handled = closeDrawerOrPage();
        if (!handled) {
            PopResult popResult = popFragment();
            switch (popResult) {
                case POPPED:
                    // Entries remain on the stack, so the drawer indicator is turned off.
                    ActionBarDrawerToggle drawerToggle = activity.getDrawerToggle();
                    if (drawerToggle != null) {
                        drawerToggle.setDrawerIndicatorEnabled(false);
                    }

                    handled = true;
                    break;
                case POPPED_AND_EMPTY:
                    // reset toolbar and title to activity main on empty group view
                    ActionBarDrawerToggle drawerToggle1 = activity.getDrawerToggle();
                    if (drawerToggle1 != null) {
                        drawerToggle1.setDrawerIndicatorEnabled(true);
                    }
                    activity.updateTitleForTab();

                    handled = true;
                    break;
                case NOOP:
                    handled = false;
                    break;
            }
        }

        if (!handled) {
            // The activity decides the page action. REACHED_ROOT turns the drawer indicator on,
            // GROUP_UP turns it off, and NO_ACTION passes the press to the exit step.
            GroupAction groupAction = resolveGroupAction();
            switch(groupAction) {
                case REACHED_ROOT:
                    ActionBarDrawerToggle drawerToggle = activity.getDrawerToggle();
                    if (drawerToggle != null) {
                        // reset toolbar to activity main on group view root
                        drawerToggle.setDrawerIndicatorEnabled(true);
                    }

                    handled = true;
                    break;
                case GROUP_UP:
                    ActionBarDrawerToggle drawerToggle1 = activity.getDrawerToggle();
                    if (drawerToggle1 != null) {
                        drawerToggle1.setDrawerIndicatorEnabled(false);
                    }

                    handled = true;
                    break;
                case NO_ACTION:
                    handled = false;
                    break;
            }
        }

        if (!handled) {
            handled = handleDoubleBackExit();
        }

        return handled;
    }
}
