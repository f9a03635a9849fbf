/*
 * Binds a Simple XML "source" element, its optional url attribute and its text body, to two fields
 * with plain accessors; non-strict mapping skips unknown content.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "source", strict = false)
public class FeedSource {

    /**
     * A missing url attribute is allowed and leaves this field null.
     */
    @Attribute(name = "url", required = false)
    private String url;
    @Text
    private String text;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
