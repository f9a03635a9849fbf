/*
 * Shows the articles of a catalog in a ViewPager, one ArticleViewFragment per page. The article
 * list comes either from the starting Intent or from SummaryLoadingTask, which loads it from the
 * JSON or XML summary URL and reports back through onSuccess or onError. setupArticleList then
 * picks the start position from a page id or article id extra, builds the adapter and shows that
 * article. On every page change the activity stops text-to-speech on the article being left,
 * records a tracking event and sets a result Intent holding the current page id.
 * currentArticleIndex is the shared state that links these steps.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventTracker;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.util.AsyncTaskExecutor;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.DaggerArticleViewComponent;

import java.util.ArrayList;

import timber.log.Timber;

public class ArticleViewActivity extends AppCompatActivity implements SummaryLoadingTask.SummaryLoadedCallback, HasAndroidInjector {

    /**
     * Intent extra keys; CURRENT_PAGE_ID is used both for the incoming start page and for the page
     * id returned in the result Intent.
     */
    public static final String SUMMARY_URL_JSON = "SUMMARY_URL_JSON";
    public static final String SUMMARY_URL_XML = "SUMMARY_URL_XML";
    public static final String ARTICLE_LIST = "ARTICLE_LIST";
    public static final String CURRENT_PAGE_ID = "CURRENT_PAGE_ID";
    public static final String CURRENT_ARTICLE_ID = "CURRENT_ARTICLE_ID";
    public static final String XCORE_DATA_BUNDLE = "XCORE_DATA_BUNDLE";

    protected XCoreAppSettings xCoreAppSettings;
    DispatchingAndroidInjector<Object> fragmentDispatchingAndroidInjector;
    private XCoreDataBundle xCoreDataBundle;
    private ArticleViewPagerAdapter adapter;
    private ViewPager pager;
    /**
     * Replaced in onCreate by the Intent's ARTICLE_LIST extra, which may be null; null sends the
     * activity down the asynchronous summary-loading path.
     */
    private ArrayList<SummaryArticle> articlesFromSummary = new ArrayList<SummaryArticle>();
    /**
     * Position of the shown article in articlesFromSummary; set by initByPageId or initByArticleId
     * and then by each page change.
     */
    private int currentArticleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before injection, because the Dagger component is built with xCoreDataBundle.
        setupDataBundle(savedInstanceState);

        // Injection happens before super.onCreate so xCoreAppSettings and the fragment injector
        // exist before the framework can recreate fragments that ask for injection.
        DaggerArticleViewComponent.builder().context(this.getApplicationContext()).xCoreDataBundle(xCoreDataBundle).create(this).inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.article_pager);

        Intent intent = getIntent();
        String summaryURLJSON = intent.getStringExtra(SUMMARY_URL_JSON);
        String summaryURLXML = intent.getStringExtra(SUMMARY_URL_XML);
        articlesFromSummary = intent.getParcelableArrayListExtra(ARTICLE_LIST);

        if (findViewById(R.id.pager) instanceof ViewPager) {
            pager = (ViewPager) findViewById(R.id.pager);
            // Keeps one page on each side of the visible one alive in memory.
            pager.setOffscreenPageLimit(1);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {

                    if (adapter != null) {
                        // Still holds the index of the article being left, so this looks up the
                        // previous fragment to stop its speech output and reset its speak icon
                        // before the index moves on.
                        ArticleViewFragment fragment = adapter.getFragmentAtPosition(currentArticleIndex);

                        if (fragment != null) {
                            if (fragment.getTTS() != null) {
                                fragment.getTTS().stop();
                            }

                            if (fragment.getMenuItemSpeak() != null) {
                                fragment.getMenuItemSpeak().setIcon(R.drawable.head_waves);
                                fragment.colorMenuItems();
                            }
                        }

                        // Reports the view with the title from the fragment looked up above and
                        // the newly selected position arg0.
                        trackArticleView(nullSafeTitleFromFragment(fragment), arg0);
                    }

                    currentArticleIndex = arg0;
                    // Refreshed on every selection, so the calling screen gets the page id of the
                    // last article shown when this activity finishes.
                    setResult(RESULT_OK, createResultIntent());
                }

            });
        }

        // Without a list in the Intent, the summary is loaded off the main thread; the adapter is
        // only created once onSuccess arrives.
        if (articlesFromSummary == null) {
            AsyncTaskExecutor.executeAsync(new SummaryLoadingTask(this), summaryURLJSON, summaryURLXML);
        } else {
            setupArticleList();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pager != null) {
            // Removes the anonymous listener, which keeps a reference to this activity.
            pager.clearOnPageChangeListeners();
        }
    }

    private void setupDataBundle(Bundle bundle) {
        // Saved state wins over the Intent extra; if both are missing, xCoreDataBundle stays null.
        if (bundle != null) {
            xCoreDataBundle = new XCoreDataBundle(bundle);
        } else if (getIntent() != null) {
            xCoreDataBundle = new XCoreDataBundle(getIntent().getBundleExtra(XCORE_DATA_BUNDLE));
        }
    }

    @Override
    public void onError(Exception e) {
        // Only logs the failure; no adapter is set, so the pager stays empty.
        Timber.e(e,"Error loading summary-url");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the parts of xCoreDataBundle in outState, which setupDataBundle passes to the
        // XCoreDataBundle constructor when the activity is recreated.
        try {
            outState.putParcelable("BUNDLE_XCORE_XCOREDATA", xCoreDataBundle.getXCoreData());
        } catch (InvalidSettingException e) {
            Timber.e(e, "Missing XCORDATA!!!");
            // Saving state fails hard when XCoreData is missing, so a recreated activity is never
            // started without it.
            throw new IllegalStateException("No XCoreData available.");
        }
        outState.putParcelable("BUNDLE_XCORE_CATALOGCALLBACK", xCoreDataBundle.getCatalogCallback());
        outState.putParcelable("BUNDLE_XCORE_XCOREADD2CARTHANDLER", xCoreDataBundle.getXCoreAdd2CartHandler());
        outState.putParcelable("BUNDLE_XCORE_XCORECATALOGCONFIGEXTENSIONHANDLER", xCoreDataBundle.getXCoreConfigExtensionHandler());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccess(ArrayList<SummaryArticle> list) {
        articlesFromSummary = list;
        setupArticleList();
    }

    /**
     * Runs once the article list is known, from onCreate or onSuccess. CURRENT_PAGE_ID takes
     * precedence over CURRENT_ARTICLE_ID; with neither, the index keeps its current value, 0 at
     * first.
     */
    private void setupArticleList() {

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(CURRENT_PAGE_ID)) {
                initByPageId(intent.getStringExtra(CURRENT_PAGE_ID));
            } else if (intent.hasExtra(CURRENT_ARTICLE_ID)) {
                initByArticleId(intent.getStringExtra(CURRENT_ARTICLE_ID));
            }
        }

        adapter = new ArticleViewPagerAdapter(getSupportFragmentManager(), articlesFromSummary,
                xCoreAppSettings.getCatalogURL(), xCoreAppSettings.isCatalogOffline());

        if (pager != null) {
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentArticleIndex);

            // Right after setAdapter the fragment may not exist yet, giving an empty title; then
            // no initial tracking event is sent.
            if (!nullSafeTitleFromFragment(adapter.getFragmentAtPosition(currentArticleIndex)).isEmpty()) {
                trackArticleView(nullSafeTitleFromFragment(adapter.getFragmentAtPosition(currentArticleIndex)), currentArticleIndex);
            }
        }
    }

    private String nullSafeTitleFromFragment(ArticleViewFragment fragment) {
        // Turns a missing fragment or an empty title into "", so callers can compare with isEmpty
        // without null checks.
        return fragment != null && StringUtils.isNotEmpty(fragment.getTitle()) ? fragment.getTitle() : "";
    }

    /**
     * Picks the first article whose page equals the id and falls back to 0 when none matches.
     * Example: pages "4","4","6" with id "4" give index 0; id "9" also gives 0.
     */
    private void initByPageId(String currentPageId) {
        currentArticleIndex = 0;
        for (int i = 0; i < articlesFromSummary.size(); i++) {
            if (articlesFromSummary.get(i).getPage().equals(currentPageId)) {
                currentArticleIndex = i;
                break;
            }
        }
    }

    /**
     * Same search as initByPageId but by article id; the first match wins and a miss gives index
     * 0.
     */
    private void initByArticleId(String currentArticleId) {
        currentArticleIndex = 0;
        for (int i = 0; i < articlesFromSummary.size(); i++) {
            if (articlesFromSummary.get(i).getId().equals(currentArticleId)) {
                currentArticleIndex = i;
                break;
            }
        }
    }

    Intent createResultIntent() {
        Intent resultData = new Intent();
        resultData.putExtra(CURRENT_PAGE_ID, getCurrentPageId());
        return resultData;
    }

    /**
     * Requires a non-empty list and an index inside it, since it reads the entry at
     * currentArticleIndex directly.
     */
    private String getCurrentPageId() {
        return articlesFromSummary.get(currentArticleIndex).getPage();
    }

    /**
     * Sends an openScreen event only when tracking is enabled in the settings; "page" carries the
     * article's position in the pager, not a printed page number.
     */
    void trackArticleView(String title, int index) {
        if (xCoreAppSettings.isFirebaseTrackingEnabled()) {
            EventTracker tracker = new EventTracker(ArticleViewActivity.this, TrackingEvent.openScreen);
            tracker.putString("screenName", "article_view");
            tracker.putString("groupId", xCoreAppSettings.getFirstActiveGroupId());
            tracker.putString("editionId", xCoreAppSettings.getCatalogIdentifier());
            tracker.putString("editionName", xCoreAppSettings.getCatalogName());
            tracker.putString("date", "");
            tracker.putInt("page", index);
            tracker.putString("article_title", title);
            tracker.track();
        }

    }

    public String getGroupId() {
        return xCoreAppSettings.getFirstActiveGroupId();
    }

    public String getEditionId() {
        return xCoreAppSettings.getCatalogIdentifier();
    }

    public String getEditionName() {
        return xCoreAppSettings.getCatalogName();
    }

    /**
     * Returns the article position within the pager, the same value sent as "page" in tracking
     * events.
     */
    public int getPage() {
        return currentArticleIndex;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Fragments of this activity receive their injections through this dispatcher, set by the
        // members injector.
        return fragmentDispatchingAndroidInjector;
    }
}
