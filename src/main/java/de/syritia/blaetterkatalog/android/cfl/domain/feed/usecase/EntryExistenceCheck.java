/*
 * Turns the repository's latest-entry lookup for an id into a Completable that only signals
 * whether an entry was found and drops the entry itself.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * This use case checks if an entry exists.
 */
public class EntryExistenceCheck
{

    /**
     * Source of the latest-entry lookup, set once in the constructor.
     */
    private final ArticleRepository repository;

    public EntryExistenceCheck(final ArticleRepository repository)
    {
        this.repository = repository;
    }

    public Completable requireEntry(final String id)
    {

        // Completes when the looked-up entry is non-null and fails with IllegalStateException
        // otherwise; an error from the repository lookup passes through to the subscriber.
        return this.repository.getLatestEntry(id).flatMapCompletable(new Function<AtomEntry, CompletableSource>()
        {

            @Override
            public CompletableSource apply(final AtomEntry data) throws Exception
            {
                if (data != null)
                {
                    return Completable.complete();
                }
                else
                {
                    return Completable.error(new IllegalStateException("Resulting entry must not be null."));
                }
            }
        });
    }
}
