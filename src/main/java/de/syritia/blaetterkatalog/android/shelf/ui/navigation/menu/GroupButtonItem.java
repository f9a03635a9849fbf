package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

/**
 * A drawer item that opens a sub page holding the items whose parent it is.
 */
public abstract class GroupButtonItem extends ShelfMenuItem {
}
