/*
 * Funnels long clicks, cover clicks, menu clicks and info clicks into onElementClick, so a
 * listener subclass that implements only onElementClick reacts the same way to all four events.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public abstract class ElementEventAdapter implements ShelfElementViewHolder.ElementListener {
    @Override
    public void onElementLongClick(Element2 element) {
        onElementClick(element);
    }

    @Override
    public void onCoverClick(Element2 element) {
        onElementClick(element);
    }

    @Override
    public void onElementMenuClick(Element2 element) {
        onElementClick(element);
    }

    @Override
    public void onElementInfoClick(Element2 element) {
        onElementClick(element);
    }
}
