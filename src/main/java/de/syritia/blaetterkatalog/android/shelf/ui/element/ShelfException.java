/*
 * The base checked exception for shelf errors; the message-only constructor is reserved for
 * subclasses.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

public class ShelfException extends Exception {
    public ShelfException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    protected ShelfException(String pMessage) {
        super(pMessage);
    }
}
