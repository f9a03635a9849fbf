/*
 * Assigns AnnotationsFragment's injected fields from dagger Providers. The constructor, or the
 * static create factory, stores one Provider per dependency; injectMembers then calls get on each
 * once per injection and writes the result into the fragment, starting with the child fragment
 * injector through DaggerFragment_MembersInjector, then translator, bus, storage directory,
 * manager and listener. The static inject methods each perform a single plain assignment to one of
 * the fragment's package-visible fields and can be called on their own.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.io.File;

import javax.inject.Provider;

public final class AnnotationsFragment_MembersInjector implements MembersInjector<AnnotationsFragment> {
    /**
     * Supplies the DispatchingAndroidInjector that DaggerFragment uses to inject its own child
     * fragments.
     */
    private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;
    private final Provider<Bus> busProvider;
    private final Provider<File> catalogStorageDirectoryProvider;
    private final Provider<AnnotationsFragment.OnAnnotationItemSelectedListener> listenerProvider;
    private final Provider<AnnotationManager> managerProvider;
    private final Provider<de.syritia.blaetterkatalog.xcore.android.XCoreTranslator> xCoreTranslatorProvider;

    /**
     * Parameter order differs from field order; create passes its arguments through in this same
     * order.
     */
    public AnnotationsFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider, Provider<de.syritia.blaetterkatalog.xcore.android.XCoreTranslator> xCoreTranslatorProvider, Provider<Bus> busProvider, Provider<File> catalogStorageDirectoryProvider, Provider<de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager> managerProvider, Provider<AnnotationsFragment.OnAnnotationItemSelectedListener> listenerProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.xCoreTranslatorProvider = xCoreTranslatorProvider;
        this.busProvider = busProvider;
        this.catalogStorageDirectoryProvider = catalogStorageDirectoryProvider;
        this.managerProvider = managerProvider;
        this.listenerProvider = listenerProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the Providers in the same order.
     */
    public static MembersInjector<AnnotationsFragment> create(Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider, Provider<de.syritia.blaetterkatalog.xcore.android.XCoreTranslator> xCoreTranslatorProvider, Provider<Bus> busProvider, Provider<File> catalogStorageDirectoryProvider, Provider<de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager> managerProvider, Provider<AnnotationsFragment.OnAnnotationItemSelectedListener> listenerProvider) {
        return new de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider, busProvider, catalogStorageDirectoryProvider, managerProvider, listenerProvider);
    }

    public static void injectBus(AnnotationsFragment instance, Bus bus) {
        instance.bus = bus;
    }

    public static void injectCatalogStorageDirectory(AnnotationsFragment instance, File catalogStorageDirectory) {
        instance.catalogStorageDirectory = catalogStorageDirectory;
    }

    public static void injectListener(AnnotationsFragment instance, AnnotationsFragment.OnAnnotationItemSelectedListener listener) {
        instance.listener = listener;
    }

    public static void injectManager(AnnotationsFragment instance, AnnotationManager manager) {
        instance.manager = manager;
    }

    public static void injectXCoreTranslator(AnnotationsFragment instance, XCoreTranslator xCoreTranslator) {
        instance.xCoreTranslator = xCoreTranslator;
    }

    public void injectMembers(AnnotationsFragment instance) {
        // Base class injection runs first, setting the inherited android injector before the
        // fragment's own fields.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, this.childFragmentInjectorProvider.get());
        injectXCoreTranslator(instance, this.xCoreTranslatorProvider.get());
        injectBus(instance, this.busProvider.get());
        injectCatalogStorageDirectory(instance, this.catalogStorageDirectoryProvider.get());
        injectManager(instance, this.managerProvider.get());
        // Each get call returns a new or shared instance depending on how the provider's binding
        // is scoped.
        injectListener(instance, this.listenerProvider.get());
    }
}
