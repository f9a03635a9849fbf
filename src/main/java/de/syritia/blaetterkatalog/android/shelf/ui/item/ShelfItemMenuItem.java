package de.syritia.blaetterkatalog.android.shelf.ui.item;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.BaseNavigationMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfMenuItem;

import javax.inject.Inject;

/**
 * Drawer item that restores the in-app purchases and subscriptions of the store account, after the user confirmed it.
 * Shown when purchases are enabled.
 */
public class ShelfItemMenuItem extends BaseNavigationMenuItem
{
    private final BaseApplication appContext;
    private final PurchaseView purchaseView;
    private final Settings settings;

    @Inject
    public ShelfItemMenuItem(BaseApplication appContext, PurchaseView purchaseView, Settings settings)
    {
        this.appContext = appContext;
        this.purchaseView = purchaseView;
        this.settings = settings;
    }

    @Override
    public String getTitle2()
    {
        return purchaseView.getTitle();
    }

    @Override
    protected BaseApplication getAppContext()
    {
        return appContext;
    }

    @Override
    public boolean isEnabled()
    {
        return super.isEnabled()
                && state != MenuSection.NEWSFEED
                && settings.getBoolean("purchase.enabled", "false");
    }

    @Override
    public void onSelected()
    {
        new AlertDialog.Builder(getActivity())
                .setTitle(purchaseView.getTitle())
                .setMessage(purchaseView.getSubtitle())
                .setNegativeButton(purchaseView.getCancelLabel(), null)
                .setPositiveButton(purchaseView.getOkLabel(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        purchaseView.setLoading(false, false);
                    }
                })
                .show();
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.cart_spinner;
    }

    @Override
    public ShelfMenuItem getParent()
    {
        return null;
    }

    @Override
    public int getSortOrder()
    {
        return 60;
    }
}
