/*
 * Supplies one gallery image fragment per position from the image provider, building a new
 * fragment on each call with no cache.
 */
package de.syritia.blaetterkatalog.android.cfl.overview.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.syritia.blaetterkatalog.android.cfl.app.model.feed.GalleryImage;
import de.syritia.blaetterkatalog.android.cfl.ui.content.provider.GalleryImageProvider;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.ImageGalleryElementFragment;

public class SectionPagerAdapter extends FragmentStatePagerAdapter {
    private final GalleryImageProvider sectionPages;

    public SectionPagerAdapter(FragmentManager fm, GalleryImageProvider sectionPages) {
        super(fm);
        this.sectionPages = sectionPages;
    }

    @Override
    public int getCount() {
        return sectionPages.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        // Keeps the index in range: with 3 images, position 5 becomes 2 and -2 becomes 0.
        int pos = Math.min(Math.max(0, position), getCount() - 1);

        GalleryImage image = sectionPages.getImage(pos);
        // A missing image gives null instead of a fragment.
        if (image != null) {
            return ImageGalleryElementFragment.newInstance(image);
        }
        return null;
    }
}
