package de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation;

/**
 * Navigates the catalog view to a page.
 */
public interface CatalogPager {

    void showPageWithIndex(int pageIndex);

    void showPageWithId(String pageId);

    void showPageWithName(String pageName);

    void showFirstPage();

    void showPreviousPage();

    void showNextPage();

    void showLastPage();
}
