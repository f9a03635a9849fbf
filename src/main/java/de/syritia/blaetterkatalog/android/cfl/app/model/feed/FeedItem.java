package de.syritia.blaetterkatalog.android.cfl.app.model.feed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The article the detail-views show, built from an rss-item or an atom-entry.
 */
public class FeedItem {

    private final String title;
    private final String description;
    private final Date date;
    private final String content;
    private final List<String> authors;
    private final List<String> categories;
    private final String link;

    private final List<String> imageUrls = new ArrayList<>();
    private final Map<String, String> imageCaptions = new HashMap<>();
    private List<Bitmap> bitmaps = new ArrayList<>();

    public FeedItem(final String title, final String description, final Date date, final String content,
                    final List<String> authors, final List<String> categories, final String link) {
        this.title = title;
        this.description = description;
        this.date = date;
        this.content = content;
        this.authors = authors != null ? authors : new ArrayList<String>();
        this.categories = categories != null ? categories : new ArrayList<String>();
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Date getDate() {
        return date;
    }

    /**
     * @return the html-content of the article, which the content-blocks are parsed from.
     */
    public String getContentUrl() {
        return content;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getLink() {
        return link;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public Map<String, String> getImageCaptions() {
        return imageCaptions;
    }

    public void addImageUrl(final String url) {
        if (url != null && !imageUrls.contains(url)) {
            imageUrls.add(url);
        }
    }

    public void addImage(final String caption, final String url) {
        addImageUrl(url);
        if (url != null) {
            imageCaptions.put(url, caption);
        }
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(final List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps != null ? new ArrayList<>(bitmaps) : new ArrayList<Bitmap>();
    }
}
