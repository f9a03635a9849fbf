/*
 * Static provider methods that the factory classes in this package call to build app-wide objects.
 * They cover feature flags read from Settings, fixed preference names, the event bus, migration
 * helpers, and the folders for files, localization, catalogs and covers. Several methods only
 * return their argument typed as an interface, so one object serves both types. The folder methods
 * return null when the Context is null, storage can't be resolved or a folder can't be created.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;
import android.os.Environment;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmMigration;
import de.syritia.blaetterkatalog.android.codebase.app.localization.LocalizationUpdater;
import de.syritia.blaetterkatalog.android.codebase.app.migration.DefaultSettingsKeyMapper;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationAction;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationTask;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SettingsKeyMapper;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SettingsMigration;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import io.realm.RealmMigration;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public abstract class AppProvidesModule {

	/**
	 * Both feature flags are read from Settings with the string "false" passed as the fallback for
	 * an absent key.
	 */
	static Boolean isOauthEnabled(Settings settings) {
		return settings.getBoolean("oauth.enabled", "false");
	}

	static Boolean isBkboEnabled(Settings settings) {
		return settings.getBoolean("bkbo.enabled", "false");
	}

	static StringLookup provideCatalogContent(CatalogSession lookup) {
		return lookup.getStringLookup();
	}

	static CatalogSession bindCatalogRepository(DefaultLanguageContext languageContext) {
		return languageContext;
	}

	static SettingsKeyMapper createSessionStorage() {
		return new DefaultSettingsKeyMapper();
	}

	static com.squareup.otto.Bus createEventBus() {
		return new MainThreadEventBus();
	}

	static String getPrefsName() {
		return "BkSharedPreferences";
	}

	static String getPrefsStorageName() {
		return "prefs_bm_storage";
	}

	/**
	 * A null Context yields null instead of an exception, which provideLocalizationDir checks for.
	 */
	static File provideFilesDir(Context context) {
		if (context != null) {
			return context.getFilesDir();
		}
		return null;
	}

	/**
	 * Prefers the app's external files directory if it exists or can be created, and otherwise
	 * builds a path under shared external storage. Returns null when the Context is null, or when
	 * a canonical path throws IOException, which is logged.
	 */
	static File provideExternalDir(Context context) {
		if (context != null) {
			try {
				File filesDir = context.getExternalFilesDir(null);
				if (filesDir == null || (!filesDir.isDirectory() && !filesDir.mkdirs())) {
					// Fall back to the shared storage, preferring the legacy mount point if it exists.
					filesDir = Environment.getExternalStorageDirectory();
					if (filesDir != null) {
						// Example: a canonical root of /storage/emulated/0 becomes
						// /storage/emulated/legacy/Android/data/<package>/files/. String.replace
						// rewrites every "/0" in the path, not only the last one.
						File legacyDir = new File(filesDir.getCanonicalPath().replace("/0", "/legacy") + "/Android/data/" + context.getPackageName() + "/files/");
						if (legacyDir.exists() && legacyDir.isDirectory()) {
							filesDir = legacyDir;
						} else if (filesDir.isDirectory()) {
							// Reached only when the legacy folder is missing and the shared root
							// is a directory, and this path is not created here. If the root is
							// not a directory, the root itself is returned.
							filesDir = new File(filesDir.getCanonicalPath() + "/Android/data/" + context.getPackageName() + "/files/");
						}
					}
				}
				return filesDir;
			} catch (IOException e) {
				Timber.e(e, "Can't resolve external storage Directory.");
			}
		}
		return null;
	}

	/**
	 * Unlike the catalog and cover folders, the localization folder is only named here, not
	 * created.
	 */
	static File provideLocalizationDir(Context context) {
		File path = provideFilesDir(context);
		return path != null ? new File(path, "localization") : null;
	}

	/**
	 * Creates data/catalogs under the base path when missing. It returns null only if mkdirs
	 * fails, and CatalogDirFactory turns that null into a NullPointerException.
	 */
	static File provideCatalogsDir(File path) {
		File catalogDir = new File(path, "data/catalogs");
		if (!catalogDir.isDirectory() && !catalogDir.mkdirs()) {
			return null;
		}
		return catalogDir;
	}

	static File provideCoverDir(File path) {
		File coverDir = new File(path, "data/cover");
		if (!coverDir.isDirectory() && !coverDir.mkdirs()) {
			return null;
		}
		return coverDir;
	}

	static UrlBuilder createCatalogCache(File catalogsDir, CatalogSession catalogSession, Settings settings) {
		return new UrlBuilder(catalogsDir, catalogSession, settings);
	}

	static RealmMigration createRealmMigration() {
		return new CommonRealmMigration();
	}

	static MigrationAction bindSettingsStorage(final SettingsMigration realmMigration) {
		return realmMigration;
	}

	/**
	 * Returns the build's DEBUG flag rather than a device property; isTablet below reads the
	 * R.bool.isTablet resource instead.
	 */
	static Boolean getTabletDefault() {
		return BuildConfig.DEBUG;
	}

	static Boolean isTablet(Context context) {
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * Both OrderedItem bindings return their argument unchanged, exposing a LocalizationUpdater
	 * and a MigrationTask through one interface.
	 */
	static OrderedItem bindTargetGroupItem(final LocalizationUpdater localizationUpdater) {
		return localizationUpdater;
	}

	static OrderedItem bindDownloadItem(final MigrationTask downloadTask) {
		return downloadTask;
	}
}
