/*
 * Ordered setup step whose reload only signals the wrapped ShelfCallback as finished. Steps sort
 * by ascending rank, and this one always has rank 2, so it sorts after steps of lower rank.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback;

public class ShelfDatabaseSetupTask implements OrderedItem {

    private final ShelfCallback setupStep;

    public ShelfDatabaseSetupTask(ShelfCallback step) {
        this.setupStep = step;
    }

    @Override
    public void reload() {
        setupStep.onFinished();
    }

    @Override
    public int compareTo(OrderedItem another) {
        return Integer.valueOf(this.getRank()).compareTo(another.getRank());
    }

    @Override
    public String getLabel() {
        return "Create shelf database setup";
    }

    @Override
    public int getRank() {
        return 2;
    }

}
