package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import android.content.Context;

import java.io.File;

/**
 * The shelf's contribution to the app's Realm migrations (collected by the RealmMigrationHandler):
 * the shelf-migration for the given download directory and bookmark preference key.
 */
public class ShelfRealmConfiguration extends ShelfMigration {

    /**
     * @param context               context used to access the shared preferences
     * @param directory             directory in which downloaded elements are stored
     * @param bookmarkPreferenceKey the preference key under which migrated bookmarks are stored
     */
    public ShelfRealmConfiguration(Context context, File directory, String bookmarkPreferenceKey) {
        super(context, directory, bookmarkPreferenceKey);
    }
}
