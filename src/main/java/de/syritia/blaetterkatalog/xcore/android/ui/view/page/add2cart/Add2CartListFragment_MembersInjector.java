/*
 * Fills the injectable fields of an Add2CartListFragment from six providers. A component builds
 * one injector with create or the constructor, then calls injectMembers on each fragment.
 * injectMembers takes one value from every provider and writes it straight into the fragment's
 * fields through the static inject methods, which can also be called alone to set a single field.
 * The Android injector for child fragments, which belongs to the DaggerFragment base, is set
 * first. The app settings, translator, data bundle, list provider and listener follow.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import javax.inject.Provider;

public final class Add2CartListFragment_MembersInjector implements MembersInjector<Add2CartListFragment> {
    /**
     * Supplies the dispatching injector that the DaggerFragment base uses to inject child
     * fragments.
     */
    private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;
    private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;
    private final Provider<XCoreTranslator> xCoreTranslatorProvider;
    private final Provider<XCoreDataBundle> xCoreDataBundleProvider;
    private final Provider<Add2CartListProvider> add2CartListProvider;
    private final Provider<Add2CartListFragment.OnAdd2CartListItemSelectedListener> listenerProvider;

    public Add2CartListFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider, Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<XCoreDataBundle> xCoreDataBundleProvider, Provider<Add2CartListProvider> add2CartListProvider, Provider<Add2CartListFragment.OnAdd2CartListItemSelectedListener> listenerProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
        this.xCoreTranslatorProvider = xCoreTranslatorProvider;
        this.xCoreDataBundleProvider = xCoreDataBundleProvider;
        this.add2CartListProvider = add2CartListProvider;
        this.listenerProvider = listenerProvider;
    }

    /**
     * Static counterpart of the constructor: each call builds a new injector around the same six
     * providers.
     */
    public static MembersInjector<Add2CartListFragment> create(Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider, Provider<XCoreAppSettings> xCoreAppSettingsProvider, Provider<XCoreTranslator> xCoreTranslatorProvider, Provider<XCoreDataBundle> xCoreDataBundleProvider, Provider<Add2CartListProvider> add2CartListProvider, Provider<Add2CartListFragment.OnAdd2CartListItemSelectedListener> listenerProvider) {
        return new Add2CartListFragment_MembersInjector(childFragmentInjectorProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider, xCoreDataBundleProvider, add2CartListProvider, listenerProvider);
    }

    /**
     * Assigns the fragment's field directly, so the field has to be visible from this package; the
     * value is stored as given, with no null check.
     */
    public static void injectAdd2CartListProvider(Add2CartListFragment instance, Add2CartListProvider add2CartListProvider) {
        instance.add2CartListProvider = add2CartListProvider;
    }

    public static void injectListener(Add2CartListFragment instance, Add2CartListFragment.OnAdd2CartListItemSelectedListener listener) {
        instance.listener = listener;
    }

    public static void injectXCoreAppSettings(Add2CartListFragment instance, XCoreAppSettings xCoreAppSettings) {
        instance.xCoreAppSettings = xCoreAppSettings;
    }

    public static void injectXCoreDataBundle(Add2CartListFragment instance, XCoreDataBundle xCoreDataBundle) {
        instance.xCoreDataBundle = xCoreDataBundle;
    }

    public static void injectXCoreTranslator(Add2CartListFragment instance, XCoreTranslator xCoreTranslator) {
        instance.xCoreTranslator = xCoreTranslator;
    }

    /**
     * Every call invokes get on each provider once. Whether the fragment receives a shared object
     * or a new one therefore depends on how each provider is scoped.
     */
    public void injectMembers(Add2CartListFragment instance) {
        // Members of the base type are set before those declared in Add2CartListFragment itself.
        // The five calls after it do not read each other, so their relative order does not matter.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, this.childFragmentInjectorProvider.get());
        injectXCoreAppSettings(instance, this.xCoreAppSettingsProvider.get());
        injectXCoreTranslator(instance, this.xCoreTranslatorProvider.get());
        injectXCoreDataBundle(instance, this.xCoreDataBundleProvider.get());
        injectAdd2CartListProvider(instance, this.add2CartListProvider.get());
        injectListener(instance, this.listenerProvider.get());
    }
}
