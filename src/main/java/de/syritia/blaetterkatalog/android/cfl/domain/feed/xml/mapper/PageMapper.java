/*
 * Converts feed items into Issue models via Issue.createFull. It carries over the unique id and
 * read flag, parses the publication date when possible, and uses the title as the display text, or
 * the description when the title is empty. Null items are dropped from the result list.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PageMapper {

    /**
     * Example: title "" and description "Intro" yields "Intro"; when both are empty the result is
     * "".
     */
    private static String getTitleOrDescription(Item item) {
        String title = "";

        if (item == null) {
            return title;
        }

        if (StringUtils.isNotEmpty(item.getTitle())) {
            title = item.getTitle();
        } else if (StringUtils.isNotEmpty(item.getDescription())) {
            title = item.getDescription();
        }

        return title;
    }

    public Issue toSection(Item item) {
        Issue section = null;

        if (item != null) {

            Date date = null;

            // An unparseable date leaves date null instead of failing the whole mapping.
            try {
                date = DateFormats.parseDate(item.getPubDate());
            } catch (ParseException pe) {
                // Keep going.
            }

            section = Issue.createFull(
                    item.getUniqueId(),
                    item.isRead(),
                    getTitleOrDescription(item),
                    FeedType.FEED_RSS2,
                    date
            );
        }

        return section;
    }

    /**
     * The input list must not be null; only null elements are skipped.
     */
    public List<Issue> toSections(List<Item> itemList) {
        List<Issue> articles = new ArrayList<>();

        for (Item item : itemList) {
            Issue section = toSection(item);

            if (section != null) {
                articles.add(section);
            }
        }

        return articles;
    }
}
