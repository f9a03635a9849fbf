package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages through the articles of the summary; each page is an {@link ArticleViewFragment} that loads its article JSON.
 */
public class ArticleViewPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<SummaryArticle> summaryArticles;
    private final String catalogURL;
    private final boolean isCatalogOffline;
    private final SparseArray<ArticleViewFragment> fragments = new SparseArray<>();

    public ArticleViewPagerAdapter(FragmentManager fragmentManager, ArrayList<SummaryArticle> summaryArticles,
                                   String catalogURL, boolean isCatalogOffline) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.summaryArticles = summaryArticles != null ? summaryArticles : new ArrayList<SummaryArticle>();
        this.catalogURL = catalogURL;
        this.isCatalogOffline = isCatalogOffline;
    }

    @Override
    public Fragment getItem(int position) {
        SummaryArticle summaryArticle = summaryArticles.get(position);
        ArticleViewFragment fragment = new ArticleViewFragment();
        fragment.setDataUrl(resolveUrl(summaryArticle.getDataUrl()));
        fragment.initializeArticleFromJson(resolveUrl(summaryArticle.getJsonUrl()));
        return fragment;
    }

    @Override
    public int getCount() {
        return summaryArticles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ArticleViewFragment) {
            fragments.put(position, (ArticleViewFragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public ArticleViewFragment getFragmentAtPosition(int position) {
        return fragments.get(position);
    }

    /**
     * Online, an article URL that is not absolute lies below the catalog URL. Offline it stays relative:
     * the XCoreRequestInterceptor serves it from the catalog's files.
     */
    private String resolveUrl(String url) {
        if (url == null || url.isEmpty() || isCatalogOffline
                || url.startsWith("http://") || url.startsWith("https://") || catalogURL == null) {
            return url == null ? "" : url;
        }
        String base = catalogURL.endsWith("/") ? catalogURL : catalogURL + "/";
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }
}
