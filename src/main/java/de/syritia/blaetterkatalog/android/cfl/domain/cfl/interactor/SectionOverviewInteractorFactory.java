package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EntryListUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.FeedInteractor;

public final class SectionOverviewInteractorFactory implements Factory<SectionOverviewInteractor>
{
	private final Provider<ContentLoadInteractor>           contentLoader;
	private final Provider<EntryListUseCase>                atomDataSource;
	private final Provider<FeedInteractor>                  rssDataSource;

	public SectionOverviewInteractorFactory(Provider<ContentLoadInteractor> contentLoader, Provider<EntryListUseCase> atomDataSource, Provider<FeedInteractor> rssDataSource)
	{
		this.contentLoader = contentLoader;
		this.atomDataSource = atomDataSource;
		this.rssDataSource = rssDataSource;
	}

	public static SectionOverviewInteractorFactory create(Provider<ContentLoadInteractor> contentLoader, Provider<EntryListUseCase> atomDataSource, Provider<FeedInteractor> rssDataSource)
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
	public static SectionOverviewInteractor newSectionOverviewInteractor(Provider<ContentLoadInteractor> contentLoader, Provider<EntryListUseCase> atomDataSource, Provider<FeedInteractor> rssDataSource)
	{
		return new SectionOverviewInteractor(contentLoader.get(), atomDataSource.get(), rssDataSource.get());
	}

	@Override
	public SectionOverviewInteractor get()
	{
		return newSectionOverviewInteractor(contentLoader, atomDataSource, rssDataSource);
	}
}
