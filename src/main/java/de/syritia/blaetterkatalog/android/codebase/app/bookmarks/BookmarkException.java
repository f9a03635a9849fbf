/*
 * Checked exception carrying a message, and optionally a cause, for failures turning bookmarks
 * into stored strings and back.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bookmarks;

public class BookmarkException extends Exception {

    public BookmarkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BookmarkException(String detailMessage) {
        super(detailMessage);
    }

}
