/*
 * Forwards clicks from a shelf element view holder to an EditionActionListener; every callback
 * does nothing when the delegate is null.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ShelfElementViewHolder;

public class ShelfItemListener implements ShelfElementViewHolder.ElementListener {

    private final EditionActionListener delegate;

    public ShelfItemListener(final EditionActionListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onElementClick(final Element2 element) {
        if (delegate != null) {
            // Element clicks and cover clicks both lead to onDownload.
            delegate.onDownload(element);
        }
    }

    @Override
    public void onElementLongClick(final Element2 element) {
        if (delegate != null) {
            delegate.onInfo(element);
        }
    }

    @Override
    public void onCoverClick(final Element2 element) {
        if (delegate != null) {
            delegate.onDownload(element);
        }
    }

    @Override
    public void onElementMenuClick(final Element2 element) {
        if (delegate != null) {
            // The menu click depends on the favorite flag: favorites go to onOpen, others to
            // onShare; with ShelfActionHandler as delegate this stores the element with the flag
            // flipped.
            if (element.isFavorite()) {
                delegate.onOpen(element);
            } else {
                delegate.onShare(element);
            }
        }
    }

    @Override
    public void onElementInfoClick(final Element2 element) {
        if (delegate != null) {
            // The info button maps to onDelete, while a long click maps to onInfo.
            delegate.onDelete(element);
        }
    }

}
