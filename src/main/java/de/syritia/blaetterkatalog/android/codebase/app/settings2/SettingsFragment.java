/*
 * A preference screen stored in the BkSharedPreferences file, whose layout depends on one boolean
 * flag. The flag is put into the arguments by Companion.newInstance. onCreate restores it before
 * the screen is inflated in onCreatePreferences, and onSaveInstanceState saves it again under the
 * same key. Clicks on the crash-report and analytics switches go to the Firebase SDKs instead of
 * the default handling. Turning crash reports off also offers a process restart through
 * ProcessPhoenix.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings2;

import timber.log.Timber;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.processphoenix.ProcessPhoenix;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;

public final class SettingsFragment extends PreferenceFragmentCompat {

    public static final Companion Companion = new Companion();

    @NonNull
    public static SettingsFragment newInstance(boolean showAdvancedSettings) {
        return Companion.newInstance(showAdvancedSettings);
    }

    /**
     * Whether the preferences including the tracking switches are shown.
     */
    private boolean trackingEnabled;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state wins over arguments, so a recreated fragment keeps its flag. If neither
        // bundle has the key, the field stays false and the screen without tracking switches is
        // used.
        if (savedInstanceState != null && savedInstanceState.containsKey("default_settings_fragment_tracking_enabled")) {
            trackingEnabled = savedInstanceState.getBoolean("default_settings_fragment_tracking_enabled");
        } else if (getArguments() != null && getArguments().containsKey("default_settings_fragment_tracking_enabled")) {
            trackingEnabled = getArguments().getBoolean("default_settings_fragment_tracking_enabled");
        }

        // The flag must be set before super.onCreate, because the superclass calls
        // onCreatePreferences during this call and inflates the screen there.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // Load the preferences from an XML resource
        getPreferenceManager().setSharedPreferencesName("BkSharedPreferences");
        // The file name is set before inflating, so the inflated preferences read and write their
        // values in BkSharedPreferences.
        if (trackingEnabled) {
            setPreferencesFromResource(R.xml.pref_settings_with_tracking, rootKey);
        } else {
            setPreferencesFromResource(R.xml.pref_settings, rootKey);
        }
    }

    private static void restartApp(SettingsFragment this$, Context context, DialogInterface dialogInterface, int i) {
        // Kills the current process and starts a new one that opens BootstrapActivity.
        ProcessPhoenix.triggerRebirth(context, new Intent(this$.getContext(), BootstrapActivity.class));
    }

    /**
     * we need to handle the tracking preferences separately.
     *
     * @param preference preference
     * @return true because we handled the switches manually.
     */
    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference preference) {
        String key = preference.getKey();

        if (getString(R.string.crashlytics_settings_identifier).equals(key)) {
            // The cast assumes the preference with this key is a SwitchPreference. isChecked
            // already reflects the toggled state by the time this click callback runs.
            boolean isCrashReportingEnabled = ((SwitchPreference) preference).isChecked();
            Context context = getContext();
            if (context != null) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                if (isCrashReportingEnabled) {
                    crashlytics.setCrashlyticsCollectionEnabled(true);
                } else {
                    crashlytics.setCrashlyticsCollectionEnabled(false);
                    // Only disabling shows the dialog. OK restarts the process, while Cancel
                    // leaves the app running with collection already switched off.
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.app_settings_tracking_restart)
                            .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> restartApp(SettingsFragment.this, context, dialogInterface, i))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
                Timber.d("isCrashReportingEnabled=" + isCrashReportingEnabled);
            }
            // True is returned even when the context is null, so the default click handling never
            // runs for this key.
            return true;
        }

        if (getString(R.string.tracking_settings_identifier).equals(key)) {
            boolean isTrackingEnabled = ((SwitchPreference) preference).isChecked();
            if (getContext() != null) {
                // Unlike the crash switch, no restart dialog is shown for either state.
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
                if (isTrackingEnabled) {
                    analytics.setAnalyticsCollectionEnabled(true);
                } else {
                    analytics.setAnalyticsCollectionEnabled(false);
                }
                Timber.d("isTrackingEnabled=" + isTrackingEnabled);
            }
            return true;
        }

        // Any other key gets the default handling of the superclass.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // It is stored under the same key that onCreate checks first, so a configuration change
        // keeps the chosen layout.
        outState.putBoolean("default_settings_fragment_tracking_enabled", trackingEnabled);
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public SettingsFragment newInstance(boolean showAdvancedSettings) {
            SettingsFragment fragment = new SettingsFragment();
            Bundle arguments = new Bundle();
            // showAdvancedSettings becomes the tracking flag, and true selects
            // pref_settings_with_tracking.
            arguments.putBoolean("default_settings_fragment_tracking_enabled", showAdvancedSettings);
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
