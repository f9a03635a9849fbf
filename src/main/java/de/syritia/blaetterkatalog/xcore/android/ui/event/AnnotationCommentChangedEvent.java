package de.syritia.blaetterkatalog.xcore.android.ui.event;

public class AnnotationCommentChangedEvent {
    private String pageId;
    private String id;
    private String comment;

    public AnnotationCommentChangedEvent(String pageId, String id, String comment) {
        this.pageId = pageId;
        this.id = id;
        this.comment = comment;
    }

    public String getId() {
        return id;
    }

    public String getPageId() {
        return pageId;
    }

    public String getComment() {
        return comment;
    }
}
