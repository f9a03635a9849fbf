package de.syritia.blaetterkatalog.xcore;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreRenderer;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The engine's page layout and turning through its API (the viewer's buttons): one page and two pages, both ways, held at the ends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = device.Gpu.class)
public class PageTurningTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> shown = new ArrayList<>();
    private Application xCore;

    /** The pages the listener is told are visible after the call, once its curl has run. */
    private String turn(Runnable call) throws InterruptedException {
        shown.clear();
        call.run();
        EngineRunTest.frames(xCore, 2500);
        return String.join(" ", shown);
    }

    @Test
    public void turnsOnePageOrASpreadAtATimeBothWaysWithinTheCatalog() throws Exception {
        String edition = EngineRunTest.downloadEdition(tmp.newFolder(), "e1").getAbsolutePath(); // 3 pages
        XCoreListener listener = (XCoreListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XCoreListener.class},
                (proxy, method, a) -> {
                    if (method.getName().equals("onPageChanged")) {
                        IntArray pages = (IntArray) a[0];
                        shown.add(pages.size() == 1 ? "" + pages.get(0) : pages.get(0) + "," + pages.get(1));
                    }
                    return null;
                });
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // as the viewer tests: Picasso.get() then works
        new AnnotationManager(tmp.newFolder("catalogs", "annotations").getParentFile());
        ApplicationConfig config = new ApplicationConfig();
        config.setCatalogIdentifier("e1");
        XCoreRenderer renderer = new XCoreRenderer(new CatalogDisplayConfiguration(), context, edition, listener, config);
        renderer.onSurfaceCreated(null, null);
        xCore = renderer.getXCore();
        EngineRunTest.frames(xCore, 1500);

        // one page (portrait)
        assertEquals("", turn(xCore::setPreviousPage));
        assertEquals("1", turn(xCore::setNextPage));
        assertEquals("0", turn(xCore::setPreviousPage));
        assertEquals("2", turn(xCore::setLastPage));
        assertEquals("", turn(xCore::setNextPage));

        // two pages (landscape): the cover alone, then spreads with the even page on the right
        assertEquals("1,2", turn(() -> xCore.onLayoutChange(Application.LAYOUT_LANDSCAPE)));
        assertEquals("", turn(xCore::setNextPage));
        assertEquals("0", turn(xCore::setPreviousPage));
        assertEquals("", turn(xCore::setPreviousPage));
        assertEquals("1,2", turn(xCore::setNextPage));
    }
}
