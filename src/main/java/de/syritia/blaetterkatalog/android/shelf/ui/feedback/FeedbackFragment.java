/*
 * Shows the feedback form, checks the email and message, and posts them through FeedbackSender. On
 * tablets the fragment's own toolbar carries the send menu and success dismisses it; on phones the
 * menu joins the host's options menu and success goes back. Both menus lead to validateAndSend,
 * then send, then FeedbackSender. The fragment itself receives the Retrofit callback, and every
 * outcome ends in showResultAndClose. The resources, settings and useBkbo fields are set from
 * outside by FeedbackFragmentMembersInjector before the view is created.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import dagger.android.support.DaggerAppCompatDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class FeedbackFragment extends DaggerAppCompatDialogFragment implements Callback<String> {

    /**
     * Supplies localized texts through getStringLookup(), and also the value that buildPayload
     * passes on as the app language.
     */
    CatalogSession resources;
    Settings settings;
    /**
     * Passed to FeedbackSender as the default endpoint choice; a feedback URL naming a known
     * script overrides it there.
     */
    boolean useBkbo;
    private EditText emailField;
    private EditText messageField;
    private SwitchCompat systemInfoSwitch;
    private TextView additionalText;
    /**
     * True from queueing a request until showResultAndClose runs, so repeated taps while waiting
     * are ignored.
     */
    private boolean sendInProgress;

    /**
     * Checks both fields before returning, so all errors show at once. An empty or non-matching
     * email and an empty message each set an error, and a valid field clears its earlier error.
     * Validation reads the untrimmed text, while buildPayload trims it before sending.
     */
    private void validateAndSend() {
        boolean invalid = false;
        if (emailField.getText().length() == 0) {
            setEmailError(R.string.feedback_composer_alertview_invalid_email_address);
            invalid = true;
        } else if (Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            setEmailError(null);
        } else {
            setEmailError(R.string.feedback_composer_alertview_invalid_email_address);
            invalid = true;
        }
        if (messageField.getText().length() == 0) {
            setMessageError(R.string.feedback_composer_alertview_no_feedback_text);
            invalid = true;
        } else {
            setMessageError(null);
        }
        if (!invalid) {
            send();
        }
    }

    /**
     * Reads the form at send time. If the switch view was not found it counts as off, which sends
     * the blanked system fields.
     */
    private JSONObject buildPayload() {
        String emailAddress = getTrimmedText(emailField);
        String feedbackMessage = getTrimmedText(messageField);
        String app_language = resources.getPassword();
        boolean sendInformation = systemInfoSwitch != null && systemInfoSwitch.isChecked();
        return new FeedbackDataBuilder().buildPayload(getContext().getApplicationContext(), emailAddress, feedbackMessage, settings.getUdid(), app_language, sendInformation);
    }

    /**
     * Failure keeps the form open so the user can retry; either way the flag is cleared so a new
     * send is allowed.
     */
    private void showResultAndClose(boolean success, String message) {
        sendInProgress = false;
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        if (success) {
            if (isTablet()) {
                dismiss();
            } else {
                Activity activity = requireActivity();
                activity.onBackPressed();
            }
        }
    }

    /**
     * Returns null for a missing field, which FeedbackDataBuilder then leaves out of the payload.
     */
    private String getTrimmedText(EditText editText) {
        return (editText != null ? editText.getText().toString().trim() : null);
    }

    private boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Without a network it reports failure at once and makes no request; sendInProgress stays
     * false, so a later tap can try again.
     */
    private void send() {
        if (!sendInProgress) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                sendInProgress = true;
                FeedbackSender.create(settings, buildPayload(), useBkbo)
                        .send(this);
            } else {
                showResultAndClose(false, resources.getStringLookup().getText(R.string.download_error_no_internet));
            }
        } else {
            Timber.d("Won't send Feedback. Feedback button already pressed.");
        }
    }

    private void setEmailError(@StringRes Integer resId) {
        setFieldError(emailField, resId);
    }

    /**
     * With a TextInputLayout parent the error goes on the layout, otherwise on the field itself. A
     * null resId passes null text, which clears the error.
     */
    private void setFieldError(TextView view, @StringRes Integer resId) {
        String errorString = resId == null ? null : resources.getStringLookup().getText(resId);
        if (view.getParent() instanceof TextInputLayout) {
            ((TextInputLayout) view.getParent()).setErrorEnabled(true);
            ((TextInputLayout) view.getParent()).setError(errorString);
        } else {
            view.setError(errorString);
        }
    }

    private void setMessageError(@StringRes Integer resId) {
        setFieldError(messageField, resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DaggerAppCompatDialogFragment.STYLE_NO_TITLE, 0);
        // Needed so that onCreateOptionsMenu is called and phones get the send menu item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // On tablets the menu lives on the fragment's own toolbar instead, so it is not added to
        // the host menu as well.
        if (!isTablet()) {
            inflater.inflate(R.menu.feedback_menu, menu);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_fragment, container, false);
        Toolbar toolbar = view.findViewById(R.id.feedback_toolbar);
        if (isTablet()) {
            // Routes toolbar clicks into onOptionsItemSelected, so both menus share one send path.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
            toolbar.inflateMenu(R.menu.feedback_menu);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(getResources().getString(R.string.feedback_composer_title));
        }
        emailField = view.findViewById(R.id.feedback_form_email);
        messageField = view.findViewById(R.id.feedback_form_message);
        systemInfoSwitch = view.findViewById(R.id.feedback_form_switch_systeminfo);
        additionalText = view.findViewById(R.id.feedback_form_text_additional);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the view is torn down, while getView() still returns it.
        KeyboardUtils.hideKeyboard(getContext(), getView());
        super.onDestroyView();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Any transport error reports failure and leaves the form open.
        showResultAndClose(false, resources.getStringLookup().getText(R.string.feedback_composer_alertview_failed_to_send));
        Timber.e(t, "Error sending feedback: request invalid.");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.feedback_menu_send) {
            validateAndSend();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String body = response.body();
        if (body != null) body = body.trim();
        // Success needs HTTP 200 and a non-null body that, once trimmed, is not "failed" in any
        // letter case. For example, 200 with " FAILED\n" counts as failure, and so does 500 with
        // "ok".
        if (response.code() == 200 && body != null && !body.equalsIgnoreCase("failed")) {
            showResultAndClose(true, resources.getStringLookup().getText(R.string.feedback_composer_alertview_feedback_sent_successfully));
        } else {
            showResultAndClose(false, resources.getStringLookup().getText(R.string.feedback_composer_alertview_failed_to_send));
            if (body != null) {
                Timber.e("Error sending feedback: response invalid (%s)", body);
            } else {
                Timber.e("Error sending feedback: response invalid");
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // System info is switched on each time the view is created.
        systemInfoSwitch.setChecked(true);
        systemInfoSwitch.setText(resources.getStringLookup().getText(R.string.feedback_composer_systeminformation));
        additionalText.setText(resources.getStringLookup().getText(R.string.feedback_composer_systeminformation_footer));
        emailField.setFocusableInTouchMode(true);
        // Focuses the email field and forces the soft keyboard up, so typing can start at once.
        emailField.requestFocus();
        InputMethodManager socialManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (socialManager != null) {
            socialManager.showSoftInput(emailField, InputMethodManager.SHOW_FORCED);
        }
    }
}
