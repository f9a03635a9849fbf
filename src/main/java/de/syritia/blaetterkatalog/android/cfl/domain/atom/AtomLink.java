/*
 * Maps the attributes of one Atom link element onto strings; the root is non-strict, so unknown
 * content is ignored.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "link", strict = false)
public class AtomLink {

    @Attribute(required = false)
    private String hreflang;

    /**
     * The only required attribute: a link without href fails to parse. The other three have no
     * defaults and stay null when absent.
     */
    @Attribute
    private String href;

    @Attribute(required = false)
    private String rel;

    @Attribute(required = false)
    private String type;


    public String getHref() {
        return href;
    }

    public String getHreflang() {
        return hreflang;
    }

    public String getRel() {
        return rel;
    }

    public String getType() {
        return type;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setHreflang(String hreflang) {
        this.hreflang = hreflang;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public void setType(String type) {
        this.type = type;
    }
}
