/*
 * Slides a side panel in from the right and out again by animating its X translation between its
 * measured width (closed) and zero (open), and swaps the fragment in the panel's content
 * container. The flags panelIsOpen and panelIsClosing together mark three states: closed, open and
 * closing. showOrHideFragment uses that state to open, close, reopen or close first. A fragment
 * requested while the panel must close first is parked in nextFragmentToShow and shown by
 * checkForNextFragmentToShow once the close animation ends.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.xcore.android.R;

public class SidePanelController {
    /**
     * Length in milliseconds for both the open and the close animation.
     */
    private static final int PANEL_ANIMATION_DURATION = 200;
    final View parent;
    private final FragmentManager fragmentManager;
    final View sidePanel;
    private ViewPropertyAnimator animator;
    /**
     * Set at the first pre-draw and used as the translation that moves the panel fully out of
     * view; it is zero until then.
     */
    private int panelWidth;
    /**
     * Stays true during the close animation, which panelIsClosing marks, so the panel is settled
     * open only when this is true and panelIsClosing is false.
     */
    boolean panelIsOpen;
    boolean panelIsClosing;
    private Fragment nextFragmentToShow;

    public SidePanelController(View sidePanel, FragmentManager fragmentManager, View parent) {
        this.sidePanel = sidePanel;
        this.fragmentManager = fragmentManager;
        this.parent = parent;

        addOnPreDrawListener();
    }

    public SidePanelController(View sidePanel, FragmentManager fragmentManager) {
        this.sidePanel = sidePanel;
        this.fragmentManager = fragmentManager;
        this.parent = null;

        addOnPreDrawListener();
    }

    private void addOnPreDrawListener() {
        if (sidePanel != null) {
            // measure the panel once, then move it out of view
            sidePanel.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the measuring runs only on the first
                    // frame after layout.
                    sidePanel.getViewTreeObserver().removeOnPreDrawListener(this);

                    panelWidth = sidePanel.getWidth();
                    sidePanel.setTranslationX(panelWidth);

                    if (!panelIsOpen) {
                        sidePanel.setVisibility(View.GONE);
                    }


                    return true;
                }
            });

        }
    }

    private void stopAnimator() {
        if (animator != null) {
            sidePanel.clearAnimation();
            // The listener is detached before cancel, so a cancelled close does not run its end
            // handling, which would hide the panel and show any queued fragment.
            animator.setListener(null);
            animator.cancel();
            animator = null;
        }
    }

    void checkForNextFragmentToShow() {
        if (nextFragmentToShow != null) {
            // The close has just ended, so both flags are false and the closed branch runs,
            // opening the panel and swapping in the queued fragment; the openPanel below then
            // finds the panel open and does nothing.
            showOrHideFragment(nextFragmentToShow, false);
            nextFragmentToShow = null;
            openPanel();
        }
    }

    /**
     * Closes the panel
     */
    public void closePanel() {
        // A second call during a close does nothing, so the running animation and its listener
        // stay in place.
        if (panelIsOpen && !panelIsClosing) {
            stopAnimator();

            panelIsClosing = true;
            animator = sidePanel.animate();
            animator.translationX(panelWidth).setDuration(PANEL_ANIMATION_DURATION).setInterpolator(new AccelerateInterpolator());
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    panelIsClosing = false;
                    panelIsOpen = false;
                    sidePanel.setVisibility(View.GONE);

                    if (parent != null) {
                        parent.setVisibility(View.INVISIBLE);
                    }

                    // This runs after the flags are reset, so a queued fragment gets a fresh open.
                    checkForNextFragmentToShow();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
            sidePanel.clearFocus();
        }
    }

    public Fragment getCurrentFragmentOfType(Class fragmentClass) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.right_side_menu_content);
        // Classes are compared exactly, so a subclass of fragmentClass does not match.
        if (fragment != null && fragment.getClass() == fragmentClass) {
            return fragment;
        }
        return null;
    }

    /**
     * Opens the panel
     */
    public void openPanel() {
        // panelIsOpen stays true while closing, so this call alone cannot reverse a close;
        // showOrHideFragment clears both flags first for that.
        if (!panelIsOpen) {
            stopAnimator();

            panelIsOpen = true;
            sidePanel.setVisibility(View.VISIBLE);

            if (parent != null) {
                parent.setVisibility(View.VISIBLE);
            }

            animator = sidePanel.animate();
            animator.translationX(0).setDuration(PANEL_ANIMATION_DURATION).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    public boolean panelIsOpen() {
        return panelIsOpen && !panelIsClosing;
    }

    public void showOrHideFragment(Fragment nextFragmentToShow, boolean forceReplace) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.right_side_menu_content);

        boolean isSameFragment = fragment != null && fragment.getClass() == nextFragmentToShow.getClass();
        // When closed, the panel opens and its content is replaced, unless a fragment of the same
        // class is already there and no replacement is forced, in which case that fragment is told
        // the panel reopens.
        if (!panelIsOpen && !panelIsClosing) {
            openPanel();
            if (!isSameFragment || forceReplace) {
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
                fragmentManager.beginTransaction().add(R.id.right_side_menu_content, nextFragmentToShow).commit();
            } else if (fragment instanceof SidePanelControllerCallback) {
                ((SidePanelControllerCallback) fragment).onPanelReopens();
            }
        } else if (panelIsClosing) {
            // For the same class during a close, clearing the flags lets openPanel run, and its
            // stopAnimator cancels the close without its end handler; otherwise the fragment is
            // queued, and the running close shows it when it ends.
            if (isSameFragment && !forceReplace) {
                panelIsClosing = false;
                panelIsOpen = false;
                openPanel();
            } else {
                this.nextFragmentToShow = nextFragmentToShow;
                closePanel();
            }
        } else {
            // When open, a different class is queued and the panel closes, then reopens with it:
            // with A open and B requested, A slides out and is removed, then B is added and slides
            // in. The same class just closes the panel.
            if (!isSameFragment) {
                this.nextFragmentToShow = nextFragmentToShow;
            }
            closePanel();
        }
        KeyboardUtils.hideKeyboard(sidePanel.getContext(), sidePanel);
    }

    public void showOrRefreshFragment(Fragment fragment) {
        openPanel();

        // The current fragment is not removed first, so the container can hold both.
        fragmentManager.beginTransaction().add(R.id.right_side_menu_content, fragment).commit();
        KeyboardUtils.hideKeyboard(sidePanel.getContext(), sidePanel);
    }
}
