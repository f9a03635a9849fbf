/*
 * Runs every injected migration action when reloaded, acting as an ordered item with rank 5 and a
 * label describing the work.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;

import java.util.Set;

public class MigrationTask implements OrderedItem {

    private final Set<MigrationAction> migrations;

    public MigrationTask(Set<MigrationAction> migrations) {
        this.migrations = migrations;
    }

    @Override
    public void reload() {
        // Actions run in the Set's iteration order, so this class guarantees no order between
        // them.
        for (MigrationAction action : migrations)
            action.run();
    }

    @Override
    public int compareTo(OrderedItem another) {
        return Integer.valueOf(getRank()).compareTo(another.getRank());
    }

    @Override
    public String getLabel() {
        return "Performing migration operations";
    }

    @Override
    public int getRank() {
        return 5;
    }
}
