package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractor;

public final class SectionOverviewInteractorFactory implements e.c.c_2<SectionOverviewInteractor>
{
	private final i.a.a<ContentLoadInteractor>           contentLoader;
	private final i.a.a<EntryListUseCase>                atomDataSource;
	private final i.a.a<FeedInteractor>                  rssDataSource;

	public SectionOverviewInteractorFactory(i.a.a<ContentLoadInteractor> contentLoader, i.a.a<EntryListUseCase> atomDataSource, i.a.a<FeedInteractor> rssDataSource)
	{
		this.contentLoader = contentLoader;
		this.atomDataSource = atomDataSource;
		this.rssDataSource = rssDataSource;
	}

	public static SectionOverviewInteractorFactory create(i.a.a<ContentLoadInteractor> contentLoader, i.a.a<EntryListUseCase> atomDataSource, i.a.a<FeedInteractor> rssDataSource)
	{
		return new SectionOverviewInteractorFactory(contentLoader, atomDataSource, rssDataSource);
	}

	/**
	 * Creates a {@link SectionOverviewInteractor} from the values of the given providers.
	 *
	 * @param contentLoader Provider of the {@link ContentLoadInteractor}.
	 * @param atomDataSource Provider of the {@link EntryListUseCase}.
	 * @param rssDataSource Provider of the {@link FeedInteractor}.
	 *
	 * @return A {@link SectionOverviewInteractor} instance.
	 */
	public static SectionOverviewInteractor newSectionOverviewInteractor(i.a.a<ContentLoadInteractor> contentLoader, i.a.a<EntryListUseCase> atomDataSource, i.a.a<FeedInteractor> rssDataSource)
	{
		return new SectionOverviewInteractor(contentLoader.get(), atomDataSource.get(), rssDataSource.get());
	}

	@Override
	public SectionOverviewInteractor get()
	{
		return newSectionOverviewInteractor(contentLoader, atomDataSource, rssDataSource);
	}
}
