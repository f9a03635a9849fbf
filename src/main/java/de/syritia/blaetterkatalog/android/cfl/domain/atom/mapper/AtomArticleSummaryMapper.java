/*
 * Turns parsed Atom entries into Issue objects marked as Atom items, carrying each entry's ID,
 * read flag, display text and parsed update date. mapList runs map over each entry and drops null
 * results.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

public class AtomArticleSummaryMapper {

    public Issue map(AtomEntry atomEntry) {
        // Stays null for a null entry, and mapList then skips it.
        Issue issue = null;
        if (atomEntry != null) {
            Date publishdeAt = null;
            // If DateFormats.parse rejects the updated string, the date stays null and the issue
            // is still built.
            try {
                publishdeAt = DateFormats.parse(atomEntry.getUpdated());
            } catch (ParseException e) {
                // skip
            }
            issue = Issue.createFull(atomEntry.getId(), atomEntry.isRead(), pickText(atomEntry), FeedType.FEED_ATOM, publishdeAt);
        }
        return issue;
    }

    /**
     * Prefers a non-empty title text, then a non-empty summary text, then an empty string; an
     * entry with an empty title and the summary "News" yields "News".
     */
    private static String pickText(AtomEntry entry) {
        if (entry == null) {
            return "";
        }

        if ((entry.getTitle() != null) && StringUtils.isNotEmpty(entry.getTitle().getText())) {
            return entry.getTitle().getText();
        }
        if ((entry.getSummary() != null) && StringUtils.isNotEmpty(entry.getSummary().getText())) {
            return entry.getSummary().getText();
        }
        return "";
    }

    public List<Issue> mapList(List<AtomEntry> entries) {
        List<Issue> issues = new ArrayList<>();
        for (AtomEntry entry : entries) {
            Issue mapEntry = map(entry);
            if (mapEntry != null) {
                issues.add(mapEntry);
            }
        }
        return issues;
    }
}
