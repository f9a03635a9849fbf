/*
 * Converts feed items into Magazine models. It fills a missing title, description or location with
 * an empty string, parses the publication date when possible, and stores a chosen preview image
 * URL via setCache. The preview URL comes from the first non-empty source in a fixed order: an
 * enclosure of type jpeg, png or gif, then the first listed feed image, then the first URL the
 * image extractor finds in the description, then the same in the content. Null items are skipped,
 * so the output can be shorter than the input.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Enclosure;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedImageList;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleMapper {

    private final ImageExtractor textLoader;

    public ArticleMapper(ImageExtractor textLoader) {
        this.textLoader = textLoader;
    }

    private String getDescriptionOrEmpty(Item item) {
        String value = "";

        if (StringUtils.isNotEmpty(item.getDescription())) {
            value = item.getDescription();
        }

        return value;
    }

    private String getEnclosureImageUrl(Enclosure enclosure) {
        String value = "";

        // Only these three exact type strings count. For example, "image/webp" or "image/JPEG"
        // yields "", and the next source is tried.
        if (enclosure != null
                && StringUtils.isNotEmpty(enclosure.getUrl())
                && StringUtils.isNotEmpty(enclosure.getType())
                && (enclosure.getType().equals("image/jpeg")
                || enclosure.getType().equals("image/png")
                || enclosure.getType().equals("image/gif"))) {

            value = enclosure.getUrl();
        }

        return value;
    }

    /**
     * Only the first image is considered. If its link is empty, the result is "" even when later
     * images have links.
     */
    private String getFirstImageUrl(FeedImageList images) {
        String url = "";

        if (images != null
                && images.getImages() != null
                && !images.getImages().isEmpty()
                && StringUtils.isNotEmpty(images.getImages().get(0).getLink())) {
            url = images.getImages().get(0).getLink();
        }

        return url;
    }

    private String getPreviewImageUrl(Item item) {
        String value = getEnclosureImageUrl(item.getEnclosure());

        if (StringUtils.isNotEmpty(value)) {
            return value;
        }

        value = getFirstImageUrl(item.getImages());

        if (StringUtils.isNotEmpty(value)) {
            return value;
        }

        value = resolveRemoteText(item.getDescription());

        if (StringUtils.isNotEmpty(value)) {
            return value;
        }

        value = resolveRemoteText(item.getContent());

        if (StringUtils.isNotEmpty(value)) {
            return value;
        }

        return "";
    }

    private String resolveRemoteText(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        } else {
            // blockingFirst("") waits for the extractor's first emitted URL and returns "" if the
            // stream completes without one. An error from the extractor is rethrown here and ends
            // the mapping.
            return textLoader.extractUrls(text).blockingFirst("");
        }
    }

    /**
     * Returns the item's location, or "" when it is empty.
     */
    private String getAuthorOrEmpty(Item item) {
        String value = "";

        if (StringUtils.isNotEmpty(item.getLocation())) {
            value = item.getLocation();
        }

        return value;
    }

    private String getTitleOrEmpty(Item item) {
        String value = "";

        if (StringUtils.isNotEmpty(item.getTitle())) {
            value = item.getTitle();
        }

        return value;
    }

    private Magazine toArticle(Item item) {
        Magazine article = null;

        if (item != null) {

            Date date = null;

            // A date that fails to parse leaves date null, and the article is still built.
            try {
                date = DateFormats.parseDate(item.getPubDate());
            } catch (ParseException e) {
                // Keep going.
            }

            article = new Magazine(
                    getTitleOrEmpty(item),
                    getDescriptionOrEmpty(item),
                    item.getUniqueId(),
                    getAuthorOrEmpty(item),
                    FeedType.FEED_RSS2,
                    date
            );

            article.setCache(getPreviewImageUrl(item));
        }

        return article;
    }

    public List<Magazine> toArticles(List<Item> items) {
        List<Magazine> articles = new ArrayList<>();

        // The list itself must not be null; only null elements are skipped.
        for (Item item : items) {
            Magazine article = toArticle(item);

            if (article != null) {
                articles.add(article);
            }
        }

        return articles;
    }
}
