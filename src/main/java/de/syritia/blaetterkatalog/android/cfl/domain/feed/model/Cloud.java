/*
 * Simple XML mapping of the RSS cloud element, whose five attributes fill domain, path, port,
 * protocol and registerProcedure.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "cloud", strict = false)
public class Cloud {
    /**
     * Every attribute here keeps the default required setting, so a cloud element missing any one
     * of them fails to parse.
     */
    @Attribute
    private String domain;
    @Attribute
    private String path;
    /**
     * Read as an int, so a port value that is not a whole number fails conversion.
     */
    @Attribute
    private int    port;
    @Attribute
    private String protocol;
    @Attribute
    private String registerProcedure;

    public Cloud() {
        // required
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRegisterProcedure() {
        return registerProcedure;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRegisterProcedure(String registerProcedure) {
        this.registerProcedure = registerProcedure;
    }
}
