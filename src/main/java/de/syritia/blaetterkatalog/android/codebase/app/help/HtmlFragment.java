/*
 * Base for help dialogs that show a server-hosted HTML page. Subclasses name the page, the title
 * and a script to inject. On each resume the page URL is built from the default language code and
 * the page name, and a WebViewFragment receiving that URL and the script is added into the
 * R.id.target container of the inflated layout.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import timber.log.Timber;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.UrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.WebViewFragment;

public abstract class HtmlFragment extends StyledDialogFragment {
  UrlBuilder urlBuilder;

  CatalogSession appComponent;

  private String buildUrl() {
    String url = "";

    // Both dependencies are needed; if either is null the URL stays empty and onResume adds no web
    // view. Example: language code "de" and page "faq.html" pass "de/faq.html" to the builder.
    if (appComponent != null && urlBuilder != null) {
      String path = appComponent.getLanguageRepository().getDefaultLanguage().getLanguageCode();
      url = urlBuilder.buildUrl(path + "/" + getPageName(),true);
    }

    return url;
  }

  @Override
  protected String getTitle() {
    return getTitleText();
  }

  protected abstract String getPageName();

  protected abstract String getTitleText();

  protected abstract String getInjectedScript();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.layout_for_fragment, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();

    String url = buildUrl();

    // The lookup keeps a resumed fragment, e.g. one coming back from the background, from stacking
    // a second web view over the one already added.
    if (url.length() > 0 && getChildFragmentManager().findFragmentById(R.id.target) == null) {
      Timber.i("Creating webview for faq fragment from: \'%s\'", url);

      getChildFragmentManager().beginTransaction()
              .add(R.id.target, WebViewFragment.newInstance(url, getInjectedScript())).commit();
    }
  }
}
