/*
 * Builds a flat, depth-first list of TocListItem from a TocElement tree, then copies page name and
 * index from the catalog's pages onto items whose page id matches. init replaces any earlier list.
 * Until init runs, or when it gets a null root, the list is null and isTocAvailable is false.
 * getTocIndexForPage maps a catalog page to the TOC entry whose page range contains it.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

import java.util.ArrayList;

/**
 * Provides TOC to other components of the app. Expands list of TOC items with additional page information such as page names provided by catalog.
 */
public class TocProvider {
    /**
     * Null before init, after init with a null root, or when the root has no child array.
     */
    private ArrayList<TocListItem> tocListItems;


    /**
     * Null-safe, unlike the factory in TocListItem, which reads the child array without a check.
     */
    private boolean hasTocElementChildren(TocElement tocElement) {
        return ((tocElement.getChildren() != null) && (tocElement.getChildren().getCapacity() > 0));
    }

    // Recursively scan toc element hierarchy and build list of plain toc list items.
    private ArrayList<TocListItem> buildTocItemList(final TocElement parent, int indent, final Context context) {
        // The root itself is not added; its children start at indent 0. Each child is followed at
        // once by its descendants: A with children A1 and A2, then B, gives A(0), A1(1), A2(1),
        // B(0). Returns null when the parent has no child array.
        ArrayList<TocListItem> tocListItems = null;
        if (parent.getChildren() != null) {
            tocListItems = new ArrayList<>();

            for (int pos = 0; pos < parent.getChildren().getCapacity(); pos++) {
                final TocElement child = parent.getChildren().get(pos);
                tocListItems.add(TocListItem.createFromTocElementWithIndent(child, indent, context));

                if (hasTocElementChildren(child)) {
                    // Recursion only happens after the children check, so the recursive call finds
                    // a child array and returns a non-null list.
                    final ArrayList<TocListItem> recursiveResult = buildTocItemList(child, indent + 1, context);
                    tocListItems.addAll(recursiveResult);
                }
            }
        }
        return tocListItems;
    }

    // Add additional catalog page information such as page names to list of TOC items.
    private ArrayList<TocListItem> expandTocItemsWithPageInformation(final ArrayList<TocListItem> tocItems, final PageArray pages) {

        // Updates the items in place. Items without a matching page keep a null name and index -1.
        for (TocListItem tocItem : tocItems) {
            Page relatedPage = findPageByPageId(tocItem.pageId, pages);

            if (relatedPage != null) {
                tocItem.pageName = relatedPage.pageName;
                tocItem.pageIndex = relatedPage.pageIndex;
            }
        }

        return tocItems;
    }

    // Find a page with given ID in catalog data.
    private Page findPageByPageId(final String pageId, final PageArray pages) {
        // Linear scan that returns the first page whose id equals the given one. A null id matches
        // nothing, because equals(null) is false.
        Page result = null;
        for (int i = 0; i < pages.size(); i++) {
            Page currentPage = pages.get(i);
            if (currentPage.getPageId().equals(pageId)) {
                result = currentPage;
                break;
            }
        }
        return result;
    }

    /**
     * Treats item page indexes as ascending and returns -1 for a null page or an empty TOC. With
     * item indexes 2, 5 and 9: page 1 gives 0, page 6 gives 1 because 5 <= 6 < 9, and page 9 or 12
     * gives 2.
     */
    public int getTocIndexForPage(final Page pageToLookFor) {
        int result = -1;

        // Trivialcases first.
        if ((pageToLookFor != null) && isTocAvailable()) {
            if (pageToLookFor.pageIndex <= tocListItems.get(0).pageIndex) result = 0;
            else if (pageToLookFor.pageIndex >= tocListItems.get(tocListItems.size() - 1).pageIndex)
                result = tocListItems.size() - 1;
            else {
                // Non-trivial case: search through list for correct index.
                for (int i = 0; i < tocListItems.size(); i++) {
                    int searchedIndex = -1;
                    // Checking i + 1 == size first keeps get(i + 1) from running past the last
                    // item.
                    if (((i + 1) == tocListItems.size()) || ((pageToLookFor.pageIndex >= tocListItems.get(i).pageIndex) && (pageToLookFor.pageIndex < tocListItems.get(i + 1).pageIndex)))
                        searchedIndex = i;

                    if (searchedIndex >= 0) {
                        result = searchedIndex;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public ArrayList<TocListItem> getTocList() {
        return tocListItems;
    }

    /**
     * With null or empty pages, items keep pageName null and pageIndex -1.
     */
    public void init(final TocElement tocElement, final PageArray pages, final Context context) {

        tocListItems = null;
        if (tocElement != null) {
            tocListItems = buildTocItemList(tocElement, 0, context);

            if ((pages != null) && (pages.size() > 0)) {
                tocListItems = expandTocItemsWithPageInformation(tocListItems, pages);
            }
        }
    }

    public boolean isTocAvailable() {
        return (tocListItems != null) && (tocListItems.size() > 0);
    }
}
