/*
 * Supplies the article pager's fragments, building one per position from the page source and
 * keeping it in a position-keyed cache. The iconMode flag picks the kind of fragment: a web-view
 * detail fragment when true, otherwise a plain detail fragment. getItem fills the cache,
 * destroyItem removes the entry when the pager discards the page, and getCachedFragment reads it
 * so callers can reach a live page.
 */
package de.syritia.blaetterkatalog.android.cfl.overview.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Source;
import de.syritia.blaetterkatalog.android.cfl.ui.content.provider.ArticlePageSource;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.AbstractCflFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.FeedDetailWebViewFragment;

import java.util.HashMap;
import java.util.Map;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;
    private final ArticlePageSource pages;
    private final boolean iconMode;

    /**
     * Maps a clamped page position to the fragment built for it. After release it is null, so
     * release has to be the last call on this adapter.
     */
    Map<Integer, AbstractCflFragment> fragmentCache = new HashMap<>();

    public ArticlePagerAdapter(FragmentManager fm, ArticlePageSource pages, boolean iconMode) {
        super(fm);
        this.fragmentManager = fm;
        this.pages = pages;
        this.iconMode = iconMode;

    }

    public void release() {
        fragmentCache.clear();
        fragmentCache = null;
    }

    public AbstractCflFragment getCachedFragment(int pos) {
        return fragmentCache.get(pos);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (fragmentCache.containsKey(position)) {
            fragmentCache.remove(position);
        }
    }

    @Override
    public int getCount() {
        return pages.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        // Clamps the position into the page range: with 5 pages, position 7 becomes 4 and position
        // -1 becomes 0.
        int pos = Math.min(Math.max(0, position), getCount() - 1);
        // A cached fragment is returned as is, so repeated calls for one position share one
        // instance until destroyItem drops it.
        if (fragmentCache.containsKey(pos)) {
            return fragmentCache.get(pos);
        } else {
            Source source = pages.getSource(pos);

            // With no source for the position, no fragment is cached and null is returned.
            if (source != null) {
                AbstractCflFragment fragment;
                if (iconMode) {
                    fragment = FeedDetailWebViewFragment.newInstance(source.getUrl(), source.getType());
                } else {
                    fragment = FeedDetailFragment.newInstance(source.getUrl(), source.getType());
                }

                fragmentCache.put(pos, fragment);
                return fragment;
            }
            return null;
        }

    }
}
