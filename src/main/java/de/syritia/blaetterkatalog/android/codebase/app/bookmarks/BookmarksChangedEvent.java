/*
 * Empty marker posted on the bus after each bookmark add, update or remove request.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bookmarks;

public class BookmarksChangedEvent {
}
