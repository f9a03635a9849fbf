/*
 * Dagger factory that builds an AnnotationManager from a provided catalog storage directory,
 * asking the provider for the directory on every get. Because the manager keeps that directory in
 * a static field, each instance built here replaces the directory used by all managers.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.io.File;

public final class AnnotationManager_Factory implements Factory<AnnotationManager> {
    private final Provider<File> catalogStorageDirectoryProvider;

    public AnnotationManager_Factory(Provider<File> catalogStorageDirectoryProvider) {
        this.catalogStorageDirectoryProvider = catalogStorageDirectoryProvider;
    }

    @Override
    public AnnotationManager get() {
        return provideInstance(catalogStorageDirectoryProvider);
    }

    public static AnnotationManager_Factory create(Provider<File> catalogStorageDirectoryProvider) {
        return new AnnotationManager_Factory(catalogStorageDirectoryProvider);
    }

    public static AnnotationManager provideInstance(Provider<File> catalogStorageDirectoryProvider) {
        return new AnnotationManager(catalogStorageDirectoryProvider.get());
    }

    /**
     * Builds a manager directly from a File, without going through a provider.
     */
    public static AnnotationManager newAnnotationManager(File catalogStorageDirectory) {
        return new AnnotationManager(catalogStorageDirectory);
    }
}
