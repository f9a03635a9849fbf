/*
 * Comparable contract for items that can be reloaded and carry a label and a rank.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

public interface OrderedItem extends Comparable<OrderedItem> {

    void reload();

    String getLabel();

    int getRank();
}
