/*
 * Dagger factory for ImageRepository that takes a Picasso provider and a BitmapCache provider.
 * create wraps both providers. get passes them to newInstance, which resolves each one and builds
 * a new repository every time.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import dagger.internal.Factory;
import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.cfl.domain.content.cache.BitmapCache;

import javax.inject.Provider;

public final class ImageRepositoryFactory implements Factory<ImageRepository> {

    private final Provider<Picasso> picassoProvider;

    private final Provider<BitmapCache> imageCacheProvider;

    public ImageRepositoryFactory(Provider<Picasso> picassoProvider,
            Provider<BitmapCache> imageCacheProvider) {

        this.picassoProvider = picassoProvider;
        this.imageCacheProvider = imageCacheProvider;
    }

    @Override
    public ImageRepository get() {
        return newInstance(picassoProvider, imageCacheProvider);
    }

    public static ImageRepositoryFactory create(Provider<Picasso> picassoProvider,
            Provider<BitmapCache> imageCacheProvider) {

        return new ImageRepositoryFactory(picassoProvider, imageCacheProvider);

    }

    /**
     * Providers are resolved on each call, so a cache provider that returns new instances gives
     * each repository its own BitmapCache.
     */
    public static ImageRepository newInstance(Provider<Picasso> picassoProvider,
            Provider<BitmapCache> imageCacheProvider) {
        return new ImageRepository(picassoProvider.get(), imageCacheProvider.get());
    }

}
