/*
 * Simple XML mapping of the RSS textInput element. description, link, name and title are required
 * child elements, so a textInput missing any of them fails to parse. location is the only optional
 * one and stays null when absent.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "textInput", strict = false)
public class TextInput {

    @Element
    private String description;
    @Element
    private String link;
    /**
     * Optional, unlike the four other elements.
     */
    @Element(required = false)
    private String location;
    @Element
    private String name;
    @Element
    private String title;

    public TextInput() {
        // required
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
