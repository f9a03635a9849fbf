/*
 * A value object holding a page id and an id. Both are set only in the constructor and read back
 * through getters, since no setters exist.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.event;

public class AnnotationDeleteEvent {
    private String pageId;
    private String id;

    public AnnotationDeleteEvent(String pageId, String id) {
        this.pageId = pageId;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPageId() {
        return pageId;
    }
}
