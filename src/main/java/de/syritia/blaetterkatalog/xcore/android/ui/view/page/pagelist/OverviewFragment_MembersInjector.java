package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class OverviewFragment_MembersInjector implements MembersInjector<OverviewFragment> {

    private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;
    private final Provider<XCoreTranslator> xCoreTranslatorProvider;

    public OverviewFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    }

    public static MembersInjector<OverviewFragment> create(
            Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
            Provider<XCoreTranslator> xCoreTranslatorProvider) {
        return new OverviewFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider);
    }

    @Override
    public void injectMembers(OverviewFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, childFragmentInjectorProvider.get());
        injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    }

    public static void injectXCoreTranslator(OverviewFragment instance, XCoreTranslator xCoreTranslator) {
        instance.xCoreTranslator = xCoreTranslator;
    }
}
