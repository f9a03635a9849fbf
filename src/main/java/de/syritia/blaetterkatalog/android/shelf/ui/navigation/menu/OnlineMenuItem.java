/*
 * Base for menu items that open a fragment through the shelf activity, passing the item itself as
 * the TitledFragmentProvider whose title is the menu title. When requiresConnection is true, the
 * default, and the connectivity check fails, selection shows a long no-internet toast instead.
 * Subclasses override requiresConnection to open the fragment offline.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.util.ConnectivityUtils;
import de.syritia.blaetterkatalog.android.shelf.ui.TitledFragmentProvider;

public abstract class OnlineMenuItem extends BaseNavigationMenuItem implements TitledFragmentProvider {

    @Override
    public String getTitle() {
        return getTitle2();
    }

    @Override
    public void onSelected() {
        if (!requiresConnection() || ConnectivityUtils.isConnected(getAppContext())) {
            getActivity().openFragmentAction(this);
        } else {
            Toast.makeText(getAppContext().getContext(), getStringProvider().getStringLookup().getText(R.string.download_error_no_internet), Toast.LENGTH_LONG).show();
        }
    }

    protected abstract CatalogSession getStringProvider();

    protected boolean requiresConnection() {
        return true;
    }

}
