package de.syritia.blaetterkatalog.android.codebase.module.shelf.event;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseCache;

/**
 * Posted on the bus when the store's prices of the products are known.
 */
public final class ProductPrices {

    private final PurchaseCache inventory;

    public ProductPrices(PurchaseCache inventory) {
        this.inventory = inventory;
    }

    public PurchaseCache getInventory() {
        return inventory;
    }
}
