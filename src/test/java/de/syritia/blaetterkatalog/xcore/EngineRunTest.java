package de.syritia.blaetterkatalog.xcore;

import android.os.Looper;

import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreRenderer;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLProgram;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine on the sample edition e1, started as the app starts it, rendering through binding.GL. */
@RunWith(RobolectricTestRunner.class)
public class EngineRunTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    /** Robolectric's GLES20 does nothing and answers queries with 0; a device answers these. */
    static final GL GPU = new GL() {
        @Override public int getMaxTextureSize() { return 4096; }
        @Override public int getMaxTextureUnits() { return 8; }
        @Override public boolean glIsProgram(OpenGLProgram program) { return true; }
        @Override public int glCheckFramebufferStatus() { return GL_FRAMEBUFFER_COMPLETE; }
    };

    /** The edition folder as the app has it after downloading and unzipping the server's edition.zip. */
    static File downloadEdition(File into, String edition) throws Exception {
        StandInServer server = StandInServer.start(0, Paths.get("stubs/server/data"));
        try (ZipInputStream zip = new ZipInputStream(new URL("http://localhost:" + server.port() + "/catalogs/" + edition + "/edition.zip").openStream())) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = into.toPath().resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(zip, out);
            }
        } finally {
            server.stop();
        }
        return into;
    }

    /** Frames for the given wall-clock time (the engine animates by GL.getTime()) and at least one per 15 ms of it (it loads
     *  the toc, maps and search only from the 20th frame on, and flies in by frame count), the main looper running between frames. */
    static void frames(Application xCore, long millis) throws InterruptedException {
        for (long n = 0, end = System.currentTimeMillis() + millis; n++ < millis / 15 || System.currentTimeMillis() < end; Thread.sleep(15)) {
            xCore.beginFrame();
            xCore.renderFrame(GPU, 600, 800, 0, 0, 600, 800);
            xCore.endFrame();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
    }

    private List<String> tap(Application xCore, int x, int y) throws InterruptedException {
        xCore.onTouchDown(x, y);
        xCore.onTouchUp(x, y);
        frames(xCore, 600);
        return taken();
    }

    private List<String> taken() {
        List<String> out = new ArrayList<>(events);
        events.clear();
        return out;
    }

    @Test
    public void opensTheDownloadedEditionTurnsPagesFollowsLinksAndSearches() throws Exception {
        File edition = downloadEdition(tmp.newFolder(), "e1");
        XCoreListener listener = (XCoreListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XCoreListener.class},
                (proxy, method, a) -> {
                    if (a != null && a[0] instanceof IntArray) { // the visible page indices
                        IntArray pages = (IntArray) a[0];
                        a = new Object[]{pages.size() == 1 ? pages.get(0) : pages.get(0) + "," + pages.get(1)};
                    }
                    events.add(method.getName() + (a == null ? "" : Arrays.deepToString(a)));
                    args.add(a);
                    return null;
                });
        // what the host provides: Picasso (its AAR's provider), the annotation store, the catalog's id
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(context).build());
        new AnnotationManager(tmp.newFolder("catalogs", "annotations").getParentFile());
        ApplicationConfig config = new ApplicationConfig();
        config.setCatalogIdentifier("e1");
        XCoreRenderer renderer = new XCoreRenderer(new CatalogDisplayConfiguration(), context, edition.getAbsolutePath(), listener, config);
        renderer.onSurfaceCreated(null, null); // XCoreStartup.startup(path, config): offline catalog
        Application xCore = renderer.getXCore();

        frames(xCore, 1500);
        List<String> start = taken();
        assertTrue(start.toString(), start.get(0).startsWith("onInitialized"));
        assertEquals(3, ((de.syritia.blaetterkatalog.xcore.binding.PageArray) args.get(0)[0]).size());
        assertTrue(start.get(1), start.get(1).startsWith("onTocLoaded") && start.get(1).contains("\"label\": \"Verkehr\",\"pageId\": \"2\""));

        // page 1's map: a link, a cart article and a jump to page 3 (areas at y 40-80, 140-180, 90-130 of 240; page at scale 10/3)
        assertEquals(Arrays.asList("onGotoLink[https://www.example.org/weihnachtsmarkt, fullscreen]"), tap(xCore, 300, 200));
        assertTrue(tap(xCore, 300, 530).get(0).startsWith("onAdd2Cart[STB-2026-49-KAL, "));
        List<String> jump = tap(xCore, 300, 370);
        frames(xCore, 1500);
        jump.addAll(taken());
        assertTrue(jump.toString(), jump.contains("onJump2Page[2]") && jump.contains("onPageChanged[2]"));

        // a swipe from the left edge curls back to page 2
        xCore.onTouchDown(20, 700);
        for (int x = 60; x < 500; x += 40) {
            xCore.onTouchMove(x, 700 - x / 10);
            frames(xCore, 20);
        }
        xCore.onTouchUp(500, 650);
        frames(xCore, 1500);
        assertTrue(events.toString(), taken().contains("onPageChanged[1]"));

        // no server: the search falls back to the catalog's sqlite index
        xCore.search("Weihnachtsmarkt", "http://localhost:1/search.do?query=Weihnachtsmarkt", false);
        frames(xCore, 1000);
        SearchResult result = (SearchResult) args.get(args.size() - 1)[0];
        assertEquals(Arrays.asList("1", "3"), Arrays.asList(result.getResultPages().get(0).getPage().getPageId(), result.getResultPages().get(1).getPage().getPageId()));
    }
}
