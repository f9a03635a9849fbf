package de.syritia.blaetterkatalog.xcore.android.ui.event;

/**
 *  Event sent when a bookmark was changed.
 */
public class BookmarkChangedEvent {

}
