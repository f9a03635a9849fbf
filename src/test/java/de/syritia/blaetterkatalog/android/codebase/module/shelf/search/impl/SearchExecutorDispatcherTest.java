package de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl;

import android.content.Context;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;
import server.StandInServer;
import static org.junit.Assert.*;

/** The global search over all editions: the server's result as the shelf's search reads it. */
@RunWith(RobolectricTestRunner.class)
public class SearchExecutorDispatcherTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception { server = StandInServer.start(18080, Paths.get("stubs/server/data")); }

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void catalogsWithMostHitsComeFirstAndOnesToBuyCarryTheirProduct() throws Exception {
        // "winter": e3 has one hit, s1 two; the server lists e3 (newer) first
        List<SearchCatalog> catalogs = search("winter");
        assertEquals(Arrays.asList("s1", "e3"), Arrays.asList(catalogs.get(0).getCatId(), catalogs.get(1).getCatId()));
        SearchCatalog s1 = catalogs.get(0);
        assertEquals(2, s1.getCatHits());
        assertEquals(Arrays.asList("1", "2"), s1.getElements());
        assertEquals("2", s1.getGroupId());
        assertTrue(s1.isPurchased());

        SearchCatalog e2 = search("Laternenumzug").get(0);
        assertFalse(e2.isPurchased());
        assertEquals("http://localhost:18080/previews/e2/", e2.getPreviewUrl());
        Product product = e2.getProducts().get(0);
        assertEquals("de.stadtblatt.issue.2026.48", product.getProdIdent());
        assertTrue(product.isConsumable());
        assertTrue("priced and bought as a single issue", product.isSingleRetail());
    }

    /** As the global search screen: the search request with pf and udid, plus the query. */
    private static List<SearchCatalog> search(String query) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(context, context.getFilesDir());
        SearchRequest request = new SearchRequest.Builder("http://localhost:18080/globalsearch.do")
                .addParam(SearchParam.create("pf", "adr", true))
                .addParam(SearchParam.create("udid", settings.getUdid(), false))
                .addParam(SearchParam.create("query", query, false)).getRequest();
        CompletableFuture<SearchResponse> result = new CompletableFuture<>();
        new SearchExecutorDispatcher().execute(request, new SearchCallback() {
            public void onSuccess(SearchResponse response) { result.complete(response); }
            public void onError(SearchRequest r, Throwable failure, int code) { result.completeExceptionally(new AssertionError("HTTP " + code, failure)); }
        }, false, settings);
        return result.get(20, TimeUnit.SECONDS).getCatalogs();
    }
}
