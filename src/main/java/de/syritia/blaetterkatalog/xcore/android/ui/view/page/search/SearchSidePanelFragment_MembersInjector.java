package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class SearchSidePanelFragment_MembersInjector implements MembersInjector<SearchSidePanelFragment> {

    private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;
    private final Provider<XCoreTranslator> xCoreTranslatorProvider;
    private final Provider<SearchController> searchControllerProvider;

    public SearchSidePanelFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider,
            Provider<SearchController> searchControllerProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.xCoreTranslatorProvider = xCoreTranslatorProvider;
        this.searchControllerProvider = searchControllerProvider;
    }

    public static MembersInjector<SearchSidePanelFragment> create(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider,
            Provider<SearchController> searchControllerProvider) {
        return new SearchSidePanelFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider, searchControllerProvider);
    }

    @Override
    public void injectMembers(SearchSidePanelFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, childFragmentInjectorProvider.get());
        injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
        injectSearchController(instance, searchControllerProvider.get());
    }

    public static void injectXCoreTranslator(SearchSidePanelFragment instance, XCoreTranslator xCoreTranslator) {
        instance.xCoreTranslator = xCoreTranslator;
    }

    public static void injectSearchController(SearchSidePanelFragment instance, SearchController searchController) {
        instance.searchController = searchController;
    }
}
