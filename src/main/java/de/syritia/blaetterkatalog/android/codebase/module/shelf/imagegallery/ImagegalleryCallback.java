/*
 * Reports a loaded image gallery element list, or a failure without details.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import java.util.List;

public interface ImagegalleryCallback {
    void onSuccess(List<ImagegalleryElement> elements);

    void onFailure();
}
