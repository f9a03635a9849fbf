/*
 * Each start2 call starts a new thread that runs a ProgressPoller for the element; no reference to
 * the thread is kept.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.app.DownloadManager;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public final class DownloadStarter {

    public static void start2(DownloadManager dm, Element2 element, Bus eventBus) {
        new Thread(new ProgressPoller(element, dm, eventBus)).start();
    }

}
