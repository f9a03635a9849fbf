package de.syritia.blaetterkatalog.android.shelf.ui;

/**
 * A shelf grid whose subclass builds the list's adapter itself.
 */
public abstract class BaseShelfListFragment extends ShelfGridFragment {

    /**
     * @return the adapter that shows the current group of the shelf
     */
    protected abstract ShelfListAdapter createShelfAdapter();

    @Override
    protected ShelfListAdapter createAdapter() {
        return createShelfAdapter();
    }
}
