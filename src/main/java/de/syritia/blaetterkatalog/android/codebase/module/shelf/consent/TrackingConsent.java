/*
 * Asks the user for consent to analytics and crash reporting, and switches both on when it is
 * granted, for the shelf activity. checkConsent is the entry point: it reads the stored consent
 * version and the two enabled flags from appSettings. It shows the dialog only when no version is
 * stored or the stored one differs from the installed app version, and at least one flag is off.
 * The dialog is built on the UI thread. Its positive button enables Crashlytics and Analytics and
 * records both flags. Either button saves the current app version to the "BkSharedPreferences"
 * file.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

public final class TrackingConsent {

    public static final Companion Companion = new Companion();

    final private ShelfActivity shelfActivity;
    private final Settings appSettings;
    /**
     * Only its StringLookup is used, to fetch the dialog texts by key.
     */
    private final CatalogSession localizer;

    public TrackingConsent(ShelfActivity shelfActivity, Settings appSettings, CatalogSession localizer) {
        this.shelfActivity = shelfActivity;
        this.appSettings = appSettings;
        this.localizer = localizer;
    }

    private void enableCrashlytics() {

        final SharedPreferences appSharedPrefs = this.shelfActivity.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        // The flag is written before collection is switched on. apply() persists asynchronously,
        // so the write may finish after this method returns.
        prefsEditor.putBoolean(this.shelfActivity.getString(R.string.crashlytics_settings_identifier), true);
        prefsEditor.apply();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
    }

    private void enableTracking() {

        final SharedPreferences appSharedPrefs = this.shelfActivity.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean(this.shelfActivity.getString(R.string.tracking_settings_identifier), true);
        prefsEditor.apply();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(shelfActivity);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * Compares the stored version with the installed versionName after dropping "-SNAPSHOT", so an
     * installed "2.3.0-SNAPSHOT" matches a stored "2.3.0". A failing package lookup is rethrown
     * unchanged through sneakyThrow rather than wrapped.
     */
    private boolean matchesAppVersion(String trackingConsentAppVersion) {
        try {
            final String appVersion;
            final PackageInfo pkgInfo = this.shelfActivity.getPackageManager().getPackageInfo(this.shelfActivity.getPackageName(), 0);
            appVersion = pkgInfo.versionName;
            return trackingConsentAppVersion.equals(appVersion.replace("-SNAPSHOT", ""));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void showConsentDialog() {
        TrackingConsent self = this;
        // Dialogs must be built and shown on the UI thread, so the whole construction is posted
        // there.
        this.shelfActivity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(self.shelfActivity);
            String appVersion;
            try {
                final PackageInfo pkgInfo = self.shelfActivity.getPackageManager().getPackageInfo(self.shelfActivity.getPackageName(), 0);
                // Uses the same "-SNAPSHOT" stripping as matchesAppVersion, so the saved value has
                // the form that method compares against.
                appVersion = pkgInfo.versionName.replace("-SNAPSHOT", "");
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }

            builder.setTitle(self.localizer.getStringLookup().getTextByKey("tracking_dialog_consent_title"))
                    .setMessage(self.localizer.getStringLookup().getTextByKey("tracking_dialog_consent_message"))
                    .setPositiveButton(HtmlCompat.fromHtml("<b>" + self.localizer.getStringLookup().getTextByKey("tracking_dialog_consent_activate_all") + "<b>", HtmlCompat.FROM_HTML_MODE_LEGACY), (dialog, which) -> {
                        self.enableCrashlytics();
                        self.enableTracking();
                        dialog.dismiss();
                        // Saving after enabling records consent for this app version.
                        self.saveConsentVersion(appVersion);
                    })
                    .setNegativeButton(self.localizer.getStringLookup().getTextByKey("tracking_dialog_consent_cancel"), (dialog, id) -> {
                        dialog.dismiss();
                        // Declining also stores the version, under the same key that checkConsent
                        // reads through appSettings, while both features stay off.
                        self.saveConsentVersion(appVersion);
                    });

            // Create the AlertDialog object and show it
            AlertDialog dialog = builder.create();
            dialog.show();
        });
    }

    private void saveConsentVersion(String appVersion) {
        final SharedPreferences appSharedPrefs = this.shelfActivity.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("TRACKING_CONSENT_APP_VERSION", appVersion);
        prefsEditor.apply();
    }

    public void checkConsent() {
        String trackingConsentAppVersion = this.appSettings.getStringWithDefault("TRACKING_CONSENT_APP_VERSION", "");
        boolean trackingEnabled = "true".equalsIgnoreCase(this.appSettings.getStringWithDefault(this.shelfActivity.getString(R.string.tracking_settings_identifier), "false"));
        boolean crashlyticsEnabled = "true".equalsIgnoreCase(this.appSettings.getStringWithDefault(this.shelfActivity.getString(R.string.crashlytics_settings_identifier), "false"));

        // Example: stored "2.3.0", installed "2.4.0", tracking "true" and Crashlytics "false"
        // shows the dialog. With both flags "true" nothing is shown, and a matching stored version
        // never prompts.
        if (trackingConsentAppVersion.length() == 0) {
            // no consent version stored yet: ask if tracking or crashlytics is not enabled
            if (!trackingEnabled || !crashlyticsEnabled) {
                this.showConsentDialog();
            }
        } else if (!matchesAppVersion(trackingConsentAppVersion)) {
            if (!trackingEnabled || !crashlyticsEnabled) {
                this.showConsentDialog();
            }
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable keeps its own type. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) to end a code
        // path.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
