package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;
import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Source;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedPage;
import de.syritia.blaetterkatalog.android.cfl.overview.adapter.ArticlePagerAdapter;
import de.syritia.blaetterkatalog.android.cfl.ui.content.provider.ArticlePageSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Shows a newsfeed article. Started by the overview and the side-menu with the entry's id
 * ({@code EXTRA_FEEDDETAIL_ENTRYID}) and its {@link FeedType} ({@code EXTRA_FEEDDETAIL_SOURCETYPE}); it pages through
 * all articles of the feed configuration, starting at the chosen one, each page being a {@code FeedDetailFragment}
 * (or a {@code FeedDetailWebViewFragment} when {@code newsfeed.icon_headline} is set in {@code application.properties}).
 * When the article list can't be loaded, or doesn't hold the entry, the chosen article is shown alone.
 */
public class FeedDetailActivity extends DaggerAppCompatActivity {

    public static final String EXTRA_ENTRY_ID = "EXTRA_FEEDDETAIL_ENTRYID";
    public static final String EXTRA_SOURCE_TYPE = "EXTRA_FEEDDETAIL_SOURCETYPE";

    private static final String STATE_POSITION = "feed_detail_position";

    FeedConfigInteractor feedDetailInteractor;

    private ViewPager pager;
    private ArticlePagerAdapter adapter;
    private Disposable loading;
    private int currentPosition = -1;
    private int restoredPosition = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);

        if (savedInstanceState != null) {
            restoredPosition = savedInstanceState.getInt(STATE_POSITION, -1);
        }

        pager = findViewById(R.id.feed_detail_pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                onArticleSelected(position);
            }
        });

        final String entryId = getIntent().getStringExtra(EXTRA_ENTRY_ID);
        final Serializable type = getIntent().getSerializableExtra(EXTRA_SOURCE_TYPE);
        final Source chosen = new Source();
        chosen.setUrl(entryId);
        chosen.setType(type instanceof FeedType ? (FeedType) type : null);
        chosen.setEnabled(true);

        if (entryId == null) {
            Timber.w("No feed entry given, nothing to show.");
            finish();
            return;
        }

        if (feedDetailInteractor == null) {
            showArticles(Collections.singletonList(chosen), 0);
            return;
        }

        loading = feedDetailInteractor.loadFeedItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Source>>() {
                    @Override
                    public void accept(final List<Source> sources) {
                        final int index = indexOf(sources, entryId);
                        if (index < 0) {
                            Timber.w("Entry %s is not among the feed's articles, showing it alone.", entryId);
                            showArticles(Collections.singletonList(chosen), 0);
                        } else {
                            showArticles(sources, index);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable error) {
                        Timber.e(error, "Could not load the feed's articles, showing entry %s alone.", entryId);
                        showArticles(Collections.singletonList(chosen), 0);
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, pager != null && adapter != null ? pager.getCurrentItem() : restoredPosition);
    }

    @Override
    public void onBackPressed() {
        final FeedPage page = currentPage();
        if (page != null) {
            page.dismissOverlays();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        if (pager != null) {
            pager.clearOnPageChangeListeners();
        }
        if (adapter != null && isFinishing()) {
            adapter.release();
        }
        super.onDestroy();
    }

    private void showArticles(final List<Source> sources, final int start) {
        final List<Source> pages = new ArrayList<>(sources);
        adapter = new ArticlePagerAdapter(getSupportFragmentManager(), new ArticlePageSource() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Source getSource(final int position) {
                return position >= 0 && position < pages.size() ? pages.get(position) : null;
            }
        }, isIconHeadline());
        pager.setAdapter(adapter);

        final int position = restoredPosition >= 0 && restoredPosition < pages.size() ? restoredPosition : start;
        currentPosition = position;
        pager.setCurrentItem(position, false);
    }

    /** Leaves the page shown until now (speech, popups and overlays stop) and readies the newly shown one. */
    private void onArticleSelected(final int position) {
        if (adapter == null) {
            return;
        }
        final FeedPage previous = pageAt(currentPosition);
        if (previous != null && currentPosition != position) {
            previous.dismissOverlays();
            previous.clearContent();
        }
        currentPosition = position;

        final FeedPage next = pageAt(position);
        if (next != null) {
            next.prepareContent();
        }
    }

    private FeedPage currentPage() {
        return pager != null && adapter != null ? pageAt(pager.getCurrentItem()) : null;
    }

    private FeedPage pageAt(final int position) {
        if (adapter == null || position < 0) {
            return null;
        }
        final Fragment fragment = adapter.getCachedFragment(position);
        // a page is only told about changes once its views exist
        if (fragment instanceof FeedPage && fragment.isAdded() && fragment.getView() != null) {
            return (FeedPage) fragment;
        }
        return null;
    }

    private static int indexOf(final List<Source> sources, final String entryId) {
        if (sources == null) {
            return -1;
        }
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i) != null && entryId.equals(sources.get(i).getUrl())) {
                return i;
            }
        }
        return -1;
    }

    private boolean isIconHeadline() {
        final Properties properties = new Properties();
        try (InputStream in = getAssets().open("application.properties")) {
            properties.load(in);
            return Boolean.parseBoolean(properties.getProperty("newsfeed.icon_headline"));
        } catch (IOException e) {
            Timber.e("application.properties not found, %s", e.getMessage());
            return false;
        }
    }

    /**
     * The activity's injector: binds the activity itself (the reading-settings popup of the pages is built on it)
     * and the injectors of its article pages.
     */
    public interface FeedDetailComponent extends AndroidInjector<FeedDetailActivity> {

        abstract class Builder extends AndroidInjector.Builder<FeedDetailActivity> {
            // nothing to be done
        }
    }
}
