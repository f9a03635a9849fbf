package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import de.syritia.blaetterkatalog.android.cfl.overview.adapter.ArticlePagerAdapter;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.ui.common.feed.VideoChromeClient;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import device.Speech;
import server.StandInServer;

import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article tapped in the newsfeed tab, shown natively, with speech, share, browser, settings, gallery, video. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Speech.class)
public class FeedDetailTest {

    private static final String LESE = "Lese 2026: kleine Menge, große Qualität";
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private FeedDetailActivity detail;

    @Before
    public void start() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void articleIsSpokenSharedAndOpenedInTheBrowser() throws Exception {
        FeedDetailFragment page = openArticle(LESE);
        click(page.getView(), "fdm_speak");
        assertTrue(shadowOf(page.textToSpeech).getSpokenTextList().get(0).startsWith(LESE));
        click(page.getView(), "fdm_open_in_new");
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:18080/feeds/articles/lese-2026.html", browser.getDataString());
        click(page.getView(), "fdm_share");
        Intent chooser = next(detail);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("'" + LESE + "'", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void readingSettingsChangeSizeAndColours() throws Exception {
        FeedDetailFragment page = openArticle(LESE);
        TextView description = page.getView().findViewById(id("detail_feed_description"));
        float size = description.getTextSize();
        click(page.getView(), "fdm_settings");
        assertTrue(page.settingsPopup.isShowing());
        click(page.settingsPopup.getContentView(), "article_view_font_size_increase");
        assertEquals(size + 4, description.getTextSize(), 0.01);
        click(page.settingsPopup.getContentView(), "article_view_color4");
        assertEquals(0xFFDDDDDD, description.getCurrentTextColor());
    }

    @Test
    public void heroImageOpensTheGallery() throws Exception {
        FeedDetailFragment page = openArticle(LESE);
        click(page.getView(), "detail_feed_image");
        Intent gallery = next(detail);
        Activity activity = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        idle();
        assertEquals("1 / 3", String.valueOf(((androidx.appcompat.widget.Toolbar) activity.findViewById(id("image_gallery_toolbar"))).getTitle()));
        assertEquals("Handlese im Kamptal - Foto: M. Gruber",
                String.valueOf(((TextView) activity.findViewById(id("image_gallery_element_description_text"))).getText()));
    }

    @Test
    public void galleryImageThatCannotLoadLeavesTheGalleryOpen() throws Exception {
        FeedDetailFragment page = openArticle(LESE);
        click(page.getView(), "detail_feed_image");
        Intent gallery = next(detail);
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        server.stop(); // the images cannot be fetched
        try {
            Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup();
            for (int i = 0; i < 30; i++) {
                idle();
            }
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void videoPlaysInTheArticleAndFullscreen() throws Exception {
        FeedDetailFragment page = openArticle("Video: Vom Rebschnitt zur Flasche");
        WebView video = find(page.getView(), WebView.class, null);
        assertTrue(new String(android.util.Base64.decode(shadowOf(video).getLastLoadData().data, android.util.Base64.DEFAULT), "UTF-8")
                .contains("src=\"https://www.youtube.com/embed/aqz-KE-bpKQ\""));
        VideoChromeClient chrome = (VideoChromeClient) shadowOf(video).getWebChromeClient();
        chrome.onShowCustomView(new View(detail), () -> { });
        assertEquals(View.GONE, page.getView().findViewById(id("detail_feed_appbar")).getVisibility());
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, page.getView().findViewById(id("detail_feed_appbar")).getVisibility());
    }

    /** From the start: splash, bootstrap, shelf, newsfeed tab; taps the article's card; returns the page on screen. */
    private FeedDetailFragment openArticle(String title) throws Exception {
        Robolectric.buildActivity(BootstrapActivity.class).setup();
        Intent bootstrap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
        ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        shelf.findViewById(id("action_newsfeed")).performClick();
        View card = null;
        for (int i = 0; i < 240 && card == null; i++) {
            idle();
            RecyclerView list = shelf.findViewById(id("overview_detail_recycler"));
            card = list != null ? find(list, TextView.class, title) : null;
            if (list != null && card == null) {
                list.scrollBy(0, 100);
            }
        }
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();
        detail = Robolectric.buildActivity(FeedDetailActivity.class, next(shelf)).setup().get();
        ViewPager pager = detail.findViewById(id("feed_detail_pager"));
        FeedDetailFragment page = null;
        for (int i = 0; i < 240 && (page == null || page.originalTextSizes.size() == 0); i++) {
            idle();
            page = pager.getAdapter() != null ? (FeedDetailFragment) ((ArticlePagerAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem()) : null;
        }
        idle();
        assertEquals(title, page.getTitle());
        return page;
    }

    private Intent next(Activity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 80 && intent == null; i++) {
            idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private void click(View root, String name) throws InterruptedException {
        root.findViewById(id(name)).performClick();
        idle();
    }

    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(String.valueOf(((TextView) view).getText())))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
