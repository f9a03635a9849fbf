package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import org.simpleframework.xml.Element;

/**
 * A person, corporation, or similar entity (atom author or contributor).
 */
public class AtomPerson {

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "email", required = false)
    private String email;

    @Element(name = "uri", required = false)
    private String uri;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getUri() {
        return uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
