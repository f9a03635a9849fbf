/*
 * Shows the catalog preferences defined in R.xml.catalog_prefs and stores them in the shared
 * preferences file whose name XCoreAppSettings supplies.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import dagger.android.support.AndroidSupportInjection;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

public class CatalogSettingsFragment extends PreferenceFragmentCompat {

    protected XCoreAppSettings xCoreAppSettings;

    public static CatalogSettingsFragment createInstance() {
        return new CatalogSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate, because PreferenceFragmentCompat.onCreate
        // calls onCreatePreferences, which reads xCoreAppSettings.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // The file name is set before the XML is loaded, so the inflated preferences read and
        // write that named file instead of the default one.
        getPreferenceManager().setSharedPreferencesName(xCoreAppSettings.getSharedPreferencesId());
        addPreferencesFromResource(R.xml.catalog_prefs);
    }
}
