/*
 * Simple XML mapping of an RSS enclosure element, carrying its url, type and length attributes.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "enclosure", strict = false)
public class Enclosure {
    /**
     * Optional. When it is absent the long keeps its default of 0, so a missing length cannot be
     * told apart from an explicit zero.
     */
    @Attribute(required = false)
    private long   length;
    /**
     * type and url are both required attributes.
     */
    @Attribute
    private String type;
    @Attribute
    private String url;

    public Enclosure() {
        // required
    }

    public long getLength() {
        return length;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
