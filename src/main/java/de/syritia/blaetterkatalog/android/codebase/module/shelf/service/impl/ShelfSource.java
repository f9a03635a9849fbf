package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

public class ShelfSource {
    private final f.a.a.a.a.b.l.d_2 shelf;
    private final f.a.a.a.a.b.g_2 catalog;

    private ShelfSource(f.a.a.a.a.b.l.d_2 shelf, f.a.a.a.a.b.g_2 catalog) {
        this.shelf = shelf;
        this.catalog = catalog;
    }

    public static ShelfSource create(f.a.a.a.a.b.l.d_2 shelf, f.a.a.a.a.b.g_2 catalog) {
        return new ShelfSource(shelf, catalog);
    }

    public f.a.a.a.a.b.g_2 getCatalog() {
        return catalog;
    }

    public f.a.a.a.a.b.l.d_2 getShelf() {
        return shelf;
    }
}
