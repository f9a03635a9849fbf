/*
 * Wraps one private SharedPreferences file, named prefName, as both a settings source and an
 * editor. The constructor loads the preferences, and reads return the caller's default for keys
 * that are absent or when the preferences could not be opened. Writes go through one lazily
 * created Editor that is reused for every change. putString and remove apply at once, so each
 * change is written without a separate commit call.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import timber.log.Timber;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

class MutablePreferencesProvider implements SettingsProvider, SettingsEditor {

	private final Context context;

	private final String prefName;

	private SharedPreferences preferences;

	/**
	 * Created on first write and then reused, so all changes share one Editor.
	 */
	private Editor editor;

	public MutablePreferencesProvider(final Context context,
			final String prefName) {
		// Keeps the application context rather than the one passed in, so the provider does not
		// hold on to a shorter-lived component such as an Activity.
		this.context = context.getApplicationContext();
		this.prefName = prefName;
		// Loaded here so lookups work straight after construction.
		load();
	}

	/**
	 * Gets the editor.
	 * 
	 * @return the editor
	 */
	@SuppressLint("CommitPrefEdits")
	private Editor getEditor() {

		// Without opened preferences there is no Editor; callers log and skip the write.
		if (this.preferences == null) {
			return null;
		}

		if (this.editor == null) {
			this.editor = this.preferences.edit();
		}

		return this.editor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.syritia.blaetterkatalog.android.codebase.app.settings.
	 * SettingsProvider#load()
	 */
	@Override
	public void load() {

		// Null only when getApplicationContext returned null in the constructor.
		if (this.context != null) {
			this.preferences = this.context.getSharedPreferences(
					this.prefName, Context.MODE_PRIVATE);
		} else {
			Timber.e("Unable to load mutable preferences: 'App-Context can't be retrieved!'.");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.syritia.blaetterkatalog.android.codebase.app.settings.
	 * SettingsProvider#getProperty(java.lang.String, java.lang.String)
	 */
	@Override
	public String getProperty(final String prop, final String defaultValue) {
		// Returns defaultValue both for a missing key and when the preferences were never opened.
		return containsKey(prop) ? this.preferences.getString(prop,
				defaultValue) : defaultValue;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.syritia.blaetterkatalog.android.codebase.app.settings.
	 * SettingsProvider#containsKey(java.lang.String)
	 */
	@Override
	public boolean containsKey(final String prop) {
		return this.preferences != null && this.preferences.contains(prop);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsEditor
	 * #commit()
	 */
	@Override
	public void commit() {

		final Editor ed = getEditor();
		if (ed != null) {
			// apply updates the in-memory preferences at once and writes to disk in the
			// background, without reporting success or failure.
			ed.apply();
		} else {
			Timber.e("Can't execute commit on Preferences: Editor can't be retrieved.");
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsEditor
	 * #putString(java.lang.String, java.lang.String)
	 */
	@Override
	public void putString(final String key, final String value) {

		if (this.preferences != null) {
			final Editor ed = getEditor();
			if (ed != null) {
				ed.putString(key, value);
				// Each put is applied immediately, so a later commit call has nothing left to add.
				commit();
			} else {
				Timber.e("Can't persist: '%s'. Editor can't be retrieved.", key);
			}
		} else {
			Timber.e("Can't persist: '%s'. Preference instance is null.", key);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsEditor
	 * #remove(java.lang.String)
	 */
	@Override
	public void remove(final String key) {

		if (this.preferences != null) {
			final Editor ed = getEditor();
			if (ed != null) {
				ed.remove(key);
				// Applied immediately, like putString.
				commit();
			} else {
				Timber.e("Can't remove: '%s'. Editor can't be retrieved.", key);
			}
		} else {
			Timber.e("Can't remove: '%s'. SharedPreference-Instance is null.", key);
		}

	}

}
