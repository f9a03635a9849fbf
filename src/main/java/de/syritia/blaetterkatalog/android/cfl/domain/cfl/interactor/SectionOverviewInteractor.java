/*
 * Turns a section id into a stream of per-section entity lists: it loads a catalog through the
 * content loader, then emits, for each section, one list that begins with a Theme and is followed
 * by the magazines loaded from that section's channels. Atom and RSS channels are fetched
 * synchronously with blockingGet inside Observable.create, so this work runs on whichever thread
 * subscribes. An exception while loading a channel ends the stream with onError.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Entity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Theme;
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

public class SectionOverviewInteractor
{
	final ContentLoadInteractor           contentLoader;
	final EntryListUseCase                atomDataSource;
	final FeedInteractor                  rssDataSource;

	public SectionOverviewInteractor(ContentLoadInteractor contentLoader, EntryListUseCase atomDataSource, FeedInteractor rssDataSource)
	{
		this.contentLoader = contentLoader;
		this.atomDataSource = atomDataSource;
		this.rssDataSource = rssDataSource;
	}

	public Observable<List<Entity>> loadOverviewItems(final String sectionId)
	{
		return contentLoader.getSectionOverviews(sectionId)
				.flatMapObservable(new Function<Catalog, ObservableSource<List<Entity>>>()
				{
					@Override
					public ObservableSource<List<Entity>> apply(final Catalog catalog) throws Exception
					{
						return Observable.create(new ObservableOnSubscribe<List<Entity>>()
						{
							@Override
							public void subscribe(ObservableEmitter<List<Entity>> e) throws Exception
							{
								// Counts sections so that each Theme gets its section's position,
								// starting at 0; for example, the third section gets index 2.
								int index = 0;
								for (Feed section : catalog.getSections())
								{
									Timber.i("Emitting sectionOverviewItem: '%s'.", section.getId());
									List<Entity> sectionDataSources = new ArrayList<>();
									// The theme goes first in the list and is also set on every
									// magazine of this section below.
									final Theme theme = Theme.create(section, index++);
									sectionDataSources.add(theme);
									for (Channel channel : section.getItems())
									{
										switch (channel.getType())
										{
											case FEED_ATOM:
											{
												List<Magazine> atomDataSources;
												try
												{
													// blockingGet waits on this thread for the titles,
													// and the raw List cast lets the result be used as a
													// Magazine list. A null result skips this channel,
													// because break leaves the switch.
													atomDataSources = (List) atomDataSource.loadTitles(channel).blockingGet();
													if (atomDataSources == null)
													{
														break;
													}
												}
												catch (Exception ex)
												{
													// Returning right after onError stops any further
													// sections, so no onNext or onComplete follows the
													// error.
													e.onError(ex);
													return;
												}
												for (Magazine atomDataSource : atomDataSources)
												{
													atomDataSource.setTheme(theme);
													sectionDataSources.add(atomDataSource);
												}
												break;
											}
											case FEED_RSS2:
											{
												List<Magazine> rssDataSources;
												try
												{
													rssDataSources = (List) rssDataSource.loadArticles(channel).blockingGet();
													if (rssDataSources == null)
													{
														break;
													}
												}
												catch (Exception ex)
												{
													e.onError(ex);
													return;
												}
												for (Magazine rssDataSource : rssDataSources)
												{
													rssDataSource.setTheme(theme);
													sectionDataSources.add(rssDataSource);
												}
												break;
											}
											default:
												e.onError(new IllegalArgumentException("Unknown datasource-type: '" + channel.getType().name() + "'."));
												break;
										}
									}
									Timber.i("Emitting '%d' datasources for that section.", sectionDataSources.size());
									// One list is emitted for each section, even if no channel
									// added items; in that case it holds only the theme.
									e.onNext(sectionDataSources);
								}
								Timber.i("Finished emitting overviewitems.");
								// Completion is signalled only after every section has been
								// emitted.
								e.onComplete();
							}
						});
					}
				});
	}
}
