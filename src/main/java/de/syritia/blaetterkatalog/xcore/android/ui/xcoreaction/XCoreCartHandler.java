/*
 * Receives XCoreDelegateListener.onAdd2Cart events: product id, custom attributes and a
 * download-restriction flag.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import de.syritia.blaetterkatalog.xcore.binding.StringMap;

public interface XCoreCartHandler {
    void handleAdd2Cart(String productId, StringMap customAttributes, boolean isDownloadRestricted);
}
