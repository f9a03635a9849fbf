package de.syritia.blaetterkatalog.android.cfl.ui.content.provider;

import de.syritia.blaetterkatalog.android.cfl.app.model.feed.GalleryImage;

public interface GalleryImageProvider {

    int getCount();

    GalleryImage getImage(int position);
}
