/*
 * Immutable pair of a LoginErrorType and an ErrorCode, stored under the names shelf and catalog
 * and returned unchanged by the getters.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

public class ShelfSource {
    private final app.login.security.LoginErrorType shelf;
    private final app.login.ErrorCode catalog;

    private ShelfSource(app.login.security.LoginErrorType shelf, app.login.ErrorCode catalog) {
        this.shelf = shelf;
        this.catalog = catalog;
    }

    /**
     * Only way to build an instance, since the constructor is private.
     */
    public static ShelfSource create(app.login.security.LoginErrorType shelf, app.login.ErrorCode catalog) {
        return new ShelfSource(shelf, catalog);
    }

    public app.login.ErrorCode getCatalog() {
        return catalog;
    }

    public app.login.security.LoginErrorType getShelf() {
        return shelf;
    }
}
