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
    private final d.h.a.b_2 eventBus;
    private ShelfPredicate request;

    public ShelfLoadTask(ShelfEntryRepository repository, ShelfServiceImpl2 loader, d.h.a.b_2 eventBus) {
        this.repository = repository;
        this.loader = loader;
        this.eventBus = eventBus;
    }

    private boolean isLoaded(ShelfPredicate r, Transaction transaction) {
        return repository.isVisible(r, transaction);
    }

    @Override
    protected Shelf doInBackground(ShelfPredicate... shelfRequests) {
        if (isCancelled()) {
            throw new RuntimeException();
        }
        Shelf result = null;
        request = shelfRequests[0];

        Transaction transaction = repository.createTransaction();
        boolean shelfAvailable = isLoaded(request, transaction);
        if (shelfAvailable) {
            if (!isCancelled()) {
                result = loader.loadShelf(request, transaction);
            } else {
                transaction.rollback();
                throw new RuntimeException();
            }
        } else {
            l.a.a.j("Shelf with predicate '%s' not loaded yet.", request);
        }
        transaction.commit();
        return result;
    }

    @Override
    protected void onPostExecute(Shelf shelf) {
        if (shelf != null) {
            l.a.a.a("Issueing ShelfParsedEvent");
            eventBus.i(new ShelfWithImageSource(shelf, request));
        } else {
            l.a.a.a("Issueing ShelfNotYetParsedEvent");
            eventBus.i(new ImageSourceHolder(request));
        }
    }
}
