package de.syritia.blaetterkatalog.android.codebase.module.shelf.event;

public class ShelfPlaceholder {
}
