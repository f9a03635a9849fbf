/*
 * Shows one feed item as a detail page, with a header image, title, date, categories, description
 * and author, followed by content blocks that arrive as text, image or web views. Reading settings
 * such as font size, typeface and colors can be applied, and the page supports text-to-speech,
 * sharing and opening the item's link. onCreate reads the content id and feed type, and
 * onCreateView inflates one of two layouts and caches its views. Each onResume binds this fragment
 * to detailRepository and, once the content layout has been measured, requests the detail. The
 * overridden callbacks showDetail, addContentBlock and onContentBlocksLoaded then fill the page.
 * onPause stops speech and unbinds, and onDestroy releases the speech engine and the popup
 * listener.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import timber.log.Timber;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.ColorUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;
import de.syritia.blaetterkatalog.android.cfl.ui.common.feed.AppBarStateListener;
import de.syritia.blaetterkatalog.android.cfl.app.model.feed.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.app.model.feed.GalleryImage;
import de.syritia.blaetterkatalog.android.cfl.app.model.feed.ShareCallback;
import de.syritia.blaetterkatalog.android.cfl.ui.common.feed.VideoChromeClient;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailRepository;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.article.view.ArticleSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.article.view.ListItemTagHandler;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class FeedDetailFragment extends AbstractCflFragment {


  /**
   * Loads the detail, block images and share intents; it is bound to this fragment in onResume and
   * unbound in onPause and onDestroy.
   */
  DetailRepository detailRepository;
  /**
   * Provides the section settings read in showDetail, which decide whether title, date, category,
   * description and author are shown.
   */
  ContentLoadInteractor configLoader;

  /**
   * Image URLs of the current item, in the order they are passed to the gallery; showDetail
   * replaces them for each item.
   */
  protected final List<String> imageUrls = new ArrayList<>();

  /**
   * The item last passed to showDetail; null until then, which menu actions, getLink and
   * getShareUrl check for.
   */
  private FeedItem detail;
  TextToSpeech textToSpeech;
  private FeedType dataSourceType;
  private String contentId;
  /**
   * Image captions keyed by image URL; buildGalleryItems looks each URL up here, so a URL without
   * a caption gets null.
   */
  private final HashMap<String, String> imageCaptions = new HashMap<>();

  private AppBarLayout appBarLayout;
  private AppBarStateListener appBarListener;
  private NestedScrollView scrollView;
  private ViewGroup contentLayout;
  private ViewGroup rootLayout;
  private TextView dateView;
  private TextView categoriesView;
  private TextView descriptionView;
  private TextView authorView;
  private CollapsingToolbarLayout collapsingToolbar;
  private ImageView imageView;
  private ViewGroup backgroundProtection;
  private Toolbar toolbar;
  /**
   * Original text sizes in pixels, keyed by view id; an entry is written only once per id, so
   * later size changes are always computed from the first remembered size.
   */
  SparseArray<Float> originalTextSizes = new SparseArray<>();
  /**
   * Blocks already added; its size is compared with the incoming block index in addContentBlock so
   * that a block index is not added twice.
   */
  private final List<ContentItem> addedBlocks = new ArrayList<>();

  private static Pattern youtubeUrlPattern = Pattern.compile("^http[s]?://(?:www\\.)?youtube.com.*$");

  ArticleSettingsPopup settingsPopup;

  /**
   * Stores the content id and feed type under the same keys that onSaveInstanceState and
   * restoreState use.
   */
  public static FeedDetailFragment newInstance(String contentId, FeedType dataSourceType) {
    FeedDetailFragment resultFragment = new FeedDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putString("FEED_DETAIL_FRAGMENT_CONTENT_ID", contentId);
    bundle.putSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE", dataSourceType);
    resultFragment.setArguments(bundle);
    return resultFragment;
  }

  private String buildIframeHtml(ContentItem contentItem) {
    // The content is HTML-escaped because it is placed inside the double-quoted src attribute;
    // null content gives an empty src.
    String src = contentItem.getContent() != null ? TextUtils.htmlEncode(contentItem.getContent()) : "";
    // YouTube blocks get the player class and allowfullscreen; any other URL gets a plain
    // full-size iframe.
    if(isYoutubeBlock(contentItem)) {
      return "<html><body><iframe height=\"100%\" width=\"100%\" src=\"" + src
          + "\" frameborder=\"0\" class=\"youtube-player\" type=\"text/html5\" allowfullscreen></iframe></body></html>";
    } else {
      return "<html><body><iframe height=\"100%\" width=\"100%\" src=\"" + src + "\"></iframe></body></html>";
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private View createBlockView(ContentItem contentItem) {
    View blockView = null;

    // TEXT, IMAGE and WEB items produce a view; any other type leaves blockView null, and
    // addContentBlock then adds nothing.
    switch (contentItem.getType()) {
      case TEXT:
        TextView text = new TextView(getHostContext());
        // From API 24 the legacy HTML mode is passed explicitly; both branches use
        // ListItemTagHandler for the list tags that Html.fromHtml does not handle itself.
        text.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(contentItem.getContent(), Html.FROM_HTML_MODE_LEGACY, null, new ListItemTagHandler()) :
            Html.fromHtml(contentItem.getContent(), null, new ListItemTagHandler()));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setTextAppearance(getContext(), R.style.Feed_Detail_TextView);
        blockView = text;
        break;
      case IMAGE:
        ImageView image = new ImageView(getHostContext());
        // The image view is returned empty and detailRepository fills it from the content URL.
        detailRepository.loadImage(contentItem.getContent(), image);
        blockView = image;
        break;
      case WEB:
        WebView webView = new WebView(getHostContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // YouTube blocks get VideoChromeClient, which receives the root, app bar and scroll view;
        // other pages get a plain WebViewClient, so links load inside the view, plus built-in
        // zoom.
        if (isYoutubeBlock(contentItem)) {
          webView.setWebChromeClient(new VideoChromeClient(getContext(), rootLayout, appBarLayout, scrollView));
        } else {
          webView.setWebViewClient(new WebViewClient());
          webView.getSettings().setBuiltInZoomControls(true);
        }
        blockView = webView;
        // The size comes from the current width of the content layout, which is why content is
        // only loaded after that layout has been measured.
        Pair<Integer, Integer> blockSize = getBlockSize(contentItem);

        if (blockSize != null) {
          blockView.setLayoutParams(new FrameLayout.LayoutParams(blockSize.first, blockSize.second));
          // The HTML is sent as Base64 so that characters such as '#' or '%' in the iframe markup
          // need no percent-encoding.
          webView.loadData(Base64.encodeToString(buildIframeHtml(contentItem).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html", "base64");
        } else {
          // Without a size the web view stays hidden and nothing is loaded into it.
          blockView.setVisibility(View.GONE);
        }
        break;
    }

    if (blockView != null) {
      // Every created block gets 8dp of bottom padding to space it from the next block.
      blockView.setPadding(0, 0, 0, ColorUtils.dpToPx(8, getHostContext()));
    }

    return blockView;
  }

  private void showOpenInNewMenuItem() {
    if (toolbar != null && toolbar.getMenu() != null) {
      // Shown only when the item has a link; clickMenuItem opens that link.
      toolbar.getMenu().findItem(R.id.fdm_open_in_new).setVisible(true);
    }
  }

  private List<GalleryImage> buildGalleryItems() {
    List<GalleryImage> resultItems = new ArrayList<>();
    for (String imageUrl : imageUrls) {
      // The gallery item is built from the URL and its caption from imageCaptions; the second
      // argument is always null here.
      resultItems.add(new GalleryImage(imageUrl, null, imageCaptions.get(imageUrl)));
    }

    return resultItems;
  }

  private MenuItem findSpeakMenuItem() {
    // Returns null whenever the toolbar, its menu or the speak item is missing, so callers check
    // the result before using it.
    if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().findItem(R.id.fdm_speak) != null) {
      return toolbar.getMenu().findItem(R.id.fdm_speak);
    } else {
      return null;
    }
  }

  /**
   * Builds the text to read aloud from the toolbar title and a space, followed by the text of
   * every TextView in the content layout except the categories. The view texts are joined without
   * separators, and one space is added at the end.
   */
  private String collectSpeakableText() {
    StringBuilder result = new StringBuilder("");
    if (collapsingToolbar != null && StringUtils.isNotEmpty(collapsingToolbar.getTitle())) {
      result.append(collapsingToolbar.getTitle()).append(" ");
    }
    if (contentLayout != null) {
      for (int i = 0; i < contentLayout.getChildCount(); i++) {
        if (contentLayout.getChildAt(i) instanceof TextView) {
          if (contentLayout.getChildAt(i).getId() != R.id.detail_feed_categories) {
            if (StringUtils.isNotEmpty(((TextView) contentLayout.getChildAt(i)).getText())) {
              result.append(((TextView) contentLayout.getChildAt(i)).getText());
            }
          }
        }
      }
      result.append(" ");
    }

    return result.toString();
  }

  /**
   * Width available for blocks, that is, the layout width minus its horizontal padding; before the
   * first layout pass this is 0.
   */
  private int getContentWidth() {
    if (contentLayout != null) {
      return contentLayout.getWidth() - (contentLayout.getPaddingLeft() + contentLayout.getPaddingRight());
    } else {
      return 0;
    }
  }

  /**
   * Returns a pair of values indicating the size for this webview. First is width, second is height.
   */
  private Pair<Integer, Integer> getBlockSize(ContentItem contentItem) {
    // A width of exactly 0 still passes this check and gives a block of 0 by 0.
    if (getContentWidth() < 0) {
      return null;
    }

    float width = getContentWidth();
    float height;

    // Items with their own size keep their aspect ratio at content width; otherwise the block uses
    // 16:9.
    if (contentItem.getWidth() > 0 && contentItem.getHeight() > 0) {
      height = contentItem.getHeight() * (getContentWidth() / contentItem.getWidth());
    } else {
      // Integer arithmetic, for example a width of 1000 gives 9000 / 16 = 562.
      height = getContentWidth() * 9 / 16;
    }
    // Rounds to the nearest pixel; for example a height of 562.5 becomes 563.
    return new Pair<>((int) (width + 0.5), (int) (height + 0.5));
  }

  private void initAppBar(View rootView) {
    appBarLayout = rootView.findViewById(R.id.detail_feed_appbar);
    // Starts collapsed without animation; showDetail expands the bar only when the item has a
    // bitmap.
    appBarLayout.setExpanded(false, false);
  }

  private void initBackgroundProtection(View rootView) {
    backgroundProtection = rootView.findViewById(R.id.detail_feed_bgprotection);
    if (backgroundProtection != null) {
      // Tapping the overlay shown behind the settings popup closes both the popup and the overlay.
      backgroundProtection.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
          }
          backgroundProtection.setVisibility(View.GONE);
        }
      });
    }
  }

  private void initContentLayout(View rootView) {
    contentLayout = rootView.findViewById(R.id.detail_feed_content);
  }

  /**
   * Saved state is read first, and the fragment arguments fill only the values it left empty. An
   * empty content id is therefore also replaced from the arguments.
   */
  private void restoreState(Bundle savedInstanceState) {
    contentId = null;
    dataSourceType = null;

    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("FEED_DETAIL_FRAGMENT_CONTENT_ID")) {
        contentId = savedInstanceState.getString("FEED_DETAIL_FRAGMENT_CONTENT_ID");
      }
      if (savedInstanceState.containsKey("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE")) {
        dataSourceType = (FeedType) savedInstanceState.getSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE");
      }
    }

    if (getArguments() != null) {
      if (StringUtils.isEmpty(contentId) && getArguments().containsKey("FEED_DETAIL_FRAGMENT_CONTENT_ID")) {
        contentId = getArguments().getString("FEED_DETAIL_FRAGMENT_CONTENT_ID");
      }
      if (dataSourceType == null && getArguments().containsKey("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE")) {
        dataSourceType = (FeedType) getArguments().getSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE");
      }
    }
  }

  private void initScrollView(View rootView) {
    scrollView = rootView.findViewById(R.id.detail_feed_scrollview);
    // Nested scrolling stays off until showDetail finds an image to show in the expanding app bar.
    ViewCompat.setNestedScrollingEnabled(scrollView, false);
  }

  private void initToolbar(View rootView) {
    toolbar = rootView.findViewById(R.id.detail_feed_toolbar);
    toolbar.setNavigationIcon(R.drawable.button_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The back arrow delegates to the activity's back handling.
        getActivity().onBackPressed();
      }
    });
    // The menu must be inflated before refreshToolbarIcons, which tints the icons it finds.
    toolbar.inflateMenu(R.menu.feed_detail_menu);
    refreshToolbarIcons();
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        clickMenuItem(item);
        return true;
      }
    });

  }

  /**
   * Stores each TextView's current size unless its id already has an entry. Views created in
   * createBlockView get no id, so they all share the key View.NO_ID and keep the size of the first
   * one found.
   */
  private void rememberTextSizes() {
    if (contentLayout != null) {
      for (int i = 0; i < contentLayout.getChildCount(); i++) {
        if (contentLayout.getChildAt(i) instanceof TextView) {
          if (originalTextSizes.indexOfKey(contentLayout.getChildAt(i).getId()) < 0) {
            originalTextSizes
                .put(contentLayout.getChildAt(i).getId(), ((TextView) contentLayout.getChildAt(i)).getTextSize());
          }

        }
      }
    }
  }

  /**
   * Reads application.properties from the assets on every call. A missing file, or a missing or
   * non-"true" newsfeed.newspaper_layout property, gives false.
   */
  private boolean isNewspaperLayout() {
    Properties configProperties = new Properties();
    boolean result = false;
    try {
      AssetManager assetManager = getActivity().getBaseContext()
          .getAssets();
      InputStream inputStream = assetManager.open("application.properties");
      configProperties.load(inputStream);
      result = Boolean.parseBoolean(configProperties.getProperty("newsfeed.newspaper_layout"));
    } catch (IOException e) {
      Timber.e("application.properties not found, %s", e.getMessage());
    }
    return result;
  }

  private boolean isYoutubeBlock(ContentItem contentItem) {
    return StringUtils.isNotEmpty(contentItem.getContent()) && youtubeUrlPattern.matcher(contentItem.getContent())
        .matches();
  }

  private void registerListeners() {
    // Runs on every onResume, so the detail is requested again each time the fragment resumes.
    Timber.i("Register listeners. vgContent is null? %b", (contentLayout == null));
    // scroll to the top once the layout is done
    if (scrollView != null) {
      scrollView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              // The scroll is posted so that it runs after the current layout pass; the listener
              // then removes itself and fires only once per registration.
              scrollView.post(new Runnable() {
                @Override
                public void run() {
                  scrollView.scrollTo(0, 0);
                }
              });
              scrollView.getViewTreeObserver()
                  .removeOnGlobalLayoutListener(this);
            }
          });
    }
    // load the content once the content layout has been measured
    if (contentLayout != null) {
      // Block sizes depend on the measured width, so loading waits for the first layout if the
      // layout has no size yet.
      if (contentLayout.getMeasuredWidth() <= 0 || contentLayout.getMeasuredHeight() <= 0) {
        contentLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                Timber.i("Global-Layout for vgContent on fragment: %s", FeedDetailFragment.this);
                loadContent();
                contentLayout.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
              }
            });
      } else {
        loadContent();
      }
    }

    if (appBarLayout != null && appBarListener != null) {
      // Balanced by unregisterAppBarListener in onPause, so that repeated resumes do not add the
      // listener twice.
      appBarLayout.addOnOffsetChangedListener(appBarListener);
    }
  }

  /**
   * Splits text into pieces of at most _piece characters, cutting at the last space inside each
   * piece. For example, "hello world foo" with a piece size of 8 gives "hello", " world", " foo".
   * The space stays at the start of the next piece.
   */
  private static ArrayList<String> splitText(String _text, int _piece) {
    ArrayList<String> result = new ArrayList<>();
    String text = _text;
    while (text.length() > _piece) {
      String begin = text.substring(0, _piece);
      int idx = begin.lastIndexOf(" ");
      // no usable space in this piece: cut at the piece length
      if (idx <= 0) {
        idx = _piece;
      }
      begin = begin.substring(0, idx);
      text = text.substring(idx, text.length());
      result.add(begin);
    }
    result.add(text);
    return result;
  }

  private void clickMenuItem(MenuItem item) {
    if (item == null) {
      return;
    }
    // Opens the item link in an external viewer; the intent gets NEW_TASK because it is started
    // from the activity context returned by getHostContext.
    if (item.getItemId() == R.id.fdm_open_in_new && detail != null && StringUtils.isNotEmpty(detail.getLink())) {
      Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(detail.getLink()));
      webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getHostContext().startActivity(webIntent);


    } else if (item.getItemId() == R.id.fdm_speak) {
      // Acts as a toggle: speakWords stops speech that is already running instead of starting
      // again.
      speakWords(collectSpeakableText());
    } else if (item.getItemId() == R.id.fdm_settings) {
      // Toggles the settings popup and the overlay behind it together, with the popup anchored to
      // the menu item's view.
      if (getView() != null) {
        if (settingsPopup.isShowing()) {
          settingsPopup.dismiss();
          if (backgroundProtection != null) {
            backgroundProtection.setVisibility(View.GONE);
          }
        } else {
          if (backgroundProtection != null) {
            backgroundProtection.setVisibility(View.VISIBLE);
          }
          settingsPopup.showAsDropDown(getView().findViewById(item.getItemId()));
        }
      }
    } else if (item.getItemId() == R.id.fdm_share) {
      // The repository builds the share intent asynchronously and reports success or failure
      // through this callback.
      detailRepository.shareDetail(new ShareCallback() {
        @Override
        public void onShareIntent(Intent intent) {
          startActivity(Intent.createChooser(intent, getString(R.string.share_action_panel_title)));
        }

        @Override
        public void onShareError(Throwable ex) {
          Toast.makeText(getActivity(), "Sharing failed.", Toast.LENGTH_LONG)
              .show();
        }
      });
    }
  }

  private void refreshToolbarIcons() {
    // set color tint for toomenu icons
    if (toolbar != null && toolbar.getMenu() != null && getHostContext() != null) {
      // Called again after each icon change in speakWords, onPause and dismissOverlays, because a
      // newly set icon is not tinted.
      for (int i = 0; i < toolbar.getMenu()
          .size(); i++) {
        Drawable drawable = toolbar.getMenu()
            .getItem(i)
            .getIcon();
        if (drawable != null) {

          // If we don't mutate the drawable, then all drawables with the same ID will have
          // the same color tint applied to them.
          drawable = DrawableCompat.wrap(drawable)
              .mutate();
          DrawableCompat.setTint(drawable, ContextCompat.getColor(getHostContext(), R.color.feed_detail_menu_tint_color));
          toolbar.getMenu()
              .getItem(i)
              .setIcon(drawable);
        }
      }
    }
  }

  private void unregisterAppBarListener() {
    if (appBarLayout != null && appBarListener != null) {
      appBarLayout.removeOnOffsetChangedListener(appBarListener);
    }
  }

  /**
   * Requests the content for the current content id and data source.
   */
  private void loadContent() {
    detailRepository.loadDetail(contentId, dataSourceType);
  }

  private void initializeTextToSpeech() {
    // The speak menu item becomes visible only after the engine has initialised without error, and
    // the language is set to German. showDetail calls this method for every item it shows.
    textToSpeech = new TextToSpeech(getHostContext(), new TextToSpeech.OnInitListener() {
      @Override
      public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
          textToSpeech.setLanguage(Locale.GERMANY);

          //activate Speak-Buttons
          if (findSpeakMenuItem() != null) {
            findSpeakMenuItem().setVisible(true);
          }
        }
      }
    });
  }

  /**
   * When speech is already running, this call stops it and resets the icon. Otherwise it sets the
   * active icon and queues the text in pieces of up to 150 characters.
   */
  private void speakWords(String speech) {
    //stop speaking if there is an active speak session running
    if (textToSpeech.isSpeaking()) {
      if (findSpeakMenuItem() != null) {
        findSpeakMenuItem().setIcon(R.drawable.head_waves);
        refreshToolbarIcons();
      }
      textToSpeech.stop();
      return;
    }
    if (findSpeakMenuItem() != null) {
      findSpeakMenuItem().setIcon(R.drawable.head_ex);
      refreshToolbarIcons();
    }

    //speak article
    boolean firstPart = true;
    for (String part : splitText(speech, 150)) {
      // the first part replaces anything queued, the following parts are appended
      int queueMode = firstPart ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD;
      firstPart = false;
      // From API 21 the four-argument speak is used, passing no params and no utterance id.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        //new TTS
        textToSpeech.speak(part, queueMode, null, null);
      } else {
        //old TTS
        textToSpeech.speak(part, queueMode, null);
      }
    }
  }


  /**
   * The activity serves as the context; it is null while the fragment is detached.
   */
  public Context getHostContext() {
    return getActivity();
  }

  /**
   * Adds the view for the specified content block in front of the last child of the content layout.
   *
   * @param contentItem - the content to add.
   */
  @Override
  public void addContentBlock(ContentItem contentItem, int index) {
    if (contentLayout != null) {
      // The block is added only when index exceeds the number of blocks already added. For
      // example, with no blocks, index 1 is added, and a second call with index 1 is skipped
      // because 1 is not less than 1.
      if (addedBlocks.size() < index) {
        Timber.i("%s -> Received detail-content block: '%s' of type '%s'.", this, contentItem.getContent(), contentItem
            .getType()
            .name());
        addedBlocks.add(contentItem);
        View blockView = createBlockView(contentItem);
        if (blockView != null) {
          // Inserting at childCount - 1 keeps the layout's last child at the end, below every
          // block.
          contentLayout.addView(blockView, contentLayout.getChildCount() - 1);
        }
      }
    } else {
      Timber.w("Unable to add content-block because vgContent is not yet set.");
    }
  }

  /**
   * Applies the specified font to all text views of the content layout; categories and
   * description are set in bold.
   *
   * @param font       - the font to use
   */
  @Override
  public void setTypeface(final Typeface font) {
    // Only direct TextView children of the content layout are affected, and views nested deeper
    // keep their font.
    if (contentLayout != null) {
      for (int i = 0; i < contentLayout.getChildCount(); i++) {
        if (contentLayout.getChildAt(i) instanceof TextView) {
          if (contentLayout.getChildAt(i).getId() == R.id.detail_feed_categories || contentLayout.getChildAt(i)
              .getId() == R.id.detail_feed_description) {
            ((TextView) contentLayout.getChildAt(i)).setTypeface(font, Typeface.BOLD);
          } else {
            ((TextView) contentLayout.getChildAt(i)).setTypeface(font);
          }
        }
      }
    }
  }

  @Override
  public String getTitle() {
    // The cast assumes that the title is a String, as set by showDetail.
    return collapsingToolbar != null ? (String) collapsingToolbar.getTitle() : null;
  }

  @Override
  public String getSubtitle() {
    // Only String and SpannedString texts are converted; any other CharSequence type gives null,
    // as does a missing view.
    String result = null;
    if (descriptionView != null) {
      if (descriptionView.getText() instanceof String) {
        result = (String) descriptionView.getText();
      } else if (descriptionView.getText() instanceof SpannedString) {
        result = ((SpannedString) descriptionView.getText()).toString();
      }
    }
    return result;


  }

  /**
   * Sets the text size of all text views within the content layout to their remembered original
   * size plus both values, or increases the current size by incPx if no original size is known.
   */
  @Override
  public void increaseFontSize(float incPx, float decPx) {
    // For example, a remembered size of 40px with incPx 4 and decPx 2 becomes 46px. A view with no
    // remembered size grows by 4px from its current size on every call.
    if (contentLayout != null) {
      for (int i = 0; i < contentLayout.getChildCount(); i++) {
        if (contentLayout.getChildAt(i) instanceof TextView) {
          if (originalTextSizes.indexOfKey(contentLayout.getChildAt(i).getId()) >= 0) {

            float origValue = originalTextSizes.get(contentLayout.getChildAt(i).getId());
            Timber.i("Increasing orig: %f by delta %f", origValue, incPx);
            ((TextView) contentLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, origValue + incPx + decPx);
          } else {
            Timber.i("Increase without orig by %f", incPx);
            ((TextView) contentLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ((TextView) contentLayout.getChildAt(i)).getTextSize() + incPx);
          }
        }
      }
    }
  }

  /**
   * Applies the specified colors to the content layout: the background color to the layout and
   * the font color to its text views, except the categories.
   *
   * @param fontColor       - the foreground (=standard text) color to use.
   * @param backgroundColor - the background color to use.
   */
  @Override
  public void setColors(int fontColor, int backgroundColor) {
    // The categories keep their own color while every other direct TextView gets the font color.
    if (contentLayout != null) {
      contentLayout.setBackgroundColor(backgroundColor);
      for (int i = 0; i < contentLayout.getChildCount(); i++) {
        if (contentLayout.getChildAt(i) instanceof TextView) {
          if (contentLayout.getChildAt(i)
              .getId() != R.id.detail_feed_categories) {
            ((TextView) contentLayout.getChildAt(i)).setTextColor(fontColor);
          }
        }
      }
    }
  }

  /**
   * From {@link Fragment}
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    Timber.i("Creating");

    super.onCreate(savedInstanceState);

    // add the settings listener to the popup
    settingsPopup.addListener(this);
    appBarListener = new AppBarStateListener() {
      @Override
      public void onStateChanged(AppBarLayout appBarLayout, State state) {
        if (FeedDetailFragment.this.toolbar != null) {
          if (state == State.COLLAPSED) {
            // Collapsed
            FeedDetailFragment.this.toolbar.setBackgroundResource(R.color.colorPrimaryDark);
          } else if (state == State.EXPANDED || state == State.IDLE) {
            // Expanded or idle
            FeedDetailFragment.this.toolbar.setBackgroundResource(R.color.cfl_transparent);
          }
        }
      }
    };
    restoreState(savedInstanceState);
  }

  /**
   * From {@link Fragment}
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Timber.i("Creating view");
    View result = null;
    // The menu lives in the fragment's own toolbar, which initToolbar fills itself.
    setHasOptionsMenu(true);

    // The newspaper layout also changes the date format in showDetail.
    if (isNewspaperLayout()) {
      result = inflater.inflate(R.layout.fragment_feed_detail_newspaper, container, false);
    } else {
      result = inflater.inflate(R.layout.fragment_feed_detail, container, false);
    }

    if (result != null) {
      rootLayout = result.findViewById(R.id.activity_feed_detail);

      initAppBar(result);
      initToolbar(result);
      initScrollView(result);
      initContentLayout(result);
      initBackgroundProtection(result);

      dateView = result.findViewById(R.id.detail_feed_date);
      categoriesView = result.findViewById(R.id.detail_feed_categories);
      descriptionView = result.findViewById(R.id.detail_feed_description);
      authorView = result.findViewById(R.id.detail_feed_author);

      // The instanceof checks let either layout leave out the header image or the collapsing
      // toolbar; the fields then stay null and later code checks for null.
      if (result.findViewById(R.id.detail_feed_image) instanceof ImageView) {
        imageView = result.findViewById(R.id.detail_feed_image);
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The gallery needs the network, so without a connection only a message is shown.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
              Intent showGallery = ImageGalleryActivity.newIntent(getContext(), buildGalleryItems());
              startActivity(showGallery);
            } else {
              Toast.makeText(getContext(), R.string.download_error_no_internet, Toast.LENGTH_LONG)
                  .show();
            }
          }
        });
      }

      if (result.findViewById(R.id.collapsing_toolbar) instanceof CollapsingToolbarLayout) {
        collapsingToolbar = result.findViewById(R.id.collapsing_toolbar);
      }
    }

    return result;
  }

  /**
   * From {@link Fragment}
   */
  @Override
  public void onDestroy() {
    Timber.i("Destroying");

    super.onDestroy();

    // remove the listener from the settings popup
    settingsPopup.removeListener(this);

    // shut down the text-to-speech service
    if (textToSpeech != null) {
      // Releases the engine created in initializeTextToSpeech; stop alone in onPause leaves it
      // allocated.
      textToSpeech.shutdown();
    }

    detailRepository.unbindView();
    unregisterAppBarListener();
  }

  /**
   * From {@link Fragment}
   */
  @Override
  public void onPause() {
    Timber.i("Pausing fragment: %s", this);
    super.onPause();


    // if text-to-speech is talking, stop it.
    if (findSpeakMenuItem() != null) {
      findSpeakMenuItem().setIcon(R.drawable.head_waves);
      refreshToolbarIcons();
    }
    if (textToSpeech != null) {
      textToSpeech.stop();
    }

    unregisterAppBarListener();
    detailRepository.unbindView();
  }

  /**
   * From {@link Fragment}
   */
  @Override
  public void onResume() {
    Timber.i("Resuming fragment: %s", this);
    super.onResume();

    // Binding happens before registerListeners because loadContent, which registerListeners may
    // call at once, reports back to this fragment.
    detailRepository.bindView(this);
    registerListeners();
  }

  /**
   * From {@link Fragment}
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Uses the same keys as newInstance, so restoreState can read either source.
    outState.putString("FEED_DETAIL_FRAGMENT_CONTENT_ID", contentId);
    outState.putSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE", dataSourceType);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void decreaseFontSize(float incPx, float decPx) {
    // Each remembered size becomes original + incPx - decPx; for example 40px with 4 and 2 gives
    // 42px. A view with no remembered size is changed by the same amount from its current size, so
    // repeated calls build up.
    if (contentLayout != null) {
      for (int i = 0; i < contentLayout.getChildCount(); i++) {
        if (contentLayout.getChildAt(i) instanceof TextView) {
          if (originalTextSizes.indexOfKey(contentLayout.getChildAt(i).getId()) >= 0) {
            ((TextView) contentLayout.getChildAt(i))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    originalTextSizes.get(contentLayout.getChildAt(i).getId()) + incPx - decPx);
          } else {
            ((TextView) contentLayout.getChildAt(i))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ((TextView) contentLayout.getChildAt(i)).getTextSize() + incPx - decPx);
          }
        }
      }
    }
  }

  @Override
  public String getLink() {
    // Returns the first image URL of the shown item, or null when no item has been shown yet or it
    // has no images.
    return (detail != null && detail.getImageUrls()
        .size() > 0) ? detail.getImageUrls()
        .get(0) : null;
  }

  @Override
  public String getShareUrl() {
    // The item's link is used for sharing; it is null before showDetail has run.
    return detail != null ? detail.getLink() : null;
  }

  @Override
  public void showDetail(FeedItem item) {
    this.detail = item;

    if (StringUtils.isNotEmpty(item.getLink())) {
      showOpenInNewMenuItem();
    }
    imageUrls.clear();
    imageUrls.addAll(item.getImageUrls());
    imageCaptions.clear();
    imageCaptions.putAll(item.getImageCaptions());
    // Blocks the calling thread until the section settings have been loaded from feedconfig.json.
    HashMap<String, String> sections = (HashMap<String, String>) configLoader.getSectionOverviews("feedconfig.json")
        .flatMap(new Function< Catalog, Single<HashMap<String,String>>>() {
          @Override
          public Single< HashMap<String,String> > apply(final Catalog _catalog){
            return Single.just(_catalog.getProperties());
          }
        })
        .blockingGet();

    //AppbBar will only be displayed if there are images
    if (item.getBitmaps()
        .size() > 0 && imageView != null) {
      imageView.setImageBitmap(item.getBitmaps()
          .get(0));
      if (appBarLayout != null) {
        appBarLayout.setExpanded(true, false);
      }
      if (scrollView != null) {
        ViewCompat.setNestedScrollingEnabled(scrollView, true);
      }
    } else {
      if (appBarLayout != null) {
        appBarLayout.setExpanded(false, true);
      }
      if (scrollView != null) {
        ViewCompat.setNestedScrollingEnabled(scrollView, false);
      }
    }

    // A section is hidden when its value in the config is the string "false"; any other value
    // shows it.
    if (StringUtils.isNotEmpty(item.getTitle()) && collapsingToolbar != null && !sections.get("title").equals("false")) {
      collapsingToolbar.setTitle(item.getTitle());
      collapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsingToolbarTitle);
    }
    if (item.getDate() != null && dateView != null && !sections.get("pubDate").equals("false")) {
      dateView.setVisibility(View.VISIBLE);
      // The newspaper layout shows the weekday instead of the time.
      if (isNewspaperLayout()) {
        dateView.setText(DateUtils.formatDateTime(dateView.getContext(), item.getDate()
            .getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
      } else {
        dateView.setText(DateUtils.formatDateTime(dateView.getContext(), item.getDate()
            .getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
      }
    } else if (dateView != null) {
      dateView.setVisibility(View.GONE);
    }
    if (item.getCategories()
        .size() > 0 && categoriesView != null && !sections.get("category").equals("false")) {
      categoriesView.setVisibility(View.VISIBLE);
      // Categories are joined with ", " and upper-cased in the default locale.
      categoriesView.setText(StringUtils.join(", ", item.getCategories()
          .toArray(new String[0]))
          .toUpperCase(Locale.getDefault()));
    } else if (categoriesView != null) {
      categoriesView.setVisibility(View.GONE);
    }
    if (StringUtils.isNotEmpty(item.getDescription()) && descriptionView != null && !sections.get("description").equals("false")) {
      descriptionView.setVisibility(View.VISIBLE);
      descriptionView.setText(Html.fromHtml(item.getDescription()));
    } else if (descriptionView != null) {
      descriptionView.setVisibility(View.GONE);
    }

    if (item.getAuthors()
        .size() > 0 && authorView != null && !sections.get("author").equals("false")) {
      authorView.setVisibility(View.VISIBLE);
      // Authors are joined with a comma and no space.
      authorView.setText(StringUtils.join(",", item.getAuthors()
          .toArray(new String[0])));
    } else if (authorView != null) {
      authorView.setVisibility(View.GONE);
    }

    // Speech is set up only once an item is shown, so the speak item stays hidden until then.
    initializeTextToSpeech();
  }

  @Override
  public void onContentBlocksLoaded() {
    // the page on screen gets its sizes remembered and the reading settings applied once its text is there
    if (getUserVisibleHint()) {
      prepareContent();
    }
  }

  @Override
  public void clearContent() {
    // nothing to do at the moment
  }

  @Override
  public void prepareContent() {
    // Sizes must be remembered before applyAll, so that the font-size settings are computed from
    // the unscaled sizes.
    rememberTextSizes();
    // The content id is passed to the popup along with the request to apply all settings.
    settingsPopup.showDialog(contentId);
    settingsPopup.applyAll();
  }

  @Override
  public void dismissOverlays() {
    // Stops speech, resets the speak icon, and closes the settings popup together with its
    // overlay.
    if (textToSpeech != null) {
      textToSpeech.stop();
    }
    if (findSpeakMenuItem() != null) {
      findSpeakMenuItem().setIcon(R.drawable.head_waves);
      refreshToolbarIcons();
    }
    settingsPopup.dismiss();
    if (backgroundProtection != null) {
      backgroundProtection.setVisibility(View.GONE);
    }
  }


}
