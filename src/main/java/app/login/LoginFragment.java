/*
 * Shows the login screen inside the shelf, optionally replacing its headline and description with
 * an HTML welcome text. A boolean flag chosen in newInstance travels through the fragment
 * arguments and the saved instance state, so it survives re-creation. Its collaborators are set
 * from outside through LoginFragmentInjector and must be present before onCreateView, which hands
 * them to the embedded LoginView. That view is registered on the event bus when it is created and
 * unregistered in onDestroyView.
 */
package app.login;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.security.SecurityService;
import dagger.android.support.DaggerFragment;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginView;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import com.squareup.otto.Bus;

public class LoginFragment extends DaggerFragment {
  /**
   * Same key is used for the arguments bundle and the saved state bundle.
   */
  private static final String KEY_WELCOME_TEXT_ENABLED = "loginfragment_welcome_text_enabled";

  protected Bus eventBus;
  protected CatalogSession appState;
  protected SecurityService loginController;
  protected Settings settings;
  protected ShelfActivity shelfActivity;
  protected StringLookup navigator;

  private LoginView loginView;

  protected boolean welcomeTextEnabled;

  public static LoginFragment newInstance(final boolean welcomeTextEnabled) {
    final LoginFragment fragment = new LoginFragment();

    final Bundle arguments = new Bundle();
    arguments.putBoolean(KEY_WELCOME_TEXT_ENABLED, welcomeTextEnabled);
    fragment.setArguments(arguments);

    return fragment;
  }

  /**
   * Saved state wins over arguments, so a flag restored after re-creation is not reset by the
   * original arguments; with neither present the field keeps its default false.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null && savedInstanceState.containsKey(KEY_WELCOME_TEXT_ENABLED)) {
      welcomeTextEnabled = savedInstanceState.getBoolean(KEY_WELCOME_TEXT_ENABLED);
    } else if (getArguments() != null && getArguments().containsKey(KEY_WELCOME_TEXT_ENABLED)) {
      welcomeTextEnabled = getArguments().getBoolean(KEY_WELCOME_TEXT_ENABLED);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_login, container, false);

    TextView welcomeText = (TextView) layout.findViewById(R.id.login_welcome);
    TextView headline = (TextView) layout.findViewById(R.id.headline);
    TextView description = (TextView) layout.findViewById(R.id.login_description);

    // Headline and description are hidden only in welcome mode, but their texts are still set
    // below in both cases.
    if (welcomeTextEnabled) {
      welcomeText.setText(Html.fromHtml(navigator.getText(R.string.welcome_screen_text)));
      headline.setVisibility(View.GONE);
      description.setVisibility(View.GONE);
      welcomeText.setVisibility(View.VISIBLE);
    } else {
      welcomeText.setVisibility(View.GONE);
    }
    headline.setText(navigator.getText(R.string.login_dialog_title));
    description.setText(navigator.getText(R.string.sidebar_menu_item_login_help_text));

    loginView = (LoginView) layout.findViewById(R.id.drawer_menu_login_view);
    // Registration here is paired with unregistration in onDestroyView, so it runs again on every
    // re-creation of the view.
    loginView.registerDrawerListener(eventBus);
    loginView.setup(settings, shelfActivity, eventBus, appState, loginController);

    return layout;
  }

  @Override
  public void onDestroyView() {
    // Null when onCreateView never ran, so there is nothing to unregister.
    if (loginView != null) {
      loginView.unregisterDrawerListener(eventBus);
    }
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(Bundle outstate) {
    super.onSaveInstanceState(outstate);

    outstate.putBoolean(KEY_WELCOME_TEXT_ENABLED, welcomeTextEnabled);
  }
}
