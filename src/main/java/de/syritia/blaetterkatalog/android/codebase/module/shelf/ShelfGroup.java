/*
 * Names the four shelf kinds; each constant's name doubles as a stored shelf type name.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

public enum ShelfGroup {
    DEFAULT,
    SPECIALS,
    MY_ISSUES,
    FAVORITES
}
