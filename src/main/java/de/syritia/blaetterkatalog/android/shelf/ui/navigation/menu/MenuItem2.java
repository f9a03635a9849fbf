package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.view.View;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

/**
 * An entry of the navigation drawer. Items without a parent are shown on the drawer's root page,
 * the others on the sub page of their parent.
 */
public interface MenuItem2 extends Comparable<MenuItem2> {

    /**
     * The part of the app the drawer currently serves.
     */
    enum MenuSection {
        SHELF,
        NEWSFEED
    }

    void attachView(View itemView);

    View getView();

    int getLayoutResId();

    String getTitle2();

    MenuItem2 getParent();

    int getSortOrder();

    boolean isEnabled();

    boolean isShownInMenu();

    boolean isClickable();

    void onSelected();

    void setSection(MenuSection section);

    void resetSection();

    void setActivity(ShelfActivity activity);

    void detachActivity();

    void release();

    default boolean isHeadline() {
        return false;
    }

    default boolean isViewReusable() {
        return true;
    }
}
