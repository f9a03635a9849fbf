/*
 * Three string constants used as keys for a catalog version, a page id and a page index.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

public class ResultKeys {

    public static final String RESULT_KEY_CATALOG_VERSION = "resultKeyCatalogVersion";
    public static final String RESULT_KEY_PAGE_ID = "resultKeyPageId";
    public static final String RESULT_KEY_PAGE_INDEX = "resultKeyPageIndex";
}
