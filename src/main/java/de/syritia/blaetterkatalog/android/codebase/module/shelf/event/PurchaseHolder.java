package de.syritia.blaetterkatalog.android.codebase.module.shelf.event;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseCache;

public class PurchaseHolder {
    private final PurchaseCache purchase;

    public PurchaseHolder(final PurchaseCache purchase) {
        this.purchase = purchase;
    }

    public PurchaseCache getPurchase() {
        return purchase;
    }
}
