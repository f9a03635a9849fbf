/*
 * Describes a magazine as an Entity with id and title. Its feed type and update date are fixed at
 * construction. Its url, cache and theme can be changed later. The cache starts null and the theme
 * stays unset until setTheme is called.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model;

import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

import java.util.Date;

public class Magazine extends Entity {

    private final FeedType type;
    private final Date updated;
    private String description;
    private Theme theme;
    private String url;
    private String cache;

    /**
     * The arguments run title, url, id, so title and id are not next to each other as they are in
     * Entity's (title, id) constructor.
     */
    public Magazine(final String title,
                    final String url,
                    final String id,
                    final String description,
                    final FeedType type,
                    final Date updated) {
        super(title, id);
        this.url = url;
        this.description = description;
        this.cache = null;
        this.type = type;
        this.updated = updated;
    }

    public FeedType getType() {
        return type;
    }

    public Date getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    public String getCache() {
        return cache;
    }

    public String getDescription() {
        return description;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public void setTheme(final Theme theme) {
        this.theme = theme;
    }
}
