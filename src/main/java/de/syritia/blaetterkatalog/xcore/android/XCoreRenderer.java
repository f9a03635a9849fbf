/*
 * Hosts a native catalog core on a GL surface. It starts the core in onSurfaceCreated and draws
 * one frame per onDrawFrame over the full size kept in the display configuration. Touch and pinch
 * input is passed straight into the core. Callbacks from the core are relayed to an outer
 * XCoreListener, most of them posted through a Handler so they run on another thread. A static
 * Context is shared by all instances. The expected order is construction, then surface creation,
 * then frames and input, and finally destroy, which releases everything.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.FileLoader;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPictureArray;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import timber.log.Timber;

/**
 * Acts as the GL renderer, as the core's listener and as the display configuration's change
 * listener, registering itself with the configuration in the constructor.
 */
public class XCoreRenderer implements GLSurfaceView.Renderer, XCoreListener, CatalogDisplayConfiguration.OnConfigurationChangeListener {

    private final CatalogDisplayConfiguration displayConfig;

    private Application xCore;
    private GL glWrapper;
    /**
     * Static, so the most recently constructed renderer's context is what getCurrentXCoreContext
     * returns for every caller; destroy sets it back to null.
     */
    private static Context mContext;

    private String baseUrl;
    private XCoreListener xCoreListener;

    private ApplicationConfig applicationConfig;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the renderer, and posted callbacks run on that thread.
     */
    private Handler handler;

    /**
     * Frame skipping and timing controls. With SLOW_FRAME at 0, slow never counts and no frames
     * are skipped. With SHOW_FRAME_TIME at -1, frame times are never logged; otherwise it is a
     * threshold in milliseconds.
     */
    int slow = 0;
    int SLOW_FRAME = 0;
    int SHOW_FRAME_TIME = -1;

    public XCoreRenderer(CatalogDisplayConfiguration catalogDisplayConfig, Context mContext, String baseUrl, XCoreListener listener, ApplicationConfig applicationConfig) {
        this.displayConfig = catalogDisplayConfig;
        catalogDisplayConfig.setOnConfigurationChangeListener(this);
        XCoreRenderer.mContext = mContext;
        this.baseUrl = baseUrl;
        xCoreListener = listener;
        // The annotation flags and the initial layout are written into the passed config before
        // the core exists, so they take effect when XCoreStartup.startup receives it.
        applicationConfig.setShowAnnotations(true);
        applicationConfig.setAnnotationsMarkerOverlap(false);
        this.applicationConfig = applicationConfig;
        applicationConfig.setInitialLayout(detectDisplayMode(mContext));
        handler = new Handler();
        // xCore is still null here, so this call changes nothing in the core; the layout reaches
        // it only through setInitialLayout above.
        onConfigurationChanged(catalogDisplayConfig, XCoreRenderer.mContext);
    }

    /**
     * Returns LAYOUT_LANDSCAPE only when two-page display is on, a context is available and the
     * orientation is not portrait; every other case gives LAYOUT_PORTRAIT. For example, two pages
     * in landscape gives landscape, while a single page in landscape still gives portrait. An
     * undefined orientation counts as non-portrait.
     */
    private int detectDisplayMode(Context mContext) {
        if ((XCoreRenderer.mContext != null || mContext != null) && displayConfig.isShowTwoPages()) {
            // The parameter fills the static context only when the static one is null; otherwise
            // the static context is the one asked for orientation.
            if (XCoreRenderer.mContext == null)
                XCoreRenderer.mContext = mContext;
            if (XCoreRenderer.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return Application.LAYOUT_PORTRAIT;
            } else {
                return Application.LAYOUT_LANDSCAPE;
            }
        } else {
            return Application.LAYOUT_PORTRAIT;
        }
    }

    /**
     * Null before any renderer is constructed and after destroy.
     */
    public static Context getCurrentXCoreContext() {
        return mContext;
    }

    private void handleXCoreListenerIsNull(String method) {
        Timber.e("Trying to access XCoreListener in XCoreRender from method '%s' while it's null.", method);
    }


    /**
     * Does nothing when surface creation has not produced a core.
     */
    void pause() {
        Timber.i("xcore.pause %s", xCore);
        if (xCore != null) {
            xCore.pause();
        }
    }

    /**
     * The wrapper is prepared for shutdown before the core is destroyed with it. Temporary PDF
     * files are deleted while the context is still set. Afterwards the instance holds no core,
     * listener, handler or config, so it cannot be reused without constructing a new one.
     */
    void destroy() {
        Timber.i("xcore.destroy %s", xCore);
        if (xCore != null) {
            glWrapper.prepareShutdown();
            xCore.destroy(glWrapper);
        }
        if(mContext != null)
            FileLoader.deleteAllTempPDFFiles(mContext);
        xCore = null;
        xCoreListener = null;
        glWrapper = null;
        mContext = null;
        handler = null;
        applicationConfig = null;
        baseUrl = null;
    }

    public Application getXCore() {
        return xCore;
    }

    // from interface XCoreListener

    @Override
    public void onAdd2Cart(final String itemArtNo, final StringMap additionalData, final boolean longPress) {
        // Posting moves the callback off the thread that invoked it onto the handler's thread. The
        // listener is checked when the Runnable runs, so a listener cleared by destroy in the
        // meantime is only logged instead of called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onAdd2Cart(itemArtNo, additionalData, longPress);
                else
                    handleXCoreListenerIsNull("onAdd2Cart");
            }
        });

    }

    @Override
    public void onAnnotationMove(String stringID, String name, int type, String jsonString, String style, String description, int id, int dwellTime, boolean x) {
        // Called directly on the invoking thread, without posting and without a null check on the
        // listener.
        xCoreListener.onAnnotationMove(stringID, name, type, jsonString, style, description, id, dwellTime, x);
        Timber.e("onAnnotationMove");
    }

    @Override
    public void onAnnotationSave(final int annotationType, final String pageId, final String annotationId, final String data, final int x, final int y, final boolean showNoteTextDialog) {
        // Uses a new main-looper Handler instead of the field, so this callback always reaches the
        // main thread, whichever thread constructed the renderer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onAnnotationSave(annotationType, pageId, annotationId, data, x, y, showNoteTextDialog);
                else
                    handleXCoreListenerIsNull("onAnnotationSave");
                Timber.e("onAnnotationSave");
            }
        });
    }

    @Override
    public void onAnnotationStrokeFinished() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onAnnotationStrokeFinished();
                else
                    handleXCoreListenerIsNull("onAnnotationStrokeFinished");
                Timber.e("onAnnotationStrokeFinished");
            }
        });
    }

    @Override
    public void onAnnotationStrokeStart() {
        xCoreListener.onAnnotationStrokeStart();
        Timber.e("onAnnotationStrokeStart");
    }

    @Override
    public void onAnnotationTap(int type, String pageIndex, String stringID, int stringID2, int stringID3) {
        xCoreListener.onAnnotationTap(type, pageIndex, stringID, stringID2, stringID3);
        Timber.e("onAnnotationTap");
    }

    @Override
    public void onArticleLink(final String articleId, final String articleLink, final String jsonUrl, final String dataUrl) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onArticleLink(articleId, articleLink, jsonUrl, dataUrl);
                else
                    handleXCoreListenerIsNull("onArticleLink");
            }
        });
    }

    @Override
    public void onConfigurationChanged(CatalogDisplayConfiguration configuration, Context context) {
        // Layout changes reach the core only once onSurfaceCreated has created it.
        if (xCore != null) {
            xCore.onLayoutChange(detectDisplayMode(context));
        }
    }

    @Override
    public void onCustomLinkClickBehaviour(final String linkBehavior, final StringMap linkParameters) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onCustomLinkClickBehaviour(linkBehavior, linkParameters);
                else
                    handleXCoreListenerIsNull("onCustomLinkClickBehaviour");
            }
        });
    }

    /**
     * Frame skipping example with SLOW_FRAME 3: slow counts 1, 2, 3, and so on. Frames where slow
     * is 1 or 2 return early, and the frame where slow is 3 renders, so one frame in three is
     * drawn.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (SLOW_FRAME > 0) {
            ++slow;
        }
        if (SLOW_FRAME > 0 && (slow % SLOW_FRAME) != 0) {
            return;
        }
        if (slow > 0)
            Log.debug("SLOW", "render frame " + slow);
        // The start time is taken before the null check, but it is only used once a frame has
        // actually been rendered.
        long now = System.currentTimeMillis();

        if (xCore == null)
            return;
        xCore.beginFrame();
        // The viewport always starts at the origin and covers the whole size last stored by
        // onSurfaceChanged.
        xCore.renderFrame(glWrapper, displayConfig.getWidth(), displayConfig.getHeight(), 0, 0, displayConfig.getWidth(), displayConfig.getHeight());
        xCore.endFrame();
        if (SHOW_FRAME_TIME >= 0) {
            long diff = System.currentTimeMillis() - now;
            // Only frames that take at least the threshold are logged; a threshold of 0 logs every
            // frame.
            if (diff >= SHOW_FRAME_TIME)
                Log.debug("FPS", "FrameTime " + diff);
        }

    }

    @Override
    public void onGotoLink(final String link, final String linkType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onGotoLink(link, linkType);
                else
                    handleXCoreListenerIsNull("onGotoLink");
            }
        });
    }

    @Override
    public void onImageGallery(final ImageGalleryPictureArray pictures, final int width, final int height, final String tooltip) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onImageGallery(pictures, width, height, tooltip);
                else
                    handleXCoreListenerIsNull("onImageGallery");
            }
        });
    }

    @Override
    public void onInitError(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onInitError(error);
                else
                    handleXCoreListenerIsNull("onInitError");
            }
        });
    }

    @Override
    public void onInitialized(final PageArray pageList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onInitialized(pageList);
                else
                    handleXCoreListenerIsNull("onInitialized");
            }
        });
    }

    @Override
    public void onJump2Page(final int pageIndex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onJump2Page(pageIndex);
                else
                    handleXCoreListenerIsNull("onJump2Page");
            }
        });
    }

    @Override
    public void onPageChanged(final IntArray pages) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onPageChanged(pages);
                else
                    handleXCoreListenerIsNull("onPageChanged");
            }
        });
    }

    @Override
    public void onPageCurlEvent(int event) {
        xCoreListener.onPageCurlEvent(event);
        Timber.e("onPageCurlEvent");
    }

    /**
     * This and the other touch and pinch methods call into the core on the caller's thread. They
     * require a core created by onSurfaceCreated and not yet released by destroy.
     */
    public void onPinchDown(float x, float y, float x2, float y2) {
        xCore.onPinchDown(x, y, x2, y2);
    }

    public void onPinchMove(float x, float y, float x2, float y2) {
        xCore.onPinchMove(x, y, x2, y2);
    }

    public void onPinchUp() {
        xCore.onPinchUp();
    }

    @Override
    public void onPopupVideo(final PopupVideo video) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onPopupVideo(video);
                else
                    handleXCoreListenerIsNull("onPopupVideo");
            }
        });
    }

    @Override
    public void onSearchFinished(final SearchResult searchResult) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onSearchFinished(searchResult);
                else
                    handleXCoreListenerIsNull("onSearchFinished");
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A size of zero or less is logged and ignored, so the display configuration keeps the
        // last valid size used for drawing.
        if (width > 0 && height > 0) {
            Timber.i("onSurfaceChanged to %d x %d", width, height);
            displayConfig.setSize(width, height);
        } else {
            Timber.i("IGNORE INVALID onSurfaceChanged width: %d; height: %d", width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Timber.i("onSurfaceCreated");
        // Each surface creation starts a new core from the same base URL and config. If startup
        // returns null, no listener or GL wrapper is set up and onDrawFrame returns early.
        xCore = XCoreStartup.startup(baseUrl, applicationConfig);
        if (xCore == null)
            return;
        // Registering the renderer as a listener makes the core's callbacks arrive at the relay
        // methods in this class.
        xCore.addListener(this);
        // The wrapper is created only after a core exists; both renderFrame and destroy depend on
        // it.
        glWrapper = new GL();
    }

    @Override
    public void onTocLoaded(final TocElement root) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onTocLoaded(root);
                else
                    handleXCoreListenerIsNull("onTocLoaded");
            }
        });
    }

    public void onTouchDown(float x, float y) {
        xCore.onTouchDown(x, y);
    }

    public void onTouchMove(float x, float y) {
        xCore.onTouchMove(x, y);
    }

    public void onTouchUp(float x, float y) {
        xCore.onTouchUp(x, y);
    }

    @Override
    public void onYouTube(final String videoUrl) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onYouTube(videoUrl);
                else
                    handleXCoreListenerIsNull("onYouTube");
            }
        });
    }

    @Override
    public void onZoomChanged(final boolean isZoom) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onZoomChanged(isZoom);
                else
                    handleXCoreListenerIsNull("onZoomChanged");
            }
        });
    }
}
