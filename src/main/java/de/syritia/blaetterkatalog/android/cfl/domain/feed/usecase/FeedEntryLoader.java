/*
 * Streams the individual entries of an Atom channel's feed. The channel is checked, its id is used
 * to fetch feeds from the repository, and each feed's entry list is flattened into one Observable
 * of AtomEntry.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.model.exception.StateException;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class FeedEntryLoader
{

    final ArticleRepository repository;

    public FeedEntryLoader(final ArticleRepository repository)
    {
        this.repository = repository;
    }

    public Observable<AtomEntry> loadEntries(final Channel channel)
    {
        // An invalid channel surfaces as Observable.error with a StateException rather than a
        // thrown exception, so subscribers see it as a stream error.
        if (channel == null)
        {
            return Observable.error(new StateException("Datasource must not be null."));
        }

        else if (channel.getType() != FeedType.FEED_ATOM)
        {
            return Observable.error(new StateException("Datasource must be ATOM-FEED."));
        }
        else
        {
            return this.repository.findArticle(channel.getId())
                   .flatMap(new Function<AtomFeed, ObservableSource<AtomEntry>>()
                   {

                       @Override
                       public ObservableSource<AtomEntry> apply(final AtomFeed data) throws Exception
                       {
                           // Entries are emitted in the iteration order of getEntries; a feed with
                           // an empty list contributes no items but does not end the stream.
                           return Observable.fromIterable(data.getEntries());
                       }
                   });
    }
    }
}
