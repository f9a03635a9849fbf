/*
 * Read side of a settings store: load it, then look up string keys.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

interface SettingsProvider {

	public void load();

	public String getProperty(String prop, String defaultValue);

	public boolean containsKey(String key);

}
