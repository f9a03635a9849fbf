/*
 * Opens a PDF file's first page with Android's PdfRenderer and renders rectangular tiles of it,
 * scaled to a target size, into bitmaps on background threads. startDecodePdf must run first to
 * open the file descriptor, renderer and page. available() allows tile requests only when all of
 * these are open, and cleanup() closes them again. Rendering and cleanup take one lock on the
 * class itself, so they run one at a time across every loader instance. Failures to open the file
 * are recorded as a numeric error code rather than thrown.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import timber.log.Timber;

public class PDFLoader {

    private String ident;

    private File _pdfFile;

    /**
     * Zero means no error; startDecodePdf sets 1 for a missing file and 2 for other I/O failures.
     */
    private int _error = 0;

    /**
     * Set when decoding starts; cleanup logs the time elapsed since then.
     */
    private long pdfStartTime;

    /**
     * Native resources opened in startDecodePdf and released in cleanup; null before opening,
     * after cleanup, or when opening failed partway.
     */
    private ParcelFileDescriptor pfd = null;
    private PdfRenderer renderer = null;
    private PdfRenderer.Page page = null;

    PDFLoader(String ident) {
        this.ident = ident;
    }

    /**
     * Any open failure leaves at least one field null, so this is false once an error code is set,
     * and again after cleanup.
     */
    public boolean available() {
        return _pdfFile != null && pfd != null && renderer != null && page != null;
    }

    public void cancel() {
        cleanup();
    }

    public boolean isCancelled() {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void cleanup() {

        // Class-wide lock, shared with page.render in generateTileBitmap, so resources are not
        // closed while any loader is rendering.
        synchronized (PDFLoader.class) {
            FileUtils.closeQuietly(pfd);
            pfd = null;

            if (page != null) {
                page.close();
                page = null;
            }

            if (renderer != null) {
                renderer.close();
                renderer = null;
            }
        }

        Timber.d("Finished rendering PDF FILE in " + (System.currentTimeMillis() - pdfStartTime) + " for " + ident);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Bitmap generateTileBitmap(final int x1, final int y1, final int tileSize, final int targetWidth,
            final int targetHeight) {
        // Returns null rather than a pending bitmap when nothing is open.
        if (!available()) {
            return null;
        }

        // Returned immediately while still empty; the thread below later fills it with either the
        // rendered bitmap or an error flag, so callers must not expect pixels on return.
        final Bitmap finalBitmap = new Bitmap();

        new Thread() {
            @Override
            public void run() {
                android.graphics.Bitmap b = null;
                Canvas canvas;
                try {
                    int tileWidthHeight = tileSize;

                    int lPageHeight = page.getHeight();
                    int lPageWidth = page.getWidth();

                    // Scale from page points to target pixels, e.g. a 500x700 page drawn at
                    // 1000x1400 gives factors 2 and 2.
                    float factorX = (float) targetWidth / (float) lPageWidth;
                    float factorY = (float) targetHeight / (float) lPageHeight;

                    Matrix matrix = new Matrix();
                    matrix.setScale(factorX, factorY);

                    if (x1 > targetWidth) {
                        Timber.d("_x1 > origLargeWidth");
                    }
                    if (y1 > targetHeight) {
                        Timber.d("_y1 > origLargeHeight");
                    }

                    // Clips the tile at the right edge: tileSize 256 at x1 900 with targetWidth
                    // 1000 gives tileWidth 100, while a full 256 is kept whenever x1 + 256 <=
                    // 1000.
                    int t1 = tileWidthHeight;
                    if (x1 + t1 > targetWidth) {
                        t1 = targetWidth- x1;
                    }
                    int tileWidth = t1;

                    t1 = tileWidthHeight;
                    if (y1 + t1 > targetHeight) {
                        t1 = targetHeight - y1;
                    }
                    int tileHeight = t1;

                    // Applied after scaling, so the offset is in target pixels and moves the
                    // tile's top-left corner to the bitmap origin.
                    matrix.postTranslate(-x1, -y1);

                    b = android.graphics.Bitmap.createBitmap(tileWidth, tileHeight,
                            android.graphics.Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    canvas = new Canvas(b);
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL);
                    // Fill background with white color
                    canvas.drawRect(0, 0, b.getWidth(), b.getHeight(), paint);
                    paint.reset();

                    // Shares the class-wide lock with cleanup, so the page cannot be closed
                    // mid-render.
                    synchronized (PDFLoader.class) {
                        page.render(b, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    }

                    finalBitmap.setNativeBitmap(b);
                } catch (Throwable t) {
                    finalBitmap.setError();
                }
            }
        }.start();
        return finalBitmap;
    }

    public int getErrorCode() {
        return _error;
    }

    public String getIdent() {
        return ident;
    }

    public boolean hasError() {
        return _error != 0;
    }


    /**
     * Opens the given PDF file and its first page; failures set the error code.
     *
     * @param pdfFile
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void startDecodePdf(File pdfFile) {

        // File and start time are recorded before opening, so available() and cleanup's timing log
        // reflect this attempt.
        _pdfFile = pdfFile;
        pdfStartTime = System.currentTimeMillis();
        try {

            // Opened in order descriptor, renderer, first page; only page 0 is ever opened, so
            // every tile comes from it.
            pfd = ParcelFileDescriptor.open(_pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(pfd);

            page = renderer.openPage(0);

        } catch (FileNotFoundException e) {
            _error = 1;
            Timber.d(e, "FileNotFoundException for: " + ident);
        } catch (IOException e) {
            _error = 2;
            Timber.d(e, "IOException for: " + ident);
        }
    }
}
