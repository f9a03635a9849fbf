package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import server.StandInServer;


import org.junit.After;
import org.robolectric.annotation.Config;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.robolectric.Shadows.shadowOf;

/** Opens a sample catalog of the stand-in server in the viewer, the way the shelf does, and plays its GL display. */
@Config(shadows = device.Gpu.class)
public abstract class ViewerTestBase {

    protected static final String BASE = "http://localhost:18093";
    protected StandInServer server;
    protected ActivityController<CatalogActivity> controller;
    protected XCoreAndroidUi ui;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(18093, Paths.get("stubs/server/data"));
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // the merged manifest's provider
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        // FileProvider keeps the paths it found in a static cache, which outlives this test's files folder
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Downloads and unzips the edition like the shelf's download, returns the folder the shelf hands the viewer. */
    protected static String download(String id) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "data/catalogs/" + id); // where the shelf unzips
        try (InputStream in = new URL(BASE + "/catalogs/" + id + "/edition.zip").openStream();
             ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                if (!entry.isDirectory()) {
                    file.getParentFile().mkdirs();
                    Files.copy(zip, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return folder.getAbsolutePath();
    }

    protected Blaetterkatalog.Builder builder(String id, String path) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return new Blaetterkatalog.Builder(context, id, path).withCatalogName(id).withCatalogVersion("1")
                .withSearchURL(BASE + "/catalogs/" + id + "/search.do?query=");
    }

    /** Starts the viewer with the intent and plays frames until the engine reported its pages. */
    protected XCoreAndroidUi open(Intent intent) {
        controller = Robolectric.buildActivity(CatalogActivity.class, intent).setup();
        ui = (XCoreAndroidUi) controller.get().getSupportFragmentManager().findFragmentByTag("xcore_android_ui_fragment");
        GLSurfaceView.Renderer renderer = renderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        frames(40);
        return ui;
    }

    protected XCoreRenderer renderer() {
        try {
            java.lang.reflect.Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            return (XCoreRenderer) field.get(ui.getSurfaceView());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of the engine (its state the GL display shows: zoom, search highlights). */
    protected static Object field(Object of, String name) {
        try {
            java.lang.reflect.Field field = of.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on the screen at (x, y), as XCoreSurfaceView hands it to the renderer. */
    protected void tap(float x, float y) {
        renderer().onTouchDown(x, y);
        frames(2);
        renderer().onTouchUp(x, y);
        // the engine waits 320 ms for a second tap before it handles the link under the finger
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
            frames(1);
        }
    }

    /** The first view below root of that class, or showing that text. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view or its nearest clickable parent. */
    protected static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected View screen() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get().getWindow().getDecorView();
    }

    /** Plays frames until the condition holds (at most about ten seconds). */
    protected boolean await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            frames(2);
        }
        return condition.getAsBoolean();
    }

    protected void frames(int count) {
        GLSurfaceView.Renderer renderer = renderer();
        for (int i = 0; i < count; i++) {
            renderer.onDrawFrame(null);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        }
    }
}
