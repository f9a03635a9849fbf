/*
 * UI contract for the purchase screen; it extends PurchaseCallback so the view itself receives
 * verification results, and it covers loading state, dialogs, product and SKU lists, request
 * creation, activity results, disposal and dialog labels.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;

import java.util.List;

public interface PurchaseView extends PurchaseCallback {

	void setLoading(boolean loading, boolean cache);

	void showDialog(Product product, CatalogElement catalogElement, boolean infoMsg);

	void showProducts(List<CatalogElement> items);

	void showSkus(List<String> productSkus);

	PurchaseLoadTask createRequest(PurchaseListListener listener, Boolean forceReload);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void dispose();

	String getSubtitle();

	String getCancelLabel();

	String getOkLabel();

	String getTitle();
}
