/*
 * Pairs a SKU string with an enabled flag; both are set in the constructor, and the fields have
 * package access.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

public class PurchaseOption {
	String sku;
	boolean enabled;

	public PurchaseOption(String sku, boolean enabled) {
		this.sku = sku;
		this.enabled = enabled;
	}

	public String getSku() {
		return sku;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
