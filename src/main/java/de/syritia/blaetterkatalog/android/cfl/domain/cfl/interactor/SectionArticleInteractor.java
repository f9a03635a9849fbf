package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.ColorUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Feed;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractor;

import h.a.g0.n;
import h.a.p;
import h.a.r;
import h.a.s;
import h.a.u;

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

	public p<List<Issue>> loadSectionItems(final String sectionId)
	{
		return contentLoader.getSectionOverviews(sectionId)
				.j(new n<Catalog, u<List<Issue>>>()
				{
					@Override
					public u<List<Issue>> f(final Catalog catalog) throws Exception
					{
						return p.create(new s<List<Issue>>()
						{
							@Override
							public void a(r<List<Issue>> e) throws Exception
							{
								int index = 0;
								for (Feed section : catalog.getSections())
								{
									l.a.a.f("Emitting sectionOverviewItem: '%s'.", section.getId());
									List<Issue> sectionDataSources = new ArrayList<>();
									final Issue sectionDataSource = Issue.create(section.getId(), section.getTitle(), ColorUtils.parseColor(section.getDescription()), section.getLink(), index++);
									sectionDataSources.add(sectionDataSource);
									for (Channel sectionConfig : section.getItems())
									{
										switch (sectionConfig.getType())
										{
											case FEED_ATOM:
											{
												List<Issue> atomDataSources = (List) atomDataSource.loadDescriptions(sectionConfig).c();

												for (Issue atomDataSource : atomDataSources)
												{
													atomDataSource.setParent(sectionDataSource);
													sectionDataSources.add(atomDataSource);
												}
												break;
											}
											case FEED_RSS2:
											{
												List<Issue> rssDataSources = (List) rssDataSource.loadPages(sectionConfig).c();

												for (Issue rssDataSource : rssDataSources)
												{
													rssDataSource.setParent(sectionDataSource);
													sectionDataSources.add(rssDataSource);
												}
												break;
											}
											default:
												e.onError(new IllegalArgumentException("Unknown datasource-type: '" + sectionConfig.getType().name() + "'."));
												break;
										}
									}
									l.a.a.f("Emitting '%d' datasources for that section.", sectionDataSources.size());
									e.onNext(sectionDataSources);
								}
								l.a.a.f("Finished emitting overviewitems.");
								e.onComplete();
							}
						});
					}
				});
	}
}
