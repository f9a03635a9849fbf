/*
 * Simple XML mapping of an RSS guid element: its text goes to text, and an optional isPermalink
 * attribute sets the boolean flag.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A string that uniquely identifies the item.
 */
@Root(name = "guid", strict = false)
public class Guid {

    /**
     * Starts true, so a guid without the attribute counts as a permalink. The attribute name is
     * taken from the field name isPermalink.
     */
    @Attribute(required = false)
    private boolean isPermalink = true;

    @Text
    private String text;

    public Guid() {
        // required
    }

    public String getText() {
        return text;
    }

    public boolean isPermalink() {
        return isPermalink;
    }

    public void setPermalink(boolean permalink) {
        isPermalink = permalink;
    }

    public void setText(String text) {
        this.text = text;
    }
}
