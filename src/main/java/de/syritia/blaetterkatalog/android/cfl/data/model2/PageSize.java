/*
 * Holds a page size's label, caption, image, thumbnail and zoom URLs and a float width and height
 * as a Realm object; copy returns a new PageSize with every field taken from this one, and
 * Issue.copy uses it for an issue's page size.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmObject;

public class PageSize extends RealmObject {

    private String label;
    private String imageUrl;
    private String caption;
    private String thumbUrl;
    /**
     * A newly built PageSize starts at width 88 and height 31 until a setter changes them.
     */
    private float width = 88;
    private float height = 31;
    private String zoomUrl;

    public PageSize() {
    }

    public void setZoomUrl(String zoomUrl) {
        this.zoomUrl = zoomUrl;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * The new object starts at the defaults, so width and height must be copied explicitly: a
     * source with width 120 gives a copy with 120, not 88.
     */
    public PageSize copy() {
        PageSize s = new PageSize();
        s.setLabel(getLabel());
        s.setImageUrl(getImageUrl());
        s.setCaption(getCaption());
        s.setThumbUrl(getThumbUrl());
        s.setWidth(getWidth());
        s.setHeight(getHeight());
        s.setZoomUrl(getZoomUrl());
        return s;
    }

    public String getZoomUrl() {
        return zoomUrl;
    }

    public float getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getWidth() {
        return width;
    }
}
