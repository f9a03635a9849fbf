/*
 * Loads an Atom channel's entries from the repository and maps them into either Magazine or Issue
 * lists, post-processing each item inside the Rx map step. Both public methods validate the
 * channel first and return a failed Single instead of throwing, so errors always reach callers
 * through the stream. loadTitles also stores, as each item's cache value, the first value
 * contentLoader.extractUrls emits for that entry's content text. Both methods pass titles through
 * the channel's title filter. The extractor and filter are consumed with blocking calls, so their
 * work runs on whichever thread executes the map.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ContentFilter;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomArticleMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomArticleSummaryMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier.ModifierType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * This use case lists entries of an atom-feed.
 */
public class EntryListUseCase
{

    /**
     * Package-private fields shared by both load methods, each set once in the constructor.
     */
    final ArticleRepository repository;
    final AtomArticleMapper entryMapper;
    final AtomArticleSummaryMapper descriptionMapper;
    final ImageExtractor contentLoader;
    final ContentFilter textProcessor;

    public EntryListUseCase(final ArticleRepository repository,
                            final AtomArticleMapper entryMapper,
                            final AtomArticleSummaryMapper descriptionMapper,
                            final ImageExtractor contentLoader,
                            final ContentFilter textProcessor)
    {
        this.repository = repository;
        this.entryMapper = entryMapper;
        this.descriptionMapper = descriptionMapper;
        this.contentLoader = contentLoader;
        this.textProcessor = textProcessor;
    }

    /**
     * Validates the datasource to ensure its correct configuration.
     *
     * @param channel datasource to be validated
     */
    private void validateDatasource(final Channel channel) throws Exception
    {
        // Checks run in the order null, type, id, so a null channel never reaches getType. For
        // example, an ATOM channel whose id StringUtils.isEmpty accepts fails only at the third
        // check.
        if (channel == null)
        {
            throw new IllegalArgumentException("Datasource must not be null.");
        }
        else if (channel.getType() != FeedType.FEED_ATOM)
        {
            throw new IllegalArgumentException(
                    "Datasource must be of type FEED_ATOM. Got: " + channel.getType().name());
        }
        else if (StringUtils.isEmpty(channel.getId()))
        {
            throw new IllegalArgumentException("Datasource must have a remote-uri configured.");
        }
    }

    public Single<List<Magazine>> loadTitles(final Channel channel)
    {
        try
        {
            // Wrapping the validation exception in Single.error means the method never throws
            // synchronously for a bad channel.
            this.validateDatasource(channel);
        }
        catch (final Exception e)
        {
            return Single.error(e);
        }

        // The channel id is the key passed to the repository to list its entries.
        return this.repository.listEntries(channel.getId())
                   .map(new Function<List<AtomEntry>, List<Magazine>>()
                   {

                       @Override
                       public List<Magazine> apply(final List<AtomEntry> data) throws Exception
                       {
                           // Relies on mapList returning one Magazine per AtomEntry in the same
                           // order, because the loop below pairs entries.get(i) with data.get(i).
                           final List<Magazine> entries = EntryListUseCase.this.entryMapper
                                                                                  .mapList(data);

                           for (int i = 0; i < entries.size(); i++)
                           {
                            // Blocks until the extractor emits, and the first emitted value
                            // becomes the cache. An extractor that completes without emitting
                            // leaves the empty string.
                            entries.get(i).setCache(
                                    EntryListUseCase.this.contentLoader
                                            .extractUrls(data.get(i).getContent().getText())
                                            .blockingFirst(""));

                            // Replaces the mapped title with the result of the channel's
                            // TITLE_MODIFIER filter, awaited with blockingGet; a failure there
                            // fails the whole Single.
                            entries.get(i).setTitle(
                                    EntryListUseCase.this.textProcessor
                                            .filter(entries.get(i).getTitle(),
                                                    channel,
                                                    ModifierType.TITLE_MODIFIER)
                                            .blockingGet());
                        }

                        // The list returned by the mapper is changed in place and emitted as is.
                        return entries;
                }
            });
    }

    public Single<List<Issue>> loadDescriptions(final Channel channel)
    {
        try
        {
            this.validateDatasource(channel);
        }
        catch (final Exception e)
        {
            return Single.error(e);
        }

        return this.repository.listEntries(channel.getId())
                   .map(new Function<List<AtomEntry>, List<Issue>>()
                   {

                       @Override
                       public List<Issue> apply(final List<AtomEntry> data) throws Exception
                       {
                           // Issues get no cache value and only the title filter is applied, so no
                           // index pairing with data is needed here.
                           final List<Issue> entries = EntryListUseCase.this
                                                                  .descriptionMapper.mapList(data);

                           for (final Issue entry : entries)
                           {
                               // Uses the same blocking title filtering as loadTitles, with one
                               // call per issue.
                               entry.setTitle(
                                   EntryListUseCase.this.textProcessor
                                           .filter(entry.getTitle(),
                                                   channel,
                                                   ModifierType.TITLE_MODIFIER)
                                           .blockingGet());
                        }

                        return entries;
                }
            });
    }
}
