/*
 * Orders Atom entries so that newer dates sort first. Null entries, and entries without a parsed
 * date, sort after dated ones. The date string comes from selectDate, which prefers updated and
 * falls back to published. Parse failures are logged and treated as having no date.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

import timber.log.Timber;

/**
 * Sorts entries by date, newest first. Entries without a date are placed last.
 */
public class EntryDateComparator implements Comparator<AtomEntry>
{

    /**
     * Prefers the updated date over the published date.
     */
    private static String selectDate(final AtomEntry data)
    {
        // An empty updated string falls through to published, so an entry with updated "" and a
        // published date still sorts by published.
        if (StringUtils.isNotEmpty(data.getUpdated()))
        {
            return data.getUpdated();
        }
        else if (StringUtils.isNotEmpty(data.getPublished()))
        {
            return data.getPublished();
        }
        else
        {
            return null;
        }
    }

    @Override
    public int compare(final AtomEntry lhs, final AtomEntry rhs)
    {
        // Null entries sort after non-null ones, and two nulls compare as equal.
        if (lhs == null)
        {
            return rhs != null ? 1 : 0;
        }
        else if (rhs == null)
        {
            return -1;
        }

        // Each date stays null when parsing throws, which leads to the no-date branch below.
        Date lDate = null;
        Date rDate = null;

        try
        {
            lDate = DateFormats.parse(EntryDateComparator.selectDate(lhs));
        }
        catch (final ParseException ignore)
        {
            Timber.w(
                        "Sort-Order may be compromised because date of '%s' is not set.",
                        lhs.getTitle().getText());
        }

        try
        {
            rDate = DateFormats.parse(EntryDateComparator.selectDate(rhs));
        }
        catch (final ParseException ignore)
        {
            Timber.w(
                        "Sort-Order may be compromised because date of '%s' is not set.",
                        rhs.getTitle().getText());
        }

        if (lDate == null)
        {
            return rDate != null ? 1 : 0;
        }
        else if (rDate == null)
        {
            return -1;
        }
        else
        {
            // Swapping the operands gives descending order: when lhs is newer,
            // rDate.compareTo(lDate) is negative, so lhs sorts first.
            return rDate.compareTo(lDate);
        }
    }
}
