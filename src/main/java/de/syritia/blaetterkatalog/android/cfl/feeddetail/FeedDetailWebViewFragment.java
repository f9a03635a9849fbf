/*
 * Shows a feed entry's linked web page in a WebView and can read the page's text aloud. On resume
 * the fragment binds to the injected repository and asks it to load the entry by the content id
 * and feed type, which come from saved state or arguments. showDetail then loads the entry's link
 * and starts a text-to-speech engine. When a page finishes, the settings popup applies its
 * settings, and the page's body text is copied into contentView through a JavaScript bridge. A
 * stylesheet from app storage is also injected into the page. The toolbar's speak item reads that
 * text aloud in chunks, and its settings item toggles the popup with a tappable backdrop behind
 * it.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import timber.log.Timber;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.app.model.feed.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailRepository;
import de.syritia.blaetterkatalog.android.cfl.article.view.ArticleSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The view fields are set in onCreateView and tts in showDetail, so methods that use them without
 * a null check rely on those calls having run first.
 */
public class FeedDetailWebViewFragment extends AbstractCflFragment {

   /**
    * Settings popup shared with the menu and backdrop handlers; this fragment is registered as its
    * listener from onCreate until onDestroy.
    */
   @Inject ArticleSettingsPopup controller;
   /**
    * Bound to this fragment in onResume, unbound in onPause and onDestroy, and asked in
    * loadContent for the entry's detail.
    */
   @Inject DetailRepository detailTracker;

   /**
    * Set by showDetail; its link is both the URL the WebView loads and the share URL.
    */
   private FeedItem feedItem;
   /**
    * Stays null until showDetail runs; each showDetail call creates a new engine.
    */
   TextToSpeech tts;
   private WebView webView;
   /**
    * Receives the page's body text from TextToSpeechBridge and is the source text for speech.
    */
   private TextView contentView;
   private ProgressBar progressBar;
   private Toolbar toolbar;
   /**
    * Backdrop shown while the settings popup is open; tapping it closes the popup.
    */
   private ViewGroup backgroundProtectionView;
   private String contentId;
   private FeedType dataSource;
   /**
    * Holds "show" until the first page finishes and "hide" after that; onPageStarted hides the
    * WebView only while it is "show", so only the first load is covered by the progress bar alone.
    */
   String webViewState = "show";

   public FeedDetailWebViewFragment() {
   }

   /**
    * The two bundle keys must match the ones read in restoreArguments and written in
    * onSaveInstanceState.
    */
   public static FeedDetailWebViewFragment newInstance(final String contentId, final FeedType dataSource) {
      FeedDetailWebViewFragment fragment = new FeedDetailWebViewFragment();
      Bundle args = new Bundle();
      args.putString("FEED_DETAIL_FRAGMENT_CONTENT_ID", contentId);
      args.putSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE", dataSource);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void dismissOverlays() {
      if (tts != null) {
         tts.stop();
      }

      // A newly set icon is untinted, so the idle icon is retinted right after it is set.
      if (findSpeakMenuItem() != null) {
         findSpeakMenuItem().setIcon(R.drawable.head_waves);
         tintMenuIcons();
      }

      controller.dismiss();

      if (backgroundProtectionView != null) {
         backgroundProtectionView.setVisibility(View.GONE);
      }
   }

   private MenuItem findSpeakMenuItem() {
      // Returns null when the toolbar isn't created yet or its menu has no speak item, so every
      // caller null-checks.
      if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().findItem(R.id.fdm_speak) != null) {
         return toolbar.getMenu().findItem(R.id.fdm_speak);
      } else {
         return null;
      }
   }

   private String getFeedText() {
      // Returns whatever the bridge last pushed, so speech follows the most recently finished
      // page.
      return contentView.getText().toString();
   }

   private void setupBackgroundProtection(View v) {
      backgroundProtectionView = (ViewGroup)v.findViewById(R.id.detail_feed_bgprotection);

      if (backgroundProtectionView != null) {
         backgroundProtectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
               // when the popup is open, hide it
               if (controller != null && controller.isShowing()) {
                  controller.dismiss();
               }
               backgroundProtectionView.setVisibility(View.GONE);
            }
         });
      }
   }

   private void restoreArguments(Bundle state) {
      // init optional fields
      contentId = null;
      dataSource = null;

      // lookup optional settings
      if (state != null) {
         // Saved state wins over arguments; for example, a saved content id of "" counts as empty,
         // so the argument's id is used instead.
         if (state.containsKey("FEED_DETAIL_FRAGMENT_CONTENT_ID")) {
            contentId = state.getString("FEED_DETAIL_FRAGMENT_CONTENT_ID");
         }
         if (state.containsKey("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE")) {
            dataSource = (FeedType)state.getSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE");
         }
      }

      if (getArguments() != null) {
         if (StringUtils.isEmpty(contentId) && getArguments().containsKey("FEED_DETAIL_FRAGMENT_CONTENT_ID")) {
            contentId = getArguments().getString("FEED_DETAIL_FRAGMENT_CONTENT_ID");
         }
         if (dataSource == null && getArguments().containsKey("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE")) {
            dataSource = (FeedType)getArguments().getSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE");
         }
      }
   }

   private void setupToolbar(View rootView) {
      toolbar = (Toolbar)rootView.findViewById(R.id.detail_feed_toolbar);

      toolbar.setNavigationIcon(R.drawable.button_back);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View v) {
            // Back navigation is handed to the activity, so the fragment is popped the same way as
            // with the system back button.
            getActivity().onBackPressed();
         }
      });

      // Inflate a menu to be displayed in the toolbar
      toolbar.inflateMenu(R.menu.feed_detail_menu_webview);
      // Freshly inflated icons are untinted, so they are tinted right after inflation.
      tintMenuIcons();

      toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(MenuItem item) {
            clickMenuItem(item);
            // Returning true marks every menu click as handled here.
            return true;
         }
      });
   }

   private void injectScripts(final WebView view) {

      // Both steps run JavaScript through loadUrl; the text request is sent before the stylesheet.
      requestPageText(view);
      injectCss(view);
   }

   /**
    * Reads the css file from the localization directory and inscribes its bytes into the page
    * as a style element.
    */
   private void injectCss(final WebView view) {
      try {
         // define the input file
         final File localizationDir = new File(getHostContext().getFilesDir(), "localization");
         final File f = new File(localizationDir, "newsfeed_inject.css");
         final InputStream inputStream = new BufferedInputStream(new FileInputStream(f));

         // extract the content array from the input stream
         final byte[] buffer = new byte[inputStream.available()];
         inputStream.read(buffer);
         inputStream.close();

         // apply the css
         final StringBuilder css = new StringBuilder();
         css.append("javascript:(function() {");
         css.append("var parent = document.getElementsByTagName('head').item(0);");
         css.append("var style = document.createElement('style');");
         css.append("style.type = 'text/css';");
         css.append(
                 "style.innerHTML = window.atob('" + Base64.encodeToString(buffer, Base64.NO_WRAP) + "');");
         css.append("parent.appendChild(style)");
         css.append("})()");

         view.loadUrl(css.toString());
      } catch (final Exception e) {
         // Any failure, such as a missing file, is only logged, and the page stays unstyled.
         Timber.e("the injection of css failed with message %s", e.getMessage());
      }
   }

   private void requestPageText(final WebView view) {
      // The object name TextToSpeechInterface must match the name registered with
      // addJavascriptInterface in onCreateView.
      view.loadUrl("javascript:window.TextToSpeechInterface.processContent(document.getElementsByTagName('body')[0].innerText);");
   }

   /**
    * Object exposed to page JavaScript; it writes the text it receives into the given TextView.
    */
   class TextToSpeechBridge {

      private TextView textView;

      TextToSpeechBridge(TextView textView) {
         this.textView = textView;
      }

      /**
       * Only methods annotated with JavascriptInterface can be called from the page's script.
       */
      @JavascriptInterface
      public void processContent(final String s) {
         // Bridge calls arrive on a WebView background thread, so setText is posted to the view's
         // UI thread.
         this.textView.post(new Runnable() {
            @Override
            public void run() {
               textView.setText(s);
            }
         });
      }
   }

   /**
    * Cuts text into parts of at most size characters, at the last space where possible; "aaaa bbbb
    * cccc" with size 10 gives "aaaa bbbb" and " cccc".
    */
   private static ArrayList<String> splitText(String fullText, int size) {
      ArrayList<String> partText = new ArrayList<>();
      String tmpText;

      while (fullText.length() > size) {
         tmpText = fullText.substring(0, size);
         int lastSpace = tmpText.lastIndexOf(" ");
         // no usable space in this part: cut it at the part size
         if (lastSpace <= 0) {
            // Without this, a part whose only space is at index 0 would leave fullText unchanged,
            // and the loop would never end.
            lastSpace = size;
         }
         tmpText = tmpText.substring(0, lastSpace);
         // The rest keeps the space at the cut, so the next part starts with it.
         fullText = fullText.substring(lastSpace, fullText.length());
         partText.add(tmpText);
      }
      // The remainder, at most size characters, is always added, so empty text yields one empty
      // part.
      partText.add(fullText);
      return partText;
   }

   private void tintMenuIcons() {
      if (toolbar != null && toolbar.getMenu() != null && getHostContext() != null) {
         for (int i = 0; i < toolbar.getMenu().size(); i++) {
            Drawable drawable = toolbar.getMenu().getItem(i).getIcon();
            if (drawable != null) {
               // mutate gives this icon its own state, so the tint does not spread to other users
               // of the same drawable resource.
               drawable = DrawableCompat.wrap(drawable).mutate();
               DrawableCompat.setTint(drawable,
                       ContextCompat.getColor(getHostContext(),
                               R.color.feed_detail_menu_tint_color));
               toolbar.getMenu().getItem(i).setIcon(drawable);
            }
         }
      }
   }

   private void loadContent() {
      // Uses the contentId and dataSource restored in onCreate.
      detailTracker.loadDetail(contentId, dataSource);
   }

   private void clickMenuItem(final MenuItem menuItem) {
      if (menuItem == null) {
         return;
      }
      if (menuItem.getItemId() == R.id.fdm_speak) {
         speakWords(getFeedText());
      } else if (menuItem.getItemId() == R.id.fdm_settings && getView() != null) {
         if (controller.isShowing()) {
            controller.dismiss();

            if (backgroundProtectionView != null) {
               backgroundProtectionView.setVisibility(View.GONE);
            }
         } else {
            if (backgroundProtectionView != null) {
               backgroundProtectionView.setVisibility(View.VISIBLE);
            }
            controller.showLightDialog(contentId);
            // Anchors the popup under the view that carries the menu item's id inside the
            // fragment's view.
            controller.showAsDropDown(getView().findViewById(menuItem.getItemId()));
         }
      }
   }

   private void initializeTextToSpeech() {
      tts = new TextToSpeech(getHostContext(), new TextToSpeech.OnInitListener() {
         @Override
         public void onInit(int status) {
            // Any status other than ERROR counts as success, and the language is then set to
            // German.
            if (status != TextToSpeech.ERROR) {
               tts.setLanguage(Locale.GERMANY);
               if (findSpeakMenuItem() != null) {
                  findSpeakMenuItem().setVisible(true);
               }
            }
         }
      });
   }

   private void speakWords(final String text) {
      // The same menu item toggles speech: tapping it while speaking stops speech and restores the
      // idle icon.
      if (tts.isSpeaking()) {
         if (findSpeakMenuItem() != null) {
            findSpeakMenuItem().setIcon(R.drawable.head_waves);
            tintMenuIcons();
         }
         tts.stop();
      } else {
         if (findSpeakMenuItem() != null) {
            findSpeakMenuItem().setIcon(R.drawable.head_ex);
            tintMenuIcons();
         }

         boolean first = true;
         // Text is spoken in parts of up to 150 characters; the first part uses QUEUE_FLUSH to
         // drop anything already queued, and later parts use QUEUE_ADD so they play in order.
         for (String partText : splitText(text, 150)) {
            int mode = TextToSpeech.QUEUE_FLUSH;
            if (first) {
               first = false;
            } else {
               mode = TextToSpeech.QUEUE_ADD;
            }

            // API 21 added the speak overload with a Bundle and an utterance id; older devices use
            // the three-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
               tts.speak(partText, mode, null, null);
            } else {
               tts.speak(partText, mode, null);
            }
         }
      }
   }

   public Context getHostContext() {
      // Returns null while the fragment is detached; tintMenuIcons checks for that.
      return getActivity();
   }

   @Override
   public void increaseFontSize(final float oldSize, final float newSize) {
      // Zoom percent is twice oldSize plus 100 plus newSize; oldSize 5 and newSize 10 give 10 +
      // 100 + 10 = 120.
      webView.getSettings().setTextZoom((int)(oldSize * 2.0F) + 100 + (int)newSize);
   }

   @Override
   public void decreaseFontSize(final float oldSize, final float newSize) {
      // Same formula with newSize subtracted; oldSize 5 and newSize 10 give 10 + 100 - 10 = 100.
      webView.getSettings().setTextZoom((int)(oldSize * 2.0F) + 100 - (int)newSize);
   }

   // Feed Detail Fragment Lifecycle Methods

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      Timber.i("Creating");
      super.onCreate(savedInstanceState);

      // Paired with removeListener in onDestroy.
      controller.addListener(this);

      // Restored here, so contentId and dataSource are set before onResume calls loadContent.
      restoreArguments(savedInstanceState);
   }

   @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                            Bundle savedInstanceState) {
      Timber.i("Creating view");
      setHasOptionsMenu(true);
      final View rootView = inflater.inflate(R.layout.fragment_feed_detail_webview, container, false);

      if (rootView != null) {
         setupToolbar(rootView);
         setupBackgroundProtection(rootView);
      }

      if (rootView != null) {
         webView = (WebView)rootView.findViewById(R.id.detail_feed_webview);
         contentView = (TextView)rootView.findViewById(R.id.content_view);
         progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
      }

      // JavaScript must be on for both the text bridge and the injected stylesheet.
      webView.getSettings().setJavaScriptEnabled(true);
      webView.addJavascriptInterface(new TextToSpeechBridge(contentView), "TextToSpeechInterface");

      webView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            // Settings are applied and scripts injected before the WebView is revealed.
            controller.applyAll();
            webViewState = "hide";
            injectScripts(view);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            // Only the first load hides the WebView; later loads keep the previous page visible
            // under the progress bar.
            if (webViewState.equals("show")) {
               webView.setVisibility(View.INVISIBLE);
            }
            super.onPageStarted(view, url, favicon);
         }
      });

      return rootView;
   }

   @Override
   public void onDestroy() {
      Timber.i("Destroying");
      super.onDestroy();

      // Unregisters the listener that onCreate added.
      controller.removeListener(this);
      if (tts != null) {
         tts.shutdown();
      }

      // Also unbinds here, in case onPause's unbind didn't happen.
      detailTracker.unbindView();
   }

   @Override
   public void onPause() {
      Timber.i("Pausing fragment: %s", this);
      super.onPause();

      // Speech is stopped when the fragment leaves the foreground, so the icon is reset to idle to
      // match.
      if (findSpeakMenuItem() != null) {
         findSpeakMenuItem().setIcon(R.drawable.head_waves);
         tintMenuIcons();
      }
      if (tts != null) {
         tts.stop();
      }

      detailTracker.unbindView();
   }

   @Override
   public void onResume() {
      Timber.i("Resuming fragment: %s", this);
      super.onResume();

      // Binds again and reloads the entry on every resume, because onPause unbinds.
      detailTracker.bindView(this);

      loadContent();
   }

   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      // Written under the same keys restoreArguments reads, so they take precedence on recreation.
      savedInstanceState.putString("FEED_DETAIL_FRAGMENT_CONTENT_ID", contentId);
      savedInstanceState.putSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE", dataSource);
      super.onSaveInstanceState(savedInstanceState);
   }

   @Override
   public String getShareUrl() {
      if (feedItem != null) {
         return feedItem.getLink();
      }
      return null;
   }

   @Override
   public void showDetail(@NonNull FeedItem feedItem) {
      this.feedItem = feedItem;
      // feedItem is set first, so getShareUrl returns this item's link.
      webView.loadUrl(getShareUrl());

      // Each call creates a new engine, which then shows the speak item once it is ready.
      initializeTextToSpeech();
   }

   /**
    * This fragment renders only the web page, so these content-building hooks do nothing.
    */
   @Override
   public void prepareContent() {
      // nothing to do
   }

   @Override
   public void addContentBlock(ContentItem contentItem, int taskId) {
      //nothing to do
   }

   @Override
   public void clearContent() {
      // nothing to do
   }
}
