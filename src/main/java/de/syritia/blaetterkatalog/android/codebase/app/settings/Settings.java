/*
 * Declares the operations the app uses on its settings: boolean and string lookups with and
 * without defaults, presence and non-empty checks, object get and set, writes and removals aimed
 * at a StorageType, reset, commit, getUdid and getEid.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

public interface Settings {

    boolean isTrue(String settings);

    String getString(String b);

    boolean isFalse(String settingsChecksumsEnabled);

    void reset();

    void commit();

    Object getObject(String bkCurrentyear, Object object);

    String getStringWithDefault(String s, String string);

    boolean hasValue(String property);

    String getRawString(String s, String string);

    /**
     * The Enum StorageType.
     */
	public enum StorageType {

		/** The shared prefs. */
		SHARED_PREFS
	}

    void removeValue(String bkUseremail, StorageType storageType);

    String getUdid();

    boolean getBoolean(String s, String string);

    String getEid();

    void putValue(String bkUseremail, String email, StorageType sharedPrefs);

    void setObject(String i18nCurrentlocale, Object locale);

    boolean hasNonEmptyValue(String nmeConfig);
}
