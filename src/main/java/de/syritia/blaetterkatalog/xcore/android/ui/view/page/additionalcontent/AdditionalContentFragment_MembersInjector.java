/*
 * Fills the two injectable members of an AdditionalContentFragment. create wraps the two
 * providers. injectMembers first sets the child-fragment Android injector through the
 * DaggerFragment base-class injector, then sets the translator, taking one value from each
 * provider per call.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class AdditionalContentFragment_MembersInjector implements MembersInjector<AdditionalContentFragment> {
    private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;
    private final Provider<XCoreTranslator> xCoreTranslatorProvider;

    public AdditionalContentFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider, Provider<XCoreTranslator> xCoreTranslatorProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    }

    public static MembersInjector<AdditionalContentFragment> create(Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider, Provider<XCoreTranslator> xCoreTranslatorProvider) {
        return new AdditionalContentFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider);
    }

    /**
     * Assigns the protected field directly from this package, storing the value as given without a
     * null check.
     */
    public static void injectXCoreTranslator(AdditionalContentFragment instance, XCoreTranslator xCoreTranslator) {
        instance.xCoreTranslator = xCoreTranslator;
    }

    /**
     * The DaggerFragment base triggers injection in onAttach, before onCreateView, so
     * xCoreTranslator is already set when the action bar title is translated.
     */
    public void injectMembers(AdditionalContentFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, this.childFragmentInjectorProvider.get());
        injectXCoreTranslator(instance, this.xCoreTranslatorProvider.get());
    }
}
