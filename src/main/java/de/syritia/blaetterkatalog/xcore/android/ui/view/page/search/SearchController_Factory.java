/*
 * Dagger factory that builds a SearchController from providers of its context, app settings and
 * translator. get and provideInstance call each provider once and construct a new controller every
 * time, so nothing here keeps an instance. create wraps the providers, and newSearchController
 * builds from values that are already resolved.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class SearchController_Factory implements Factory<SearchController> {

    private final Provider<Context> contextProvider;
    private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;
    private final Provider<XCoreTranslator> xCoreTranslatorProvider;

    public SearchController_Factory(
            Provider<Context> contextProvider,
            Provider<XCoreAppSettings> xCoreAppSettingsProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider) {
        this.contextProvider = contextProvider;
        this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
        this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    }

    /**
     * Delegates to provideInstance with the stored providers.
     */
    @Override
    public SearchController get() {
        return provideInstance(
                contextProvider,
                xCoreAppSettingsProvider,
                xCoreTranslatorProvider
        );
    }

    public static SearchController_Factory create(
            Provider<Context> contextProvider,
            Provider<XCoreAppSettings> xCoreAppSettingsProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider) {
        return new SearchController_Factory(
                contextProvider,
                xCoreAppSettingsProvider,
                xCoreTranslatorProvider);
    }

    /**
     * Used when the three dependencies are already at hand; it passes them straight to the
     * constructor in the same order.
     */
    public static SearchController newSearchController(
            Context context,
            XCoreAppSettings xCoreAppSettings,
            XCoreTranslator xCoreTranslator) {
        return new SearchController(
                context,
                xCoreAppSettings,
                xCoreTranslator);
    }

    /**
     * Provider.get is called at this point for each dependency, in constructor argument order.
     */
    public static SearchController provideInstance(
            Provider<Context> contextProvider,
            Provider<XCoreAppSettings> xCoreAppSettingsProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider) {
        return new SearchController(
                contextProvider.get(),
                xCoreAppSettingsProvider.get(),
                xCoreTranslatorProvider.get());
    }
}
