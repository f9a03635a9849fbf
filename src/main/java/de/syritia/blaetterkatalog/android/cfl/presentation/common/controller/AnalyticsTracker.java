package de.syritia.blaetterkatalog.android.cfl.presentation.common.controller;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Controls the newsfeed's side-menu: sets it up, shows a fragment in it, closes it, and is told when a feed was selected from it.
 */
public interface AnalyticsTracker {

    void setupMenu(View container, View menu, int contentId, FragmentManager fragmentManager);

    void showFragment(Fragment fragment, String tag, boolean addToBackStack);

    void closeMenu();

    void pause();

    void trackFeedSelected();
}
