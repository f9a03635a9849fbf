package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

/**
 * Possible page modes (how pages are displayed).
 */
public enum PageMode {

    SINGLE_PAGE,
    DOUBLE_PAGE
}
