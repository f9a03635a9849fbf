/*
 * Turns feed items into Source records that are disabled, typed FEED_RSS2 and use the item's
 * unique id as their URL. A null list gives an empty result, and null items are skipped.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Source;

import java.util.ArrayList;
import java.util.List;

public class RawArticleMapper {

    public Source toRawArticle(Item item) {
        Source rawArticle = null;

        if (item != null) {
            rawArticle = new Source();
            // Each produced source starts disabled.
            rawArticle.setEnabled(false);
            rawArticle.setUrl(item.getUniqueId());
            rawArticle.setType(FeedType.FEED_RSS2);
        }

        return rawArticle;
    }

    /**
     * Unlike ArticleMapper and PageMapper, this method accepts a null list and returns an empty
     * one.
     */
    public List<Source> toRawArticles(List<Item> items) {
        List<Source> rawArticles = new ArrayList<>();

        if (items != null) {
            for (Item item : items) {
                Source rawArticle = toRawArticle(item);

                if (rawArticle != null) {
                    rawArticles.add(rawArticle);
                }
            }
        }

        return rawArticles;
    }
}
