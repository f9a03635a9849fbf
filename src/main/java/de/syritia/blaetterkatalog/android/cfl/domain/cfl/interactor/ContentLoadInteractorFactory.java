package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader;

public final class ContentLoadInteractorFactory implements e.c.c_2<ContentLoadInteractor>
{
	private final i.a.a<CatalogLoader>          repository;
	private final i.a.a<ConfigurationValidator> postProcessor;

	public ContentLoadInteractorFactory(i.a.a<CatalogLoader> repository, i.a.a<ConfigurationValidator> postProcessor)
	{

		this.repository = repository;
		this.postProcessor = postProcessor;
	}

	public static ContentLoadInteractorFactory create(i.a.a<CatalogLoader> repository, i.a.a<ConfigurationValidator> postProcessor)
	{
		return new ContentLoadInteractorFactory(repository, postProcessor);
	}

	/**
	 * Creates a {@link ContentLoadInteractor} from the values of the given providers.
	 *
	 * @param repository Provider of the {@link CatalogLoader}.
	 * @param postProcessor Provider of the {@link ConfigurationValidator}.
	 *
	 * @return {@link ContentLoadInteractor} instance.
	 */
	public static ContentLoadInteractor newContentLoadInteractor(i.a.a<CatalogLoader> repository, i.a.a<ConfigurationValidator> postProcessor)
	{
		return new ContentLoadInteractor(repository.get(), postProcessor.get());
	}

	@Override
	public ContentLoadInteractor get()
	{
		return newContentLoadInteractor(repository, postProcessor);
	}
}
