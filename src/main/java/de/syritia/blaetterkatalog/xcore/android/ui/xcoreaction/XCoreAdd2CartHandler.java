/*
 * Callback for add-to-cart requests, given a target string, product data and a context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.StringMap;

public interface XCoreAdd2CartHandler {
    public void handleAdd2Cart(String addToCartTarget, StringMap productData, Context context);
}
