/*
 * Loads a channel's entries from the repository and maps them into either Magazine or Issue
 * models. It then passes each title, and for magazines each URL, through the content filter
 * configured for that channel. Both public methods share one validation step: the channel must be
 * non-null, of type FEED_RSS2 and have a non-empty id, which serves as the repository key.
 * Validation failures come back as an error Single rather than a thrown exception, so callers
 * receive every failure through the stream.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ContentFilter;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.ArticleMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.PageMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public class FeedInteractor {

    final EntryRepository repository;

    final ArticleMapper articleMapper;

    final PageMapper pageMapper;

    final ContentFilter modifierApplier;

    public FeedInteractor(EntryRepository repository,
                          ArticleMapper articleMapper,
                          PageMapper pageMapper,
                          ContentFilter modifierApplier) {
        this.repository = repository;
        this.articleMapper = articleMapper;
        this.pageMapper = pageMapper;
        this.modifierApplier = modifierApplier;
    }

    /**
     * Throws on the first failed check, in order: null, wrong feed type, empty id. The public
     * methods catch the exception and wrap it in Single.error.
     */
    private void validate(Channel dataSource) throws Exception {
        if (dataSource == null) {
            throw new IllegalArgumentException("Datasource must not be null.");
        }

        if (dataSource.getType() != FeedType.FEED_RSS2) {
            throw new IllegalArgumentException("Datasource must be of type FEED_RSS2. Got: " + dataSource.getType().name());
        }

        if (StringUtils.isEmpty(dataSource.getId())) {
            throw new IllegalArgumentException("Datasource must have a remote-uri configured.");
        }
    }

    /**
     * Nothing is fetched until the returned Single is subscribed. The mapping and filtering then
     * run in map, on whatever thread the repository Single emits on.
     */
    public Single<List<Magazine>> loadArticles(final Channel channel) {

        try {
            validate(channel);
        } catch (Exception e) {
            return Single.error(e);
        }

        // The channel id is the key for listing entries, which is why validate rejects an empty
        // id.
        return repository.listEntries(channel.getId())
                .map(new Function<List<Item>, List<Magazine>>() {
                    @Override
                    public List<Magazine> apply(List<Item> items) throws Exception {
                        List<Magazine> entries = articleMapper.toArticles(items);

                        for (Magazine entry : entries) {
                            // blockingGet waits for each filter Single in turn, so entries are
                            // filtered one after another on the mapping thread. An error from the
                            // filter fails the whole result Single. The URL is run through the
                            // channel's DESCRIPTION_MODIFIER rules.
                            entry.setTitle(modifierApplier.filter(entry.getTitle(), channel, Modifier.ModifierType.TITLE_MODIFIER).blockingGet());
                            entry.setUrl(modifierApplier.filter(entry.getUrl(), channel, Modifier.ModifierType.DESCRIPTION_MODIFIER).blockingGet());
                        }

                        return entries;
                    }
                });
    }

    /**
     * Same flow as loadArticles, but it maps items to Issue through PageMapper and filters only
     * the titles.
     */
    public Single<List<Issue>> loadPages(final Channel channel) {
        try {
            validate(channel);
        } catch (Exception e) {
            return Single.error(e);
        }

        return repository.listEntries(channel.getId())
                .map(new Function<List<Item>, List<Issue>>() {
                    @Override
                    public List<Issue> apply(List<Item> items) throws Exception {
                        List<Issue> entries = pageMapper.toSections(items);

                        for (Issue entry : entries) {
                            // As in loadArticles, each title filter is awaited with blockingGet,
                            // and a filter error fails the whole list.
                            entry.setTitle(modifierApplier.filter(entry.getTitle(), channel, Modifier.ModifierType.TITLE_MODIFIER).blockingGet());
                        }

                        return entries;
                    }
                });
    }
}
