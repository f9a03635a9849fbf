/*
 * Callback interface through which a single Product is handed to a listener.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public interface ProductCallback {
	void onProduct(Product product);
}
