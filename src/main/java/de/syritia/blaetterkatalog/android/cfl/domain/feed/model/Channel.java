/*
 * Simple XML mapping of an RSS channel element and its children, used as the body of Rss. Child
 * elements map to fields of the same name. Most are optional strings, with Cloud, Image and
 * TextInput as nested objects and categories and items as inline repeated elements. Of the plain
 * elements only title is marked required, and the item list keeps the library's default required
 * setting.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict = false, elements and attributes that have no matching field are ignored during
 * parsing instead of causing a failure.
 */
@Root(name = "channel", strict = false)
public class Channel {
    /**
     * Inline means each category element sits directly under channel, with no wrapping list
     * element.
     */
    @ElementList(inline = true, required = false, entry = "category")
    private List<Category> categories;
    /**
     * Stays null when the channel has no cloud element.
     */
    @Element(required = false)
    private Cloud           cloud;
    @Element(required = false)
    private String          copyright;
    @Element(required = false)
    private String          description;
    @Element(required = false)
    private String          docs;
    @Element(required = false)
    private String          generator;
    @Element(required = false)
    private Image           image;
    /**
     * Repeated item elements directly under channel; unlike categories, required is not switched
     * off here.
     */
    @ElementList(inline = true, entry = "item")
    private List<Item>      items;
    @Element(required = false)
    private String          language;
    @Element(name = "lastBuildDate", required = false)
    private String          lastBuildDate;
    @Element(required = false)
    private String          link;
    @Element(required = false)
    private String          location;
    @Element(name = "managingEditor", required = false)
    private String          managingEditor;
    @Element(name = "pubDate", required = false)
    private String          pubDate;
    @Element(required = false)
    private String          rating;
    @Element(required = false, name = "textInput")
    private TextInput       textInput;
    /**
     * The one plain element without required = false, so a channel lacking a title element does
     * not parse.
     */
    @Element
    private String          title;
    @Element(required = false)
    private String          ttl;
    @Element(name = "webMaster", required = false)
    private String          webMaster;

    /**
     * Both lists start empty, so a Channel built in code returns empty lists rather than null
     * until a setter replaces them.
     */
    public Channel() {
        this.categories = new ArrayList<>();
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show through getItems.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastBuildDate(String lastBuildDate) {
        this.lastBuildDate = lastBuildDate;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setManagingEditor(String managingEditor) {
        this.managingEditor = managingEditor;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTextInput(TextInput textInput) {
        this.textInput = textInput;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public void setWebMaster(String webMaster) {
        this.webMaster = webMaster;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this channel.
     */
    public List<Category> getCategories() {
        return categories;
    }

    public Cloud getCloud() {
        return cloud;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDescription() {
        return description;
    }

    public String getDocs() {
        return docs;
    }

    public String getGenerator() {
        return generator;
    }

    public Image getImage() {
        return image;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastBuildDate() {
        return lastBuildDate;
    }

    public String getLink() {
        return link;
    }

    public String getLocation() {
        return location;
    }

    public String getManagingEditor() {
        return managingEditor;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getRating() {
        return rating;
    }

    public TextInput getTextInput() {
        return textInput;
    }

    public String getTitle() {
        return title;
    }
    public String getTtl() {
        return ttl;
    }

    public String getWebMaster() {
        return webMaster;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCloud(Cloud cloud) {
        this.cloud = cloud;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setDocs(String docs) {
        this.docs = docs;
    }

    public void setGenerator(String generator) {
        this.generator = generator;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
