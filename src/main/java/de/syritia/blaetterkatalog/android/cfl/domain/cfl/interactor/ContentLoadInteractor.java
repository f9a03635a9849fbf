package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.loader.CatalogLoader;

import h.a.c0;
import h.a.g0.n;
import h.a.y;

public class ContentLoadInteractor
{
	final    ConfigurationValidator postProcessor;
	private final CatalogLoader repository;

	public ContentLoadInteractor(CatalogLoader repository, ConfigurationValidator postProcessor)
	{
		this.repository = repository;
		this.postProcessor = postProcessor;
	}

	public y<Catalog> getSectionOverviews(String path)
	{
		return repository.loadCatalog(path)
				.h(new n<Catalog, c0<? extends Catalog>>()
				{
					@Override
					public c0<? extends Catalog> f(Catalog catalog) throws Exception
					{
						postProcessor.validateConfiguration(catalog);
						return y.k(catalog);
					}
				});
	}
}
