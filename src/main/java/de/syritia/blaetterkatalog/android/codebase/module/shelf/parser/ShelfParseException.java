/*
 * Checked exception for shelf parsing failures, wrapping an underlying cause with a message.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser;

public class ShelfParseException extends Exception {

    public ShelfParseException(String message, Throwable cause) {
        super(message, cause);
    }


}
