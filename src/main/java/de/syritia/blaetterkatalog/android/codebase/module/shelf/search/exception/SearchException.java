/*
 * Checked exception with no message or cause, built only by the no-argument constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.search.exception;

public class SearchException extends Exception {

    public SearchException() {
        super();
    }
}
