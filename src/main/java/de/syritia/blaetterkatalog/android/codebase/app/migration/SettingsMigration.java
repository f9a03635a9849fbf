/*
 * Copies values from the legacy "nmeAppPrefs" shared preferences into Settings and Hawk, then
 * empties the legacy file. run keeps each persisted key that is listed in the migration array and
 * also present in Settings, then renames and decodes it through the key mapper. Username and
 * password go to Hawk and set a MIGRATED_CREDENTIALS flag; other values go to Settings under their
 * mapped key. The constructor initialises Hawk, which must happen before run.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.orhanobut.hawk.Hawk;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings.StorageType;

import java.util.Set;

public class SettingsMigration implements MigrationAction {

    private final Settings settings;
    private final Context context;
    private final String[] migrationKeys;
    private final SettingsKeyMapper keyMapper;

    public SettingsMigration(Settings settings, Context context, SettingsKeyMapper keyMapper) {
        this.settings = settings;
        this.context = context;
        // The keys allowed to migrate come from a resource array, and isMigrationKey compares
        // against its entries exactly.
        migrationKeys = context.getResources().getStringArray(R.array.settings_keys_for_migration);
        this.keyMapper = keyMapper;
        // prepare the storage that receives the migrated credentials
        Hawk.init(context).build();
    }


    private void clearEditor(Editor editor) {
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    private Editor openEditor(SharedPreferences preferences) {
        Editor editor = null;
        if (preferences != null)
            editor = preferences.edit();

        return editor;
    }

    /**
     * A linear search that stops at the first equal entry; a null array means no key migrates.
     */
    private boolean isMigrationKey(String key) {
        boolean isMigrationKey = false;
        if (migrationKeys != null)
            for (String migrationKey : migrationKeys) {
                isMigrationKey = migrationKey.equals(key);
                if (isMigrationKey)
                    break;
            }

        return isMigrationKey;
    }

    /**
     * A key migrates only if Settings already returns a non-null string under the same, unmapped
     * key name.
     */
    private boolean hasSetting(String key) {
        return settings != null && settings.getString(key) != null;
    }

    private boolean shouldMigrate(String presentKey) {
        return hasSetting(presentKey) && isMigrationKey(presentKey);
    }

    @Override
    public void run() {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("nmeAppPrefs", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            Set<String> persistedKeys = sharedPreferences.getAll().keySet();
            for (String presentKey : persistedKeys)
                if (shouldMigrate(presentKey)) {
                    String mappedKey = keyMapper.mapKey(presentKey);
                    // A non-string value stored under a migration key makes getString throw
                    // ClassCastException, which ends the whole run.
                    String mappedValue = sharedPreferences.getString(presentKey, "");
                    // Decoding is keyed by the mapped name, so any password alias is decoded once
                    // it maps to loginPassword.
                    mappedValue = keyMapper.decodeValue(mappedValue, mappedKey);
                    // Credentials are stored in Hawk rather than Settings, and the flag records
                    // that at least one was moved.
                    if (mappedKey.equals("loginUsername")) {
                        Hawk.put("loginUsername", mappedValue);
                        settings.putValue("MIGRATED_CREDENTIALS", "true",
                                        StorageType.SHARED_PREFS
                        );
                    } else if(mappedKey.equals("loginPassword")) {
                        Hawk.put("loginPassword",
                                         mappedValue
                        );
                        settings.putValue(
                                        "MIGRATED_CREDENTIALS", "true", StorageType.SHARED_PREFS
                        );
                    } else {
                        settings.putValue(
                                        mappedKey, mappedValue,
                                        StorageType.SHARED_PREFS
                        );
                    }
                }
            // Settings are committed before the legacy file is wiped, so migrated values are
            // persisted before their source is removed.
            settings.commit();
            // Clearing removes every legacy key, including keys that were not migrated, and commit
            // writes the change synchronously.
            clearEditor(openEditor(sharedPreferences));
        }
    }
}
