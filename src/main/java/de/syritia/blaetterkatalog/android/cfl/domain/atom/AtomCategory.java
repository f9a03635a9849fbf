package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * This element conveys information about a category associated with an entry or feed
 */
@Root(name = "category")
public class AtomCategory {

    /**
     * This attribute conveys a human-readable label for display in end-user applications.
     */
    @Attribute(name = "label", required = false)
    private String label;

    /**
     * This attribute identifies the categorization scheme via a URI.
     */
    @Attribute(name = "scheme", required = false)
    private String scheme;

    /**
     * This attribute identifies the category.
     */
    @Attribute(name = "term")
    private String term;

    public String getLabel() {
        return label;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTerm() {
        return term;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
