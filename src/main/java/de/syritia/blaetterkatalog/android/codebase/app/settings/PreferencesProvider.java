package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;
import android.content.SharedPreferences;

class PreferencesProvider implements SettingsProvider {

	private final Context context;

	private final String prefName;

	private SharedPreferences preferences;

	public PreferencesProvider(final Context context, final String prefName) {
		this.context = context.getApplicationContext();
		this.prefName = prefName;
		load();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.syritia.blaetterkatalog.android.codebase.app.settings.
	 * SettingsProvider#load()
	 */
	@Override
	public void load() {
		this.preferences = this.context.getSharedPreferences(this.prefName,
				Context.MODE_PRIVATE);
	}

	/**
	 * Gets the property.
	 * 
	 * At the moment we only catch a cast class exception in the case that we will get a boolean instead of a String.
	 * The returned value may be wrong in this case!
	 * 
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            the default value
	 * @return the property
	 */
	@Override
	public String getProperty(final String key, final String defaultValue) {

		Object value = null;

		if (containsKey(key)) {

			try {

				value = this.preferences.getString(key, null);

			} catch (final ClassCastException e) {
				try {
					value = Boolean.valueOf(this.preferences.getBoolean(key,
							false));
				} catch (final ClassCastException e2) {
					// nothing to be done
				}
			}
		}

		return value != null ? value.toString() : defaultValue;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.syritia.blaetterkatalog.android.codebase.app.settings.
	 * SettingsProvider#containsKey(java.lang.String)
	 */
	@Override
	public boolean containsKey(final String key) {
		return this.preferences != null && this.preferences.contains(key);
	}
}
