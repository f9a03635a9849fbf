/*
 * Static helpers that turn page indices into display text, using the page names stored in a
 * PageArray.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

public class PageUtils {

    public static String getPageIndexDisplayText(PageArray pageArray, IntArray pages) {
        // Appends the total page count to the name text, e.g. names "4" and "5" out of 32 pages
        // give "4-5 von 32".
        return getPageNameDisplayText(pageArray, pages) + " von " + pageArray.size();
    }

    /**
     * Uses the name of the first index, plus "-" and the second name if there is one; any further
     * indices are ignored. A null or empty index array gives "", and indices [3, 4] naming "4" and
     * "5" give "4-5".
     */
    public static String getPageNameDisplayText(PageArray pageArray, IntArray pages) {

        if (pages != null) {
            StringBuilder result = new StringBuilder(20);

            if (pages.size() > 0) {
                result.append(pageArray.get(pages.get(0)).getPageName());
            }

            if (pages.size() > 1) {
                result.append("-");
                result.append(pageArray.get(pages.get(1)).getPageName());
            }
            return result.toString();
        }

        return "";
    }
}
