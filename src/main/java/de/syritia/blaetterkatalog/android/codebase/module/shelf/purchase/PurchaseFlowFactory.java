/*
 * Dagger factory that produces PurchaseManager instances from seven providers. create wraps the
 * providers in a factory, and get passes them to newInstance, which takes one value from each
 * provider and calls the PurchaseManager constructor with those values in the same order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

import javax.inject.Provider;

public final class PurchaseFlowFactory implements Factory<PurchaseManager> {
	private final Provider<Settings> appSettings;
	private final Provider<BaseApplication> appConfig;
	private final Provider<com.squareup.otto.Bus> httpClient;
	private final Provider<CatalogSession> localizer;
	/**
	 * Unboxed in newInstance, so a provider that yields a null Boolean fails there with a
	 * NullPointerException.
	 */
	private final Provider<Boolean> autoRenewFlag;
	private final Provider<ShelfBookStore> productRepository;
	private final Provider<ShelfEntryRepository> subscriptionRepository;

	public  PurchaseFlowFactory(Provider<Settings> appSettings,
			Provider<BaseApplication> appConfig,
			Provider<com.squareup.otto.Bus> httpClient,
			Provider<CatalogSession> localizer,
			Provider<Boolean> autoRenewFlag,
			Provider<ShelfBookStore> productRepository,
			Provider<ShelfEntryRepository> subscriptionRepository) {
		this.appSettings = appSettings;
		this.appConfig = appConfig;
		this.httpClient = httpClient;
		this.localizer = localizer;
		this.autoRenewFlag = autoRenewFlag;
		this.productRepository = productRepository;
		this.subscriptionRepository = subscriptionRepository;
	}

	@Override
	public PurchaseManager get() {
		// Each call constructs a new PurchaseManager and asks every provider again, so no instance
		// is cached here.
		return newInstance(appSettings, appConfig, httpClient, localizer, autoRenewFlag, productRepository, subscriptionRepository);
	}

	public static PurchaseFlowFactory create(Provider<Settings> appSettings,
			Provider<BaseApplication> appConfig,
			Provider<com.squareup.otto.Bus> httpClient,
			Provider<CatalogSession> localizer,
			Provider<Boolean> autoRenewFlag,
			Provider<ShelfBookStore> productRepository,
			Provider<ShelfEntryRepository> subscriptionRepository ) {
		// Same as calling the constructor; a static entry point that takes the arguments in the
		// same order.
		return new PurchaseFlowFactory(appSettings, appConfig, httpClient, localizer, autoRenewFlag, productRepository, subscriptionRepository);
	}

	public static PurchaseManager newInstance(Provider<Settings> appSettings,
			Provider<BaseApplication> appConfig,
			Provider<com.squareup.otto.Bus> httpClient,
			Provider<CatalogSession> localizer,
			Provider<Boolean> autoRenewFlag,
			Provider<ShelfBookStore> productRepository,
			Provider<ShelfEntryRepository> subscriptionRepository ) {
		// Java evaluates the arguments left to right, so the providers are resolved in that order
		// before the constructor runs.
		return new PurchaseManager(appSettings.get(), appConfig.get(), httpClient.get(), localizer.get(), autoRenewFlag.get().booleanValue(), productRepository.get(), subscriptionRepository.get());
	}
}
