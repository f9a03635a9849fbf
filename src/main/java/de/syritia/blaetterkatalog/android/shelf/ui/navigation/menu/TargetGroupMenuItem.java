/*
 * Root-level drawer entry that opens the target-group selector, created with newInstance(false),
 * through the attached activity's openFragmentAction. Its title comes from the catalog session and
 * also serves as the TitledFragmentProvider title. It is enabled only when the base section check
 * passes and the catalog index lists more than one group. With sort order 10 it comes before the
 * other root items here.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.TitledFragmentProvider;

public class TargetGroupMenuItem extends ShelfMenuItem implements TitledFragmentProvider
{
    private final BaseApplication appContext;
    private final CatalogSession shelfState;

    public TargetGroupMenuItem(BaseApplication appContext, CatalogSession shelfState)
    {
        this.appContext = appContext;
        this.shelfState = shelfState;
    }

    @Override
    public String getTitle2()
    {
        return shelfState.getStringLookup().getText(R.string.sidebar_menu_item_target_group);
    }

    @Override
    public String getTitle()
    {
        return getTitle2();
    }

    @Override
    public androidx.fragment.app.Fragment getFragment()
    {
        return TargetGroupSelectorFragment.newInstance(false);
    }

    @Override
    public void onSelected()
    {
        // getActivity is null unless setActivity ran, so selection needs the activity attached.
        getActivity().openFragmentAction(this);
    }

    @Override
    protected BaseApplication getAppContext()
    {
        return appContext;
    }

    @Override
    public boolean isEnabled()
    {
        // Each step guards against null before reading the group count. With one group the entry
        // is disabled; with two or more it is enabled.
        return super.isEnabled() && shelfState.getCatalogIndex() != null && shelfState.getCatalogIndex().getAllGroups() != null && shelfState.getCatalogIndex().getAllGroups().size() > 1;
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.people;
    }

    @Override
    public ShelfMenuItem getParent()
    {
        return null;
    }

    @Override
    public int getSortOrder()
    {
        // 10 places it above the web link (41) and the imprint (80) on the root page.
        return 10;
    }

}
