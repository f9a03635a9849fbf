/*
 * Declares per-key checks for whether a setting is enabled, and for its value.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

public interface SettingsFilter {

    public boolean isEnabled(String key);

    public String getValue(String key);
}
