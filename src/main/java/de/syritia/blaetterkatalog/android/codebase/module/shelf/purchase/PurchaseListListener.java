/*
 * Callback that receives a loaded list of Product objects together with an int value.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;

import java.util.List;

public interface PurchaseListListener {
	void onProductsLoaded(final List<Product> list, final int i);
}
