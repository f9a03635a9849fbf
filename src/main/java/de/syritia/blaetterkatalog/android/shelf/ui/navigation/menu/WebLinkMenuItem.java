/*
 * Root-level drawer entry backed by a SidemenuItem. Its title, icon and URL come from that link
 * data. On selection it starts an ACTION_VIEW intent for the URL from the application's current
 * activity. Invalid link data disables the entry and makes selection do nothing.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;

public class WebLinkMenuItem extends BaseNavigationMenuItem
{

    private final SidemenuItem linkData;
    private final BaseApplication appContext;

    public WebLinkMenuItem(BaseApplication appContext, SidemenuItem linkData)
    {
        this.appContext = appContext;
        this.linkData = linkData;
    }

    @Override
    public String getTitle2()
    {
        return linkData.getLabel();
    }

    @Override
    protected BaseApplication getAppContext()
    {
        return appContext;
    }

    @Override
    public boolean isEnabled()
    {
        // Requires both an allowed section and valid link data.
        return super.isEnabled() && linkData.isValid();
    }

    @Override
    public void onSelected()
    {
        // Checks validity again at selection, since isEnabled only filters when a page is built.
        if (linkData.isValid())
        {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(linkData.getUrl()));
            getAppContext().getCurrentActivity().startActivity(intent);
        }
    }

    @Override
    public int getIconResId()
    {
        // A link icon id of 0 makes attachView skip the icon.
        return linkData.getIconResId();
    }

    @Override
    public ShelfMenuItem getParent()
    {
        return null;
    }

    @Override
    public int getSortOrder()
    {
        // 41 places it between the target group (10) and the imprint (80).
        return 41;
    }

}
