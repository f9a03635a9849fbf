/*
 * Three named outcomes, with no fields or behaviour, for back handling of grouped content.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.back;

public enum GroupAction {
    NO_ACTION,
    GROUP_UP,
    REACHED_ROOT
}
