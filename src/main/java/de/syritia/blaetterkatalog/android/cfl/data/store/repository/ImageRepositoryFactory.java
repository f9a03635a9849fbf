package de.syritia.blaetterkatalog.android.cfl.data.store.repository;

import com.squareup.picasso.u;

import de.syritia.blaetterkatalog.android.cfl.domain.content.cache.BitmapCache;

import e.c.c_2;
import i.a.a;

public final class ImageRepositoryFactory implements c_2<ImageRepository> {

    private final a<u> picassoProvider;

    private final a<BitmapCache> imageCacheProvider;

    public ImageRepositoryFactory(a<u> picassoProvider,
            a<BitmapCache> imageCacheProvider) {

        this.picassoProvider = picassoProvider;
        this.imageCacheProvider = imageCacheProvider;
    }

    @Override
    public ImageRepository get() {
        return newInstance(picassoProvider, imageCacheProvider);
    }

    public static ImageRepositoryFactory create(a<u> picassoProvider,
            a<BitmapCache> imageCacheProvider) {

        return new ImageRepositoryFactory(picassoProvider, imageCacheProvider);

    }

    public static ImageRepository newInstance(a<u> picassoProvider,
            a<BitmapCache> imageCacheProvider) {
        return new ImageRepository(picassoProvider.get(), imageCacheProvider.get());
    }

}
