/*
 * Takes a CatalogConfig and returns a CatalogConfig, which lets callers add to the configuration.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import de.syritia.blaetterkatalog.xcore.android.ui.CatalogConfig;

public interface XCoreCatalogConfigExtender {

    CatalogConfig extend(CatalogConfig config);

}
