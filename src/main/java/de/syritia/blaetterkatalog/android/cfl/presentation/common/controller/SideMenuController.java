package de.syritia.blaetterkatalog.android.cfl.presentation.common.controller;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

/**
 * The newsfeed's side-menu: a dimming container over the overview and a menu panel that slides in from the end edge.
 * A fragment shown through {@link #showFragment} is put into the menu's content view and the menu is opened; a tap on
 * the container, a selected feed or leaving the screen closes it again.
 */
public class SideMenuController implements AnalyticsTracker {

    private static final long ANIMATION_DURATION_MS = 250L;

    private View container;
    private View menu;
    private int contentId;
    private FragmentManager fragmentManager;
    private boolean open;

    @Inject
    public SideMenuController() {
    }

    @Override
    public void setupMenu(final View container, final View menu, final int contentId, final FragmentManager fragmentManager) {
        this.container = container;
        this.menu = menu;
        this.contentId = contentId;
        this.fragmentManager = fragmentManager;

        if (menu != null) {
            // the menu panel takes its own touches, so that only touches beside it reach the container and close it
            menu.setClickable(true);
        }
        hideImmediately();
    }

    @Override
    public void showFragment(final Fragment fragment, final String tag, final boolean addToBackStack) {
        if (fragmentManager == null || fragment == null || fragmentManager.isStateSaved()) {
            return;
        }

        final FragmentTransaction transaction = fragmentManager.beginTransaction().replace(contentId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();

        openMenu();
    }

    @Override
    public void closeMenu() {
        if (!open || container == null) {
            return;
        }
        open = false;

        if (menu != null) {
            menu.animate().cancel();
            menu.animate()
                    .translationX(hiddenOffset())
                    .setDuration(ANIMATION_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (!open) {
                                hideImmediately();
                            }
                        }
                    })
                    .start();
        }
        container.animate().cancel();
        container.animate().alpha(0f).setDuration(ANIMATION_DURATION_MS).start();
        if (menu == null) {
            hideImmediately();
        }
    }

    @Override
    public void pause() {
        // leaving the screen: the menu is closed at once, without animation
        if (container != null) {
            container.animate().cancel();
        }
        if (menu != null) {
            menu.animate().cancel();
        }
        hideImmediately();
    }

    @Override
    public void trackFeedSelected() {
        // a feed chosen from the menu opens its detail screen; the menu is not left open behind it
        closeMenu();
    }

    private void openMenu() {
        if (container == null) {
            return;
        }
        open = true;

        container.animate().cancel();
        container.setAlpha(0f);
        container.setVisibility(View.VISIBLE);
        container.animate().alpha(1f).setDuration(ANIMATION_DURATION_MS).start();

        if (menu != null) {
            menu.animate().cancel();
            menu.setVisibility(View.VISIBLE);
            menu.setTranslationX(hiddenOffset());
            menu.animate().translationX(0f).setDuration(ANIMATION_DURATION_MS).start();
        }
    }

    private void hideImmediately() {
        open = false;
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
            container.setAlpha(1f);
        }
        if (menu != null) {
            menu.setTranslationX(hiddenOffset());
            menu.setVisibility(View.INVISIBLE);
        }
    }

    /** How far the menu is moved to lie just beyond the end edge (the start edge for right-to-left layouts). */
    private float hiddenOffset() {
        if (menu == null) {
            return 0f;
        }
        final int width = menu.getWidth() > 0 ? menu.getWidth() : menu.getResources().getDisplayMetrics().widthPixels;
        return menu.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -width : width;
    }
}
