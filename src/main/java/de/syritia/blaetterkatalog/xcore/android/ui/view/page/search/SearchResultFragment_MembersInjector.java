package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class SearchResultFragment_MembersInjector implements MembersInjector<SearchResultFragment> {

    private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;
    private final Provider<SearchResultFragment.OnSearchResultSelectedListener> listenerProvider;
    private final Provider<XCoreTranslator> xCoreTranslatorProvider;

    public SearchResultFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<SearchResultFragment.OnSearchResultSelectedListener> listenerProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.listenerProvider = listenerProvider;
        this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    }

    public static MembersInjector<SearchResultFragment> create(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<SearchResultFragment.OnSearchResultSelectedListener> listenerProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider) {
        return new SearchResultFragment_MembersInjector(childFragmentInjectorProvider, listenerProvider, xCoreTranslatorProvider);
    }

    @Override
    public void injectMembers(SearchResultFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, childFragmentInjectorProvider.get());
        injectListener(instance, listenerProvider.get());
        injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    }

    public static void injectListener(SearchResultFragment instance, SearchResultFragment.OnSearchResultSelectedListener listener) {
        instance.listener = listener;
    }

    public static void injectXCoreTranslator(SearchResultFragment instance, XCoreTranslator xCoreTranslator) {
        instance.xCoreTranslator = xCoreTranslator;
    }
}
