/*
 * Simple XML mapping of an RSS image element. link, title and url are required child elements,
 * while description, height and width may be missing.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "image", strict = false)
public class Image {

    @Element(required = false)
    private String description;
    /**
     * Parsed as a float, and defaults to 31 when no height element is present.
     */
    @Element(required = false)
    private float height  = 31;
    /**
     * link, title and url keep the default required setting, so an image lacking any of them fails
     * to parse.
     */
    @Element
    private String link;
    @Element
    private String title;
    @Element
    private String url;
    /**
     * Defaults to 88 when no width element is present.
     */
    @Element(required = false)
    private float width   = 88;

    public Image() {
        // required
    }

    public String getDescription() {
        return description;
    }

    public float getHeight() {
        return height;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public float getWidth() {
        return width;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
