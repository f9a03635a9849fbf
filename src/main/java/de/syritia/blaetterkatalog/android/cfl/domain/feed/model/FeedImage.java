package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "image", strict = false)
public class FeedImage {

    @Element(name = "image-caption", required = false)
    private String caption;
    @Element(name = "image-copyright", required = false)
    private String copyright;
    /**
     * The link is the value that ImageLoader and ArticleMapper read as the image URL.
     */
    @Element(name = "image-link", required = false)
    private String link;

    public String getCaption() {
        return caption;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getLink() {
        return link;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
