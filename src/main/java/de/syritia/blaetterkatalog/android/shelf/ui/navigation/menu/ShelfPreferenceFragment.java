package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import dagger.android.support.AndroidSupportInjection;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SeekbarPreferenceCompat;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManager;

import java.util.List;

/**
 * The shelf settings shown by the settings activity: the catalog language, downloads over Wi-Fi only and the
 * automatic deletion of issues with the number of issues to keep.
 * <p>
 * The values are kept in the app's runtime preferences, where {@link Settings} reads them.
 */
public class ShelfPreferenceFragment extends PreferenceFragmentCompat {

    private static final String PREFERENCES_NAME = "BkSharedPreferences";
    private static final String AUTO_DELETE_DEFAULT_COUNT = "3";
    private static final int AUTO_DELETE_MIN_COUNT = 1;
    private static final int AUTO_DELETE_MAX_COUNT = 20;

    Settings settings;
    CatalogSession catalog;
    AutoDeleteManager shelf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setSharedPreferencesName(PREFERENCES_NAME);
        setPreferencesFromResource(R.xml.pref_shelf_settings, rootKey);

        setUpCatalogLanguages();
        setUpAutoDelete();
    }

    // Offers the catalog languages to choose from; choosing one makes it the current catalog language.
    private void setUpCatalogLanguages() {
        final ListPreference languagePreference = findPreference(getString(R.string.pref_catalog_language));
        if (languagePreference == null) {
            return;
        }
        final CatalogRepository catalogs = catalog.getSettings();
        List<Catalog> languages = catalogs != null ? catalogs.getCatalogs() : null;
        if (languages == null || languages.size() <= 1) {
            languagePreference.setVisible(false);
            return;
        }

        CharSequence[] names = new CharSequence[languages.size()];
        CharSequence[] codes = new CharSequence[languages.size()];
        for (int i = 0; i < languages.size(); i++) {
            names[i] = languages.get(i).getName();
            codes[i] = languages.get(i).getCode();
        }
        languagePreference.setTitle(catalog.getStringLookup().getText(R.string.sidebar_menu_item_language));
        languagePreference.setDialogTitle(catalog.getStringLookup().getText(R.string.language_chooser_title));
        languagePreference.setEntries(names);
        languagePreference.setEntryValues(codes);

        Catalog current = catalogs.getDefaultCatalog();
        if (current != null) {
            languagePreference.setValue(current.getCode());
            languagePreference.setSummary(current.getName());
        }

        languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Catalog selected = catalogs.findCatalog((String) newValue);
                if (selected == null) {
                    return false;
                }
                languagePreference.setSummary(selected.getName());
                catalogs.containsCatalog(selected);
                return true;
            }
        });
    }

    // Shows the automatic deletion only where the app allows it; a lower limit deletes the surplus issues at once.
    private void setUpAutoDelete() {
        Preference autoDeletePreference = findPreference(getString(R.string.pref_auto_delete));
        if (autoDeletePreference == null) {
            return;
        }
        if (!settings.getBoolean("auto_delete.enabled", "true")) {
            autoDeletePreference.setVisible(false);
            return;
        }
        autoDeletePreference.setTitle(catalog.getStringLookup().getText(R.string.shelf_settings_auto_delete_title));
        autoDeletePreference.setSummary(catalog.getStringLookup().getText(R.string.shelf_settings_auto_delete_summary));

        final SeekbarPreferenceCompat countPreference = new SeekbarPreferenceCompat(requireContext(),
                catalog.getStringLookup().getText(R.string.shelf_settings_auto_delete_count_singular),
                catalog.getStringLookup().getText(R.string.shelf_settings_auto_delete_count_plural),
                AUTO_DELETE_MIN_COUNT, AUTO_DELETE_MAX_COUNT, 1, AUTO_DELETE_DEFAULT_COUNT);
        countPreference.setKey(getString(R.string.pref_auto_delete_value));
        countPreference.setDefaultValue(AUTO_DELETE_DEFAULT_COUNT);
        countPreference.setLayoutResource(R.layout.shelf_preference_seekbar);
        countPreference.setIconSpaceReserved(false);

        PreferenceCategory category = findPreference("pref_shelf_settings_category");
        if (category != null) {
            category.addPreference(countPreference);
        }
        countPreference.setDependency(getString(R.string.pref_auto_delete));

        autoDeletePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (Boolean.TRUE.equals(newValue)) {
                    shelf.applyAutoDelete(true, requireActivity());
                }
                return true;
            }
        });
        countPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                shelf.applyAutoDeleteWithCount(Integer.parseInt((String) newValue), requireActivity());
                return true;
            }
        });
    }
}
