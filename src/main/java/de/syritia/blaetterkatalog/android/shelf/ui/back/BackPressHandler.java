package de.syritia.blaetterkatalog.android.shelf.ui.back;

import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.b_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.a.d_2;
import androidx.fragment.a.i_2;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import wizard.android.library.core.app.ui.flow.WizardClosedEvent;
import wizard.android.library.core.app.ui.flow.WizardFragment;

public final class BackPressHandler {
    private static final long DOUBLE_BACK_PRESS_INTERVAL_MS = 2000;
    private long lastBackPressTime = 0;

    private enum PopResult { NOOP, POPPED, POPPED_AND_EMPTY }

    private final ShelfActivity activity;
    private final CatalogSession localizer;

    public BackPressHandler(ShelfActivity activity, CatalogSession localizer) {
        this.activity = activity;
        this.localizer = localizer;
    }

    private boolean hasWizardOnTop() {
        i_2 fragmentManager = this.activity.getSupportFragmentManager();
        d_2 fragment = null;
        if (fragmentManager != null) {
            fragment = fragmentManager.d(this.activity.getContentViewId());
        }

        return fragment != null && fragment instanceof WizardFragment;
    }

    private PopResult popFragment() {
        PopResult popResult;
        boolean popped = activity.getSupportFragmentManager().l();
        if (popped && activity.getSupportFragmentManager().f() == 0) {
            if (hasWizardOnTop()) {
                activity.onWizardClosed(new WizardClosedEvent());
            }
            popResult = PopResult.POPPED_AND_EMPTY;
        } else if (popped) {
            if (hasWizardOnTop()) {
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
        Boolean drawerOpen = drawerLayout != null ? drawerLayout.E(Gravity.START) : null;
        if (Boolean.TRUE.equals(drawerOpen)) {
            ViewPager pager = activity.getNavigationDrawerPager();
            if (pager != null) {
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
        if ((lastBackPressTime + DOUBLE_BACK_PRESS_INTERVAL_MS) <= System.currentTimeMillis()
                && activity.getSupportFragmentManager().f() <= 0) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(activity, localizer.getStringLookup().get(R.string.press_button_back_twice_to_close), Toast.LENGTH_SHORT).show();
        } else {
            if (!activity.getSupportFragmentManager().l()) {
                activity.supportFinishAfterTransition();
                finishing = true;
            } else {
                lastBackPressTime = 0;
            }
        }

        return finishing;
    }

    public boolean onBackPressed() {
        boolean handled = closeDrawerOrPage();
        if (!handled) {
            PopResult popResult = popFragment();
            switch (popResult) {
                case POPPED:
                    b_2 drawerToggle = activity.getDrawerToggle();
                    if (drawerToggle != null) {
                        drawerToggle.j(false);
                    }

                    handled = true;
                    break;
                case POPPED_AND_EMPTY:
                    // reset toolbar and title to activity main on empty group view
                    b_2 drawerToggle1 = activity.getDrawerToggle();
                    if (drawerToggle1 != null) {
                        drawerToggle1.j(true);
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
            GroupAction groupAction = resolveGroupAction();
            switch(groupAction) {
                case REACHED_ROOT:
                    b_2 drawerToggle = activity.getDrawerToggle();
                    if (drawerToggle != null) {
                        // reset toolbar to activity main on group view root
                        drawerToggle.j(true);
                    }

                    handled = true;
                    break;
                case GROUP_UP:
                    b_2 drawerToggle1 = activity.getDrawerToggle();
                    if (drawerToggle1 != null) {
                        drawerToggle1.j(false);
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
