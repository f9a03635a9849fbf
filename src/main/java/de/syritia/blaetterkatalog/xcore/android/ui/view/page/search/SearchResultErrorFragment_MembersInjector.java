/*
 * Dagger members injector that fills in a SearchResultErrorFragment after construction.
 * injectMembers first sets the Android injector through DaggerFragment_MembersInjector and then
 * the translator, taking a fresh value from each provider on every call.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class SearchResultErrorFragment_MembersInjector implements MembersInjector<SearchResultErrorFragment> {

    private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;
    private final Provider<XCoreTranslator> xCoreTranslatorProvider;

    public SearchResultErrorFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    }

    /**
     * Static counterpart of the constructor, returned as the MembersInjector interface.
     */
    public static MembersInjector<SearchResultErrorFragment> create(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider) {
        return new SearchResultErrorFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider);
    }

    @Override
    public void injectMembers(SearchResultErrorFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, childFragmentInjectorProvider.get());
        injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    }

    /**
     * Writes the field directly, so xCoreTranslator in SearchResultErrorFragment must stay
     * accessible from this package; it can also be called when a translator is already at hand.
     */
    public static void injectXCoreTranslator(SearchResultErrorFragment instance, XCoreTranslator xCoreTranslator) {
        instance.xCoreTranslator = xCoreTranslator;
    }
}
