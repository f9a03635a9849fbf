/*
 * Caches SkuDetails in a map keyed by SKU; storing details for a SKU already present replaces the
 * earlier entry, and an unknown SKU returns null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.Map;

public class PurchaseCache {
	Map<String, SkuDetails> skuDetails = new HashMap<>();
	Map<String, Purchase>   purchases  = new HashMap<>();

	PurchaseCache() { }

	void putSkuDetails(SkuDetails details) {
		this.skuDetails.put(details.getSku(), details);
	}

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}
}
