package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader;

public final class ContentLoadInteractorFactory implements Factory<ContentLoadInteractor>
{
	private final Provider<CatalogLoader>          repository;
	private final Provider<ConfigurationValidator> postProcessor;

	public ContentLoadInteractorFactory(Provider<CatalogLoader> repository, Provider<ConfigurationValidator> postProcessor)
	{

		this.repository = repository;
		this.postProcessor = postProcessor;
	}

	public static ContentLoadInteractorFactory create(Provider<CatalogLoader> repository, Provider<ConfigurationValidator> postProcessor)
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
	public static ContentLoadInteractor newContentLoadInteractor(Provider<CatalogLoader> repository, Provider<ConfigurationValidator> postProcessor)
	{
		return new ContentLoadInteractor(repository.get(), postProcessor.get());
	}

	@Override
	public ContentLoadInteractor get()
	{
		return newContentLoadInteractor(repository, postProcessor);
	}
}
