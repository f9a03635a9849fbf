/*
 * Loads a Catalog for a path through the CatalogLoader, then runs the ConfigurationValidator on it
 * before passing it on. If validation throws, the returned Single fails with that error instead of
 * emitting the catalog.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public class ContentLoadInteractor
{
	final    ConfigurationValidator postProcessor;
	private final CatalogLoader repository;

	public ContentLoadInteractor(CatalogLoader repository, ConfigurationValidator postProcessor)
	{
		this.repository = repository;
		this.postProcessor = postProcessor;
	}

	public Single<Catalog> getSectionOverviews(String path)
	{
		return repository.loadCatalog(path)
				.flatMap(new Function<Catalog, SingleSource<? extends Catalog>>()
				{
					@Override
					public SingleSource<? extends Catalog> apply(Catalog catalog) throws Exception
					{
						// The same catalog instance is re-emitted, so validation can affect the
						// result only by throwing or by changing the catalog in place.
						postProcessor.validateConfiguration(catalog);
						return Single.just(catalog);
					}
				});
	}
}
