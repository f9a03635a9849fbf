/*
 * Drawer panel that shows either a login form or the signed-in user with a logout button, chosen
 * by whether the login controller's session user is active. setup stores the collaborators,
 * registers the view as a drawer listener and calls refresh, which clears the children and
 * inflates one of two layouts. While the drawer is open, the view is registered on the Otto bus,
 * so its @Subscribe methods receive login failure, login success and logout events, and each of
 * these rebuilds or reports. The form validates its fields as the user types, and attemptLogin
 * hands trimmed credentials to the controller only when the network is up and both fields are
 * filled.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import app.login.ErrorCategory;
import app.login.ErrorMessages;
import app.login.UserResponse;
import login.handler.LoginCredentials;

import app.login.security.SecurityService;

/**
 * The login view, which is part of the navigation menu. It shows either a login form
 * with username and password fields or the logged-in user with a logout button.
 */
public class LoginView extends LinearLayout
        implements DrawerLayout.DrawerListener {

    /**
     * Static, so one dialog reference is shared by every LoginView in the process. showErrorDialog
     * cancels a showing dialog before replacing it, so at most one error dialog is visible at a
     * time.
     */
    static AlertDialog alertDialog;

    public Bus drawerListener;
    protected TextView loggedOutTitle;
    protected TextView loggedInTitle;
    LinearLayout loggedOutTitleContainer;
    protected LinearLayout loggedInTitleContainer;
    protected Button loginButton;
    protected Button logoutButton;
    protected Button forgotPasswordButton;
    protected TextInputLayout passwordLayout;
    protected TextInputLayout usernameLayout;
    protected TextView loggedInUsernameText;
    protected TextView loggedInUsernameInfo;
    protected ImageView loggedInIcon;
    ImageView loggedOutIcon;
    /**
     * Source of localized strings through getStringLookup, used for hints, titles, buttons and
     * error texts. applyLocalizedTexts does nothing while this is null.
     */
    public CatalogSession localizer;
    /**
     * Its session's user decides which layout refresh inflates, and it receives the login and
     * logout calls.
     */
    public SecurityService loginController;
    protected Settings settings;
    /**
     * Boxed flag read from the show_title attribute; false hides the title container of whichever
     * layout is inflated. It is assigned only when readAttributes gets a non-null AttributeSet.
     */
    protected Boolean showTitle;
    /**
     * Both watchers are created lazily and then reused. This lets inflateLoggedOutMenu remove and
     * re-add the same instance, so a field never holds two copies of it.
     */
    private TextWatcher usernameWatcher;
    private TextWatcher passwordWatcher;
    private ShelfActivity shelfActivity;

    /**
     * Attributes are skipped when isInEditMode is true, which is the case when a layout editor
     * renders a preview.
     */
    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        usernameWatcher = null;
        passwordWatcher = null;
        setOrientation(VERTICAL);

        if (!isInEditMode()) {
            readAttributes(attrs);
        }
    }

    /**
     * Cancels any dialog still showing, then builds a new one whose OK button just dismisses it.
     * The dialog is returned unshown, so callers must call show() themselves.
     */
    private AlertDialog showErrorDialog(String msg) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        {
            alertDialog = new AlertDialog.Builder(getContext())
                    .setMessage(msg)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .create();
        }
        return alertDialog;
    }

    /**
     * Dismisses the shared dialog and clears the reference, so no dialog stays tied to this view's
     * window after detach and the next error builds a fresh one.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Resolves the styled attributes against the current theme. recycle returns the TypedArray for
     * reuse, so it must not be read after that call.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes =
                    getContext()
                            .getTheme()
                            .obtainStyledAttributes(attrs, R.styleable.LoginView, 0, 0);
            // A missing attribute and a present one without a value both end up as true, so titles
            // show by default.
            if (attributes.hasValue(R.styleable.LoginView_show_title)) {
                this.showTitle = attributes.getBoolean(R.styleable.LoginView_show_title, true);
            } else {
                this.showTitle = true;
            }
            attributes.recycle();
        }
    }

    /**
     * Treats null and "" as missing. Whitespace-only input is already "" here, because getPassword
     * trims it.
     */
    private boolean hasPassword(String password) {
        return password != null && !password.isEmpty();
    }

    private boolean hasUsername(String username) {
        return username != null && !username.isEmpty();
    }

    /**
     * Trims the typed text, so " abc " is returned as "abc" and "   " as "". Returns "" when the
     * form is not inflated or the layout has no EditText, so callers never get null.
     */
    private String getPassword() {
        if (passwordLayout != null && passwordLayout.getEditText() != null) {
            return passwordLayout.getEditText().getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * Same rules as getPassword: the text is trimmed, and "" is returned when the username field
     * is absent.
     */
    private String getUsername() {
        if (usernameLayout != null && usernameLayout.getEditText() != null) {

            return usernameLayout.getEditText().getText().toString().trim();

        } else {
            return "";
        }
    }

    /**
     * Rebuilds the content whenever the drawer starts settling while not fully open, as when it is
     * flung open from closed. This way the panel reflects the current session state before it
     * becomes visible.
     */
    @Override
    public void onDrawerStateChanged(int state) {
        if (state == DrawerLayout.STATE_SETTLING
                && shelfActivity.getDrawerLayout() != null
                && !shelfActivity.getDrawerLayout().isDrawerOpen(GravityCompat.START)) {

            refresh();

        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // nop
    }

    /**
     * Subscribes to bus events only while the drawer is open.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        registerDrawerListener(drawerListener);
    }

    /**
     * Unsubscribes and clears any field errors, so reopening the drawer does not show stale
     * validation messages.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        unregisterDrawerListener(drawerListener);
        if (usernameLayout != null) {
            usernameLayout.setError(null);
        }

        if (passwordLayout != null) {
            passwordLayout.setError(null);
        }
    }

    /**
     * Inflates with attachToRoot false and then adds the view explicitly. Every lookup is guarded
     * by instanceof, which is false for a missing id, so absent or differently typed views are
     * silently skipped. The method ends by filling in the localized texts and the user's name.
     */
    protected void inflateLoggedInMenu() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View rootView = inflater.inflate(R.layout.drawer_menu_logged_in, this, false);
            this.addView(rootView);
            if (rootView.findViewById(R.id.drawer_menu_loggedin_titlecontainer)
                    instanceof LinearLayout) {
                loggedInTitleContainer =
                        (LinearLayout) rootView.findViewById(R.id.drawer_menu_loggedin_titlecontainer);
                // Unboxes showTitle to decide whether the title container stays visible.
                if (!(showTitle)) {
                    loggedInTitleContainer.setVisibility(GONE);
                }
            }

            if (rootView.findViewById(R.id.drawer_menu_loggedin_title) instanceof TextView) {
                loggedInTitle = (TextView) rootView.findViewById(R.id.drawer_menu_loggedin_title);
            }

            if (rootView.findViewById(R.id.drawer_menu_loggedin_icon) instanceof ImageView) {
                loggedInIcon = (ImageView) rootView.findViewById(R.id.drawer_menu_loggedin_icon);
                // Tints a mutated wrapper of the icon with the primary colour. mutate keeps the
                // tint from changing other users of the same drawable.
                Drawable menuIcon = DrawableCompat.wrap(loggedInIcon.getDrawable()).mutate();
                DrawableCompat.setTint(
                        menuIcon,
                        ContextCompat.getColor(getContext(), R.color.colorPrimary));
                loggedInIcon.setImageDrawable(menuIcon);
            }

            if (rootView.findViewById(R.id.drawer_menu_loggedin_username_text)
                    instanceof TextView) {
                loggedInUsernameText =
                        (TextView) rootView.findViewById(R.id.drawer_menu_loggedin_username_text);
            }

            if (rootView.findViewById(R.id.drawer_menu_loggedin_username_info)
                    instanceof TextView) {
                loggedInUsernameInfo =
                        (TextView) rootView.findViewById(R.id.drawer_menu_loggedin_username_info);
            }

            if (rootView.findViewById(R.id.drawer_menu_button_logout) instanceof Button) {
                logoutButton = (Button) rootView.findViewById(R.id.drawer_menu_button_logout);
                logoutButton.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only requests the logout. The layout switches when the logout
                                // event reaches onDeAuthenticationSucceeded, which happens only
                                // while the view is registered on the bus.
                                if (loginController != null) {
                                    loginController.logout();
                                }
                            }
                        });
            }
        }

        applyLocalizedTexts();
    }

    /**
     * Builds the login form using the same inflate, instanceof and tint pattern as the logged-in
     * menu. It also wires validation watchers, the Enter key, the login button and the
     * forgot-password link.
     */
    protected void inflateLoggedOutMenu() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View rootView = inflater.inflate(R.layout.drawer_menu_logged_out, this, false);
            this.addView(rootView);
            if (rootView.findViewById(R.id.drawer_menu_loggedout_titlecontainer)
                    instanceof LinearLayout) {
                loggedOutTitleContainer =
                        (LinearLayout) rootView.findViewById(R.id.drawer_menu_loggedout_titlecontainer);
                if (!showTitle) {
                    loggedOutTitleContainer.setVisibility(GONE);
                }
            }

            if (rootView.findViewById(R.id.drawer_menu_loggedout_title) instanceof TextView) {
                loggedOutTitle = (TextView) rootView.findViewById(R.id.drawer_menu_loggedout_title);
            }

            if (rootView.findViewById(R.id.drawer_menu_loggedout_icon) instanceof ImageView) {
                loggedOutIcon = (ImageView) rootView.findViewById(R.id.drawer_menu_loggedout_icon);
                Drawable menuIcon = DrawableCompat.wrap(loggedOutIcon.getDrawable()).mutate();
                DrawableCompat.setTint(
                        menuIcon,
                        ContextCompat.getColor(getContext(), R.color.colorPrimary));
                loggedOutIcon.setImageDrawable(menuIcon);
            }

            if (rootView.findViewById(R.id.drawer_menu_loggedout_username_layout)
                    instanceof TextInputLayout) {
                usernameLayout =
                        (TextInputLayout)
                                rootView.findViewById(R.id.drawer_menu_loggedout_username_layout);
                // Removing the watcher before adding it keeps repeated calls on the same EditText
                // from stacking duplicate watchers.
                if (usernameLayout.getEditText() != null) {
                    usernameLayout
                            .getEditText()
                            .removeTextChangedListener(getUsernameTextWatcher());
                    usernameLayout
                            .getEditText()
                            .addTextChangedListener(getUsernameTextWatcher());
                }
            }

            if (rootView.findViewById(R.id.drawer_menu_loggedout_password_layout)
                    instanceof TextInputLayout) {
                passwordLayout =
                        (TextInputLayout)
                                rootView.findViewById(R.id.drawer_menu_loggedout_password_layout);
                if (passwordLayout.getEditText() != null) {
                    passwordLayout
                            .getEditText()
                            .removeTextChangedListener(getPasswordTextWatcher());
                    passwordLayout
                            .getEditText()
                            .addTextChangedListener(getPasswordTextWatcher());
                    // Enter on key-down starts a login and consumes the event. Key-up and all
                    // other keys return false and pass through to normal handling.
                    passwordLayout
                            .getEditText()
                            .setOnKeyListener(
                                    new View.OnKeyListener() {
                                        @Override
                                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                            // If the event is a key-down event on the "enter" button
                                            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                                                    && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                // Perform action on key press
                                                attemptLogin();
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                }
            }

            if (rootView.findViewById(R.id.drawer_menu_button_login) instanceof Button) {
                // Looks the button up on the whole LoginView rather than on rootView.
                loginButton = (Button) this.findViewById(R.id.drawer_menu_button_login);
                loginButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                attemptLogin();
                            }
                        });
            }
            if (rootView.findViewById(R.id.drawer_menu_button_forgot) instanceof Button) {
                // The URL comes from the password.forgotten.url setting, defaulting to "". The
                // button is made visible only when a URL is set; otherwise it keeps its visibility
                // from the layout. The click listener is attached either way, and openUrl ignores
                // an empty URL.
                final String forgotUrl =
                        settings.getRawString("password.forgotten.url", "");
                forgotPasswordButton = this.findViewById(R.id.drawer_menu_button_forgot);

                if (!forgotUrl.isEmpty()) forgotPasswordButton.setVisibility(VISIBLE);

                forgotPasswordButton.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openUrl(forgotUrl);
                            }
                        });
            }
        }

        applyLocalizedTexts();
    }

    /**
     * Revalidates on every text change, so the error appears as soon as the field becomes empty
     * and clears once it has non-blank text.
     */
    protected TextWatcher getPasswordTextWatcher() {

        if (passwordWatcher == null) {
            passwordWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    validatePassword();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
        }

        return passwordWatcher;
    }

    /**
     * Same lazy pattern as the password watcher, but it validates the username on each edit.
     */
    protected TextWatcher getUsernameTextWatcher() {

        if (usernameWatcher == null) {
            usernameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    validateUsername();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
        }

        return usernameWatcher;
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. A null or empty URL does nothing.
     */
    void openUrl(String url) {
        if (url != null && !url.isEmpty()) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getContext().startActivity(browserIntent);
        }
    }

    /**
     * Drops the current children and hides the keyboard, since the focused field may have just
     * been removed. It then inflates the logged-in menu if the session user is active and the
     * login form otherwise.
     */
    protected void refresh() {
        removeAllViewsInLayout();
        KeyboardUtils.hideKeyboard(getContext(), this);

        if (loginController.getSession().getUser().isActive()) {
            inflateLoggedInMenu();
        } else {
            inflateLoggedOutMenu();
        }
    }

    /**
     * Must run before the view is used: it stores the collaborators, attaches the drawer listener
     * when the activity has a drawer, and builds the first content. Because refresh reads the
     * controller's session, loginController must already have one.
     */
    public void setup(
            Settings settings,
            ShelfActivity shelfActivity,
            Bus drawerListener,
            CatalogSession localizer,
            SecurityService loginController) {
        this.settings = settings;
        this.drawerListener = drawerListener;
        this.localizer = localizer;
        this.loginController = loginController;
        this.shelfActivity = shelfActivity;
        if (this.shelfActivity.getDrawerLayout() != null) {
            shelfActivity.getDrawerLayout().addDrawerListener(this);
        }

        this.refresh();
    }

    /**
     * Maps the error to a message. An empty message falls back to the generic "username or
     * password wrong" text from the localizer.
     */
    @Subscribe
    public void onAuthenticationFailed(ErrorMessages errorMessages) {
        String msg = ErrorMessages.getErrorMessage(getContext(), errorMessages.getError());
        if (msg.isEmpty())
            showErrorDialog(
                    localizer
                            .getStringLookup()
                            .getText(R.string.login_dialog_alertview_username_or_pw_wrong))
                    .show();
        else showErrorDialog(msg).show();
    }

    /**
     * A successful login hides the keyboard and rebuilds, which shows the logged-in menu once the
     * session user is active.
     */
    @Subscribe
    public void onAuthenticationSucceeded(UserResponse userResponse) {
        KeyboardUtils.hideKeyboard(getContext(), this);
        refresh();
    }

    /**
     * An ErrorCategory event is handled as a completed logout and rebuilds the panel, normally
     * back to the login form.
     */
    @Subscribe
    public void onDeAuthenticationSucceeded(ErrorCategory response) {
        refresh();
    }

    /**
     * Hides the soft keyboard whenever this view loses focus.
     */
    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        if (!hasFocus) KeyboardUtils.hideKeyboard(getContext(), this);
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
    }

    public void registerDrawerListener(Bus drawerListener) {
        if (drawerListener != null) {
            drawerListener.register(this);
        }
    }

    /**
     * Without a network connection it shows a toast and stops, without validating. Both
     * validations run before the check so both field errors can appear at once. Example: username
     * "  " and password "x" trim to "" and "x", so only the username error shows and no login is
     * sent.
     */
    void attemptLogin() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {

            Toast.makeText(
                    getContext(),
                    localizer.getStringLookup().getText(R.string.download_error_no_internet),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        validateUsername();
        validatePassword();

        if (hasUsername(getUsername()) && hasPassword(getPassword())) {

            // The getters are read again here and return the same trimmed values that were
            // checked.
            LoginCredentials credentials = new LoginCredentials(getUsername(), getPassword());

            loginController.login(credentials);
        }
    }

    public void unregisterDrawerListener(Bus drawerListener) {
        if (drawerListener != null) {
            drawerListener.unregister(this);
        }
    }

    /**
     * Each view is null-checked because either layout may be the one inflated. The login title and
     * the login button share the same string.
     */
    public void applyLocalizedTexts() {
        if (localizer != null) {
            if (passwordLayout != null) {
                passwordLayout.setHint(
                        localizer
                                .getStringLookup()
                                .getText(R.string.login_dialog_password_section_textfield_placeholder));
            }
            if (usernameLayout != null) {
                usernameLayout.setHint(
                        localizer
                                .getStringLookup()
                                .getText(R.string.login_dialog_username_section_textfield_placeholder));
            }
            if (loggedOutTitle != null) {
                loggedOutTitle.setText(localizer.getStringLookup().getText(R.string.login_dialog_title));
            }
            if (loginButton != null) {
                loginButton.setText(localizer.getStringLookup().getText(R.string.login_dialog_title));
            }
            if (forgotPasswordButton != null) {
                forgotPasswordButton.setText(
                        localizer
                                .getStringLookup()
                                .getText(R.string.login_fragment_btn_pwforgotten));
            }
            if (loggedInTitle != null) {
                loggedInTitle.setText(localizer.getStringLookup().getText(R.string.login_dialog_title));
            }
            if (loggedInUsernameText != null) {
                loggedInUsernameText.setText(
                        localizer
                                .getStringLookup()
                                .getText(R.string.login_dialog_logout_view_title));
            }
            // Shows the session user's name under the logged-in title.
            if (loggedInUsernameInfo != null && loginController.getSession() != null) {
                loggedInUsernameInfo.setText(loginController.getSession().getUser().getName());
            }
            if (logoutButton != null) {
                logoutButton.setText(
                        localizer
                                .getStringLookup()
                                .getText(R.string.login_dialog_logout_button_title));
            }
        }
    }

    /**
     * Sets the "no password" error when the trimmed password is empty and clears it otherwise. It
     * does nothing until the login form has been inflated.
     */
    void validatePassword() {

        if (passwordLayout != null) {
            if (!hasPassword(getPassword())) {
                passwordLayout.setError(
                        localizer
                                .getStringLookup()
                                .getText(R.string.login_dialog_alertview_no_password));
            } else {
                passwordLayout.setError(null);
            }
        }
    }

    /**
     * Same rule for the username field, using the "no username" text.
     */
    void validateUsername() {
        if (usernameLayout != null) {
            if (!hasUsername(getUsername())) {

                usernameLayout.setError(
                        localizer
                                .getStringLookup()
                                .getText(R.string.login_dialog_alertview_no_username));
            } else {

                usernameLayout.setError(null);
            }
        }
    }
}
