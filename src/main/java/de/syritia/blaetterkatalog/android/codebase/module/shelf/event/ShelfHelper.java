package de.syritia.blaetterkatalog.android.codebase.module.shelf.event;

public final class ShelfHelper {
}
