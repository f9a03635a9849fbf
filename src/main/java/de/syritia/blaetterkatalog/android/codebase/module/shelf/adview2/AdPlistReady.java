package de.syritia.blaetterkatalog.android.codebase.module.shelf.adview2;

/**
 * Event sent to signal that adplist and data have been loaded
 */

public class AdPlistReady {
}
