/*
 * Holds an Atom text element for Simple XML, mapping the element body to text and its optional
 * type attribute to type.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class AtomText {

    @Text
    private String text = "";

    /**
     * Not required, so a missing attribute leaves the default "text".
     */
    @Attribute(name = "type", required = false)
    private String type = "text";

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
