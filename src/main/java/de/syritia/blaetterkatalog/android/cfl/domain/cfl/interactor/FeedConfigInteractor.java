/*
 * Builds one flat list of Source items from the catalog at "feedconfig.json". For each section,
 * every channel is loaded as an Atom or RSS 2 feed, its entries are sorted with the matching
 * comparator, mapped to Source objects, and tagged with their section. The Atom and RSS paths each
 * use their own loader, comparator and mapper fields, which must stay paired by feed type. The
 * result is ordered by section, then by channel, then by comparator order within each channel.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.AtomSimpleEntryMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.repository.AtomFeedLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryDateComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Feed;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Source;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper.RawArticleMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.PubDateComparator;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedConfigInteractor
{
	private final ContentLoadInteractor contentLoader;
	private final AtomFeedLoader        atomFeedLoader;
	private final AtomSimpleEntryMapper atomItemMapper;
	private final EntryDateComparator   atomItemComparator;
	private final EntryRepository       rssFeedLoader;
	private final RawArticleMapper      rssItemMapper;
	private final PubDateComparator     rssItemComparator;

	public FeedConfigInteractor(ContentLoadInteractor contentLoader, AtomFeedLoader atomFeedLoader, AtomSimpleEntryMapper atomItemMapper, EntryDateComparator atomItemComparator, EntryRepository rssFeedLoader, RawArticleMapper rssItemMapper, PubDateComparator rssItemComparator)
	{
		this.contentLoader = contentLoader;
		this.atomFeedLoader = atomFeedLoader;
		this.atomItemMapper = atomItemMapper;
		this.atomItemComparator = atomItemComparator;
		this.rssFeedLoader = rssFeedLoader;
		this.rssItemMapper = rssItemMapper;
		this.rssItemComparator = rssItemComparator;
	}

	public Single<List<Source>> loadFeedItems()
	{
		return contentLoader.getSectionOverviews("feedconfig.json")
				.flatMap(new Function<Catalog, SingleSource<List<Source>>>()
				{
					@Override
					public SingleSource<List<Source>> apply(Catalog catalog) throws Exception
					{
						List<Source> feedItems = new ArrayList<>();
						// channelItems collects the items of one section only, so the loop below
						// tags just this section's items before they join feedItems.
						for (Feed section : catalog.getSections())
						{
							List<Source> channelItems = new ArrayList<>();
							for (Channel channel : section.getItems())
							{
								// A channel whose type is neither FEED_ATOM nor FEED_RSS2 is
								// skipped silently and adds nothing to the list.
								if (channel.getType() == FeedType.FEED_ATOM)
								{
									// blockingGet waits for each feed in turn on the thread
									// running this flatMap, so channels load one at a time. A load
									// error is thrown out of apply and fails the whole Single. The
									// raw List cast lets the sorted entries go to the mapper
									// without generic checks.
									List entries = (List) atomFeedLoader.listEntries(channel.getId()).blockingGet();
									Collections.sort(entries, atomItemComparator);
									channelItems.addAll(atomItemMapper.mapList(entries));
								}
								else if (channel.getType() == FeedType.FEED_RSS2)
								{
									List entries = (List) rssFeedLoader.listEntries(channel.getId()).blockingGet();
									Collections.sort(entries, rssItemComparator);
									channelItems.addAll(rssItemMapper.toRawArticles(entries));
								}
							}
							// The section is set only after all of its channels have been mapped,
							// so every item from this section points at the same Feed object.
							for (Source feedItem : channelItems)
							{
								feedItem.setSection(section);
							}
							feedItems.addAll(channelItems);
						}
						return Single.just(feedItems);
					}
				});
	}
}
