/*
 * Single-method contract that narrows a query object of type QUERY in place.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

public interface QueryFilter<QUERY> {
    void applyFilter(QUERY query);
}
