/*
 * Simple XML mapping of an RSS category element: the element text becomes text, and an optional
 * domain attribute becomes domain.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Static topical categories.
 */
@Root(name = "category", strict = false)
public class Category {

    /**
     * Stays null when the element carries no domain attribute.
     */
    @Attribute(required = false)
    private String domain;
    @Text
    private String text;

    public Category() {
        // required
    }

    public String getDomain() {
        return domain;
    }

    public String getText() {
        return text;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setText(String text) {
        this.text = text;
    }
}
