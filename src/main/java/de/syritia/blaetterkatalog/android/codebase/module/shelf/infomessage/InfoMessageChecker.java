/*
 * Fetches a JSON info message from a URL in the app settings and shows it once in a dialog on the
 * shelf activity. loadInfoMessage2 builds a Retrofit client and queues the request. The callback
 * takes the first message and requires its id to be a three-part version equal to the installed
 * app version. It then compares the configuration version with the one kept in shared preferences,
 * and after showing the dialog it stores the new version so the same configuration is not shown
 * again. Failures and rejected replies are only logged.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class InfoMessageChecker {

    public static final Companion Companion = new Companion();

    /**
     * Matches only whole strings of three dot-separated digit runs, such as "2.4.1"; "2.4" and
     * "2.4.1-beta" do not match.
     */
    private static final kotlin.text.Regex versionPattern = new kotlin.text.Regex("\\d+[.]\\d+[.]\\d+");

    private final ShelfActivity shelfActivity;
    private final Settings appSettings;
    private final CatalogSession localizer;
    private final Lazy<String> jsonUrl;

    public InfoMessageChecker(ShelfActivity shelfActivity, Settings appSettings, CatalogSession localizer) {
        this.shelfActivity = shelfActivity;
        this.appSettings = appSettings;
        this.localizer = localizer;
        // Lazy, so the setting is read on first use and reused after that; an absent key gives an
        // empty string, and then loadInfoMessage2 does nothing.
        this.jsonUrl = LazyKt.lazy(() -> this.appSettings.getStringWithDefault("app.update-info.url", ""));
    }

    private String getJsonUrl() {
        return this.jsonUrl.getValue();
    }

    private boolean matchesAppVersion(String version) {
        try {
            String versionName = this.shelfActivity.getPackageManager()
                    .getPackageInfo(this.shelfActivity.getPackageName(), 0).versionName;
            // Any "-SNAPSHOT" is removed from the installed versionName before the exact
            // comparison, so id "2.4.1" matches a build named "2.4.1-SNAPSHOT".
            return Objects.equals(version, versionName.replace("-SNAPSHOT", ""));
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is rethrown unchecked through sneakyThrow instead of being
            // declared.
            throw sneakyThrow(e);
        }
    }

    private boolean matchesVersionPattern(String version) {
        // Null, as for a missing message or id, counts as no match.
        return version == null ? false : versionPattern.matches(version);
    }

    private void storeInfoMessageVersion(Integer version) {
        SharedPreferences.Editor editor = this.shelfActivity.getSharedPreferences("BkSharedPreferences", 0).edit();
        // A null version writes nothing, and the editor is dropped without being applied.
        if (version != null) {
            editor.putInt("INFO_MESSAGE_VERSION", version);
            editor.apply();
        }
    }

    private int getInfoMessageVersion() {
        // Defaults to 0 when nothing is stored, so on first run any configuration version above 0
        // counts as new.
        return this.shelfActivity.getSharedPreferences("BkSharedPreferences", 0).getInt("INFO_MESSAGE_VERSION", 0);
    }

    // the message for this app version, shown once per configuration version
    private void showInfoMessage(InfoMessageConfiguration configuration, InfoMessageItem message) {
        new AlertDialog.Builder(this.shelfActivity)
                .setTitle(configuration.getTitle())
                .setMessage(message.getText())
                .setPositiveButton(this.localizer.getStringLookup().getTextByKey("common_button_ok"), (dialog, which) -> dialog.dismiss())
                .show();
    }

    public final void loadInfoMessage2(boolean force) {
        // No request is made without a configured URL.
        if (!StringUtils.isEmpty(this.getJsonUrl())) {
            // Retrofit requires a base URL, but an absolute URL passed through @Url replaces it,
            // so the request goes to the configured address.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("http://www.ignore.me/")
                    .addConverterFactory(GsonConverterFactory.create()).build();
            InfoMessageAPI api = retrofit.create(InfoMessageAPI.class);
            // enqueue runs the request asynchronously; on Android, Retrofit delivers these
            // callbacks on the main thread, where the dialog can be shown.
            api.loadInfoMessage(this.getJsonUrl()).enqueue(new Callback<InfoMessageResponse>() {
                @Override
                public void onFailure(Call<InfoMessageResponse> call, Throwable t) {
                    timber.log.Timber.w("Loading of infoMessage failed: '%s'.", t.getMessage());
                }

                @Override
                public void onResponse(Call<InfoMessageResponse> call, Response<InfoMessageResponse> response) {
                    // The response of a cancelled call is only logged.
                    if (call != null && !call.isCanceled()) {
                        String errorBody = null;
                        if (response.isSuccessful()) {
                            InfoMessageResponse infoMessageResponse = response.body();
                            List<InfoMessageItem> messages;
                            InfoMessageItem message;
                            if (infoMessageResponse != null && (messages = infoMessageResponse.getMessages()) != null
                                    && !messages.isEmpty()) {
                                // Only the first message is used and any others are ignored.
                                message = messages.get(0);
                            } else {
                                message = null;
                            }
                            String id = message != null ? message.getId() : null;
                            // Both checks must pass; a null id fails the pattern check first, so
                            // matchesAppVersion never receives null.
                            if (!matchesVersionPattern(id) || !matchesAppVersion(id)) {
                                timber.log.Timber.i("Invalid infoMessage ID: '%s'.", id);
                                return;
                            }
                            InfoMessageConfiguration configuration = infoMessageResponse != null ? infoMessageResponse.getConfiguration() : null;
                            // Shown only when force is true and the configuration version is above
                            // the stored one: with 2 stored, version 3 shows the dialog and stores
                            // 3, and version 3 is then skipped until the server sends 4.
                            if (configuration != null && force && configuration.getVersion() > getInfoMessageVersion()) {
                                showInfoMessage(configuration, message);
                                // Stored right after show() returns, not on dismissal, so the
                                // message counts as seen once it is displayed.
                                storeInfoMessageVersion(configuration.getVersion());
                            }
                        } else {
                            int code = response.code();
                            try {
                                ResponseBody body = response.errorBody();
                                if (body != null) {
                                    // If reading the error body fails, that is logged and
                                    // errorBody stays null in the log line below.
                                    errorBody = body.string();
                                }
                            } catch (IOException e) {
                                timber.log.Timber.e("Could not retrieve error body");
                            }
                            timber.log.Timber.e("Loading of infoMessage failed: '%d' -> '%s'.", code, errorBody);
                        }
                    } else {
                        timber.log.Timber.i("InfoMessage-Call responds after it has been cancelled.");
                    }
                }
            });
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The method never returns; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Has no members; its one instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
