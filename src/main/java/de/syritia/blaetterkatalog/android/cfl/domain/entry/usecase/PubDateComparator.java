/*
 * Orders feed items newest first by publication date. Null items and items whose date cannot be
 * parsed go after all dated ones.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

public class PubDateComparator implements Comparator<Item> {
    @Override
    public int compare(Item rss1, Item rss2) {
        int comparison = 0;

        // A null item sorts after any non-null one, and two nulls compare equal.
        if(rss1 == null) {
            return rss2 != null ? 1 : 0;
        }
        else if(rss2 == null) {
            return -1;
        }

        Date date1 = null;
        Date date2 = null;
        // A parse failure is logged with the item title and leaves the date null, so the item
        // falls to the end of the order.
        try {
            date1 = DateFormats.parse(rss1.getPubDate());
        } catch (ParseException e) {
            Timber.w("Sort-Order may be compromised because pub-date is not set for item '%s'.", rss1.getTitle());
        }

        try {
            date2 = DateFormats.parse(rss2.getPubDate());
        } catch (ParseException e) {
            Timber.w("Sort-Order may be compromised because pub-date is not set for item '%s'.", rss2.getTitle());
        }

        // items without a pub-date are sorted to the end, newest first otherwise
        if(date1 == null) {
            comparison = date2 == null ? 0 : 1;

        } else if(date2 == null) {
            comparison = -1;

        } else {
            // The arguments are reversed to give descending order: if rss1 is dated Jan 2 and rss2
            // Jan 1, the result is negative and rss1 comes first.
            comparison = date2.compareTo(date1);

        }

        return comparison;
    }
}
