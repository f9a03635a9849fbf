package de.syritia.blaetterkatalog.android.codebase.module.shelf.event;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class ShelfRequestFailedEvent {

    private final Shelf shelf;
    private final IOException exception;

    public ShelfRequestFailedEvent(final Shelf shelf, final IOException exception) {
        this.shelf = shelf;
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShelfRequestFailedEvent)) return false;

        ShelfRequestFailedEvent otherShelfRequestFailedEvent = (ShelfRequestFailedEvent) other;
        if (!Intrinsics.areEqual(this.shelf, otherShelfRequestFailedEvent.shelf)) return false;
        if (!Intrinsics.areEqual(this.exception, otherShelfRequestFailedEvent.exception)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = shelf.hashCode();
        result = 31 * result + (exception == null ? 0 : exception.hashCode());

        return result;
    }

    @Override
    public String toString() {
        return "ShelfRequestFailedEvent(shelf=" + shelf + ", exception=" + exception +')';
    }
}
