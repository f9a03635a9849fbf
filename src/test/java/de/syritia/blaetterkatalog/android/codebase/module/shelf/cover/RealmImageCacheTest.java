package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import io.realm.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.*;

/** The cover request cache: stored by request id, updated in place, removed one by one or all. */
@RunWith(RobolectricTestRunner.class)
public class RealmImageCacheTest {

    private final RealmImageCache cache = new RealmImageCache();

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(UUID.randomUUID() + ".realm").build());
        cache.store(new CoverRequest("cover/1", "Mon, 01 Jan 2024 00:00:00 GMT", null));
        cache.store(new CoverRequest("cover/2", null, "\"etag-2\""));
    }

    @Test
    public void requestsAreFoundByIdAndUpdatedInPlace() {
        cache.store(new CoverRequest("cover/1", null, "\"etag-1\""));

        assertEquals(new CoverRequest("cover/1", null, "\"etag-1\""), cache.get("cover/1"));
        assertEquals(new CoverRequest("cover/2", null, "\"etag-2\""), cache.get("cover/2"));
        assertNull(cache.get("cover/3"));
    }

    @Test
    public void removeDropsOneRequestAndClearDropsAll() {
        cache.remove("cover/1");
        assertNull(cache.get("cover/1"));
        assertEquals("\"etag-2\"", cache.get("cover/2").getEtag());

        cache.clear();
        assertNull(cache.get("cover/2"));
    }
}
