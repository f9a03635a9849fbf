/*
 * Turns the catalog at the given path into a stream with one list per section. Each list starts
 * with an Issue for the section itself, followed by the Issues loaded from each of its channels.
 * Each of those child Issues gets the section Issue as its parent. Atom and RSS 2 channels go to
 * separate data sources. Sections are emitted in catalog order, and the stream completes after the
 * last one.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.ColorUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Feed;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SectionArticleInteractor
{
	private final ContentLoadInteractor           contentLoader;
	final EntryListUseCase                atomDataSource;
	final FeedInteractor rssDataSource;

	SectionArticleInteractor(ContentLoadInteractor contentLoader, EntryListUseCase atomDataSource, FeedInteractor rssDataSource)
	{
		this.contentLoader = contentLoader;
		this.atomDataSource = atomDataSource;
		this.rssDataSource = rssDataSource;
	}

	/**
	 * sectionId is passed on as the catalog path for ContentLoadInteractor, so it selects the
	 * catalog to load rather than one section within it.
	 */
	public Observable<List<Issue>> loadSectionItems(final String sectionId)
	{
		return contentLoader.getSectionOverviews(sectionId)
				.flatMapObservable(new Function<Catalog, ObservableSource<List<Issue>>>()
				{
					@Override
					public ObservableSource<List<Issue>> apply(final Catalog catalog) throws Exception
					{
						return Observable.create(new ObservableOnSubscribe<List<Issue>>()
						{
							@Override
							public void subscribe(ObservableEmitter<List<Issue>> e) throws Exception
							{
								// index counts sections in emission order and becomes the position
								// given to Issue.create: the first section gets 0, the second 1,
								// and so on.
								int index = 0;
								for (Feed section : catalog.getSections())
								{
									Timber.i("Emitting sectionOverviewItem: '%s'.", section.getId());
									List<Issue> sectionDataSources = new ArrayList<>();
									// The section's description is passed to
									// ColorUtils.parseColor, and the result is used as this
									// section Issue's color argument.
									final Issue sectionDataSource = Issue.create(section.getId(), section.getTitle(), ColorUtils.parseColor(section.getDescription()), section.getLink(), index++);
									sectionDataSources.add(sectionDataSource);
									for (Channel sectionConfig : section.getItems())
									{
										switch (sectionConfig.getType())
										{
											case FEED_ATOM:
											{
												// blockingGet runs each channel load inside
												// subscribe, so sections are built one after another
												// on the subscribing thread. A load failure thrown
												// here reaches Observable.create, which turns it
												// into onError.
												List<Issue> atomDataSources = (List) atomDataSource.loadDescriptions(sectionConfig).blockingGet();

												// Inside this loop the name atomDataSource refers to
												// the Issue, not to the field of the same name; the
												// RSS loop below does the same with rssDataSource.
												for (Issue atomDataSource : atomDataSources)
												{
													atomDataSource.setParent(sectionDataSource);
													sectionDataSources.add(atomDataSource);
												}
												break;
											}
											case FEED_RSS2:
											{
												List<Issue> rssDataSources = (List) rssDataSource.loadPages(sectionConfig).blockingGet();

												for (Issue rssDataSource : rssDataSources)
												{
													rssDataSource.setParent(sectionDataSource);
													sectionDataSources.add(rssDataSource);
												}
												break;
											}
											default:
												// onError does not stop the loops; the remaining
												// channels and sections are still processed, and
												// later onNext and onComplete calls are ignored once
												// the emitter has terminated.
												e.onError(new IllegalArgumentException("Unknown datasource-type: '" + sectionConfig.getType().name() + "'."));
												break;
										}
									}
									Timber.i("Emitting '%d' datasources for that section.", sectionDataSources.size());
									e.onNext(sectionDataSources);
								}
								Timber.i("Finished emitting overviewitems.");
								e.onComplete();
							}
						});
					}
				});
	}
}
