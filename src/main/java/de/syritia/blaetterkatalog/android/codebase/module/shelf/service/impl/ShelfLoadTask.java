/*
 * Loads a merged shelf off the UI thread and announces the result on the event bus. doInBackground
 * checks in a repository transaction whether the first predicate is visible, and only then asks
 * ShelfServiceImpl2 to merge. onPostExecute then posts ShelfWithImageSource for a shelf, or
 * ImageSourceHolder when none came back.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSourceHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ShelfWithImageSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

public class ShelfLoadTask extends AsyncTask<ShelfPredicate, Void, Shelf> {

    private final ShelfEntryRepository repository;
    private final ShelfServiceImpl2 loader;
    private final com.squareup.otto.Bus eventBus;
    /**
     * Set in doInBackground so that onPostExecute can attach the same predicate to whichever event
     * it posts.
     */
    private ShelfPredicate request;

    public ShelfLoadTask(ShelfEntryRepository repository, ShelfServiceImpl2 loader, com.squareup.otto.Bus eventBus) {
        this.repository = repository;
        this.loader = loader;
        this.eventBus = eventBus;
    }

    private boolean isLoaded(ShelfPredicate r, Transaction transaction) {
        return repository.isVisible(r, transaction);
    }

    @Override
    protected Shelf doInBackground(ShelfPredicate... shelfRequests) {
        // A task cancelled before it starts aborts by throwing, without opening a transaction.
        if (isCancelled()) {
            throw new RuntimeException();
        }
        Shelf result = null;
        // Only the first predicate is used; a call with no arguments throws
        // ArrayIndexOutOfBoundsException.
        request = shelfRequests[0];

        Transaction transaction = repository.createTransaction();
        boolean shelfAvailable = isLoaded(request, transaction);
        if (shelfAvailable) {
            // Cancellation is checked again after the visibility query. If it is set, the
            // transaction is rolled back instead of committed and the task throws.
            if (!isCancelled()) {
                result = loader.loadMergedShelf(request, transaction);
            } else {
                transaction.rollback();
                throw new RuntimeException();
            }
        } else {
            timber.log.Timber.v("Shelf with predicate '%s' not loaded yet.", request);
        }
        // Reached both after a merge and when the shelf is not visible yet; in the second case,
        // result stays null.
        transaction.commit();
        return result;
    }

    @Override
    protected void onPostExecute(Shelf shelf) {
        if (shelf != null) {
            timber.log.Timber.d("Issueing ShelfParsedEvent");
            eventBus.post(new ShelfWithImageSource(shelf, request));
        } else {
            timber.log.Timber.d("Issueing ShelfNotYetParsedEvent");
            eventBus.post(new ImageSourceHolder(request));
        }
    }
}
