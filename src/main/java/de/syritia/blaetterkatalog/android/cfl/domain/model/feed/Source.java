/*
 * Mutable holder for where feed content comes from: a url, its feed type, the section feed it
 * belongs to and an enabled flag, each set through a setter after default construction.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.feed;

public class Source {

    private String url;

    private Feed section;

    private FeedType type;
    private boolean enabled;

    public String getUrl() {
        return url;
    }

    public FeedType getType() {
        return type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSection(Feed section) {
        this.section = section;
    }

    public void setType(FeedType type) {
        this.type = type;
    }
}
