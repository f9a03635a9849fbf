/*
 * Simple XML root mapping for an RSS document: a required channel element and a required version
 * attribute, plus a url field filled only through setUrl.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "rss", strict = false)
public class Rss {

    @Element(name = "channel")
    private Channel channel;
    /**
     * Not annotated, so parsing leaves it null; only setUrl fills it.
     */
    private String  url;
    @Attribute(name = "version")
    private String  version;

    /**
     * Starts with an empty Channel, so getChannel returns non-null on an instance built in code.
     */
    public Rss() {
        this.channel = new Channel();
    }

    public Channel getChannel() {
        return channel;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
