/*
 * Use case that forwards a single-entry lookup by id to the article repository and returns the
 * repository's Single unchanged.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;
import io.reactivex.Single;

public class EntryLoader
{
    private final ArticleRepository repository;

    public EntryLoader(final ArticleRepository repository)
    {
        this.repository = repository;
    }

    public Single<AtomEntry> loadEntry(final String id)
    {
        // The id reaches the repository unchecked.
        return this.repository.getEntry(id);
    }
}
