/*
 * Declares a single no-argument callback invoked when work has finished.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.callback;

public interface ShelfCallback {

    void onFinished();
}
