package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.content.Context;
import android.graphics.Bitmap;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.PicassoProvider;
import io.realm.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.UUID;
import java.util.concurrent.*;
import java.nio.file.Paths;
import server.StandInServer;
import static org.junit.Assert.*;

/** A cover loaded once is kept in the disk cache and shown from there when the server is out of reach. */
@RunWith(RobolectricTestRunner.class)
public class ImageRepositoryImplTest {

    @Test
    public void coverComesFromDiskCacheWhenServerIsGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(UUID.randomUUID() + ".realm").build());
        CatalogElement element = new CatalogElement();
        element.setIdentifier("e1");
        element.putAttribute("cover_url", "http://localhost:18080/covers/e1.png");
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            assertNotNull(load(context, element));
        } finally {
            server.stop();
        }
        // a new repository has an empty memory cache: only the disk cache can answer now
        assertNotNull(load(context, element));
    }

    private static Bitmap load(Context context, CatalogElement element) throws Exception {
        RealmImageCache requests = new RealmImageCache();
        ImageRepositoryImpl repository = new ImageRepositoryImpl(context,
                new PicassoProvider(context, new CacheInterceptor(requests)), requests, context.getCacheDir());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(() -> repository.getImage(element, 100).blockingLast()).get(30, TimeUnit.SECONDS);
        } finally {
            executor.shutdown();
        }
    }
}
