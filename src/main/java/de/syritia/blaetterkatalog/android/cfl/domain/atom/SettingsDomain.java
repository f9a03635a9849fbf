package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The agent used to generate a feed (atom generator): its name, its uri and its version.
 */
@Root(name = "generator", strict = false)
public class SettingsDomain {

    @Text(required = false)
    private String label;

    @Attribute(name = "uri", required = false)
    private String href;

    @Attribute(name = "version", required = false)
    private String type;

    public String getLabel() {
        return label;
    }

    public String getHref() {
        return href;
    }

    public String getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setType(String type) {
        this.type = type;
    }
}
