/*
 * Write side of a settings store: set or remove string keys, then commit.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

interface SettingsEditor {

    void commit();

    void putString(String key, String value);

    void remove(String key);

}
