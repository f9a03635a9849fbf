/*
 * Non-clickable section heading for the navigation drawer that shows its parent ShelfMenuItem's
 * title. It binds a freshly inflated headline layout each time and sorts ahead of ordinary items
 * with a fixed order of -99. It is enabled only while its section is SHELF or NEWSFEED; it starts
 * in SHELF and returns there on resetSection.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.view.View;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

class HeadlineMenuItem implements MenuItem2 {

    private MenuSection state = MenuSection.SHELF;
    private final ShelfMenuItem parent;
    private View itemView;
    private ShelfActivity activity;

    private HeadlineMenuItem(ShelfMenuItem parent) {
        this.parent = parent;
    }

    /**
     * Instances come only from this factory method because the constructor is private.
     */
    static HeadlineMenuItem create(ShelfMenuItem parent) {
        return new HeadlineMenuItem(parent);
    }

    @Override
    public void attachView(View v) {
        // The view is kept until release so getView can return it, and the text is set from the
        // parent's title on every attach.
        itemView = v;
        ((TextView) v.findViewById(R.id.drawer_menu_navigation_headline_text)).setText(getTitle2());
    }

    @Override
    public View getView() {
        return itemView;
    }

    @Override
    public void release() {
        itemView = null;
    }

    @Override
    public String getTitle2() {
        return parent.getTitle2();
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public int compareTo(MenuItem2 another) {
        // A null argument yields 1, so the headline counts as greater than null; otherwise sort
        // orders are compared numerically, e.g. -99 against 0 gives a negative result.
        return another == null ? 1 : Integer.valueOf(getSortOrder()).compareTo(another.getSortOrder());
    }

    @Override
    public void resetSection() {
        state = MenuSection.SHELF;
    }

    @Override
    public void setSection(MenuSection section) {
        state = section;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.drawer_menu_navigation_headline;
    }

    @Override
    public boolean isEnabled() {
        return state == MenuSection.SHELF || state == MenuSection.NEWSFEED;
    }

    @Override
    public boolean isViewReusable() {
        // Returning false makes PageListAdapter inflate a new view on every getView call instead
        // of reusing the one attached earlier.
        return false;
    }

    @Override
    public ShelfMenuItem getParent() {
        return parent;
    }

    @Override
    public int getSortOrder() {
        return -99;
    }

    @Override
    public boolean isShownInMenu() {
        return true;
    }

    @Override
    public void setActivity(ShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void detachActivity() {
        activity = null;
    }

}
