/*
 * Forwards a feed lookup by id to the repository's getArticle and returns the resulting Single of
 * AtomFeed untouched.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;
import io.reactivex.Single;

public class FeedLoader
{
    private final ArticleRepository repository;

    public FeedLoader(final ArticleRepository repository)
    {
        this.repository = repository;
    }

    public Single<AtomFeed> loadFeed(final String feedId)
    {
        // The feed id is passed on unchecked.
        return this.repository.getArticle(feedId);
    }
}
