/*
 * Upgrades the Realm schema of the shelf store step by step, and in the last step moves stored
 * bookmarks into shared preferences. migrate runs each numbered block whose version lies in the
 * half-open range from the old version up to the new one. The blocks run in ascending order, so
 * each builds on the schema left by the ones before. Most blocks first check that a class exists
 * or lacks a field, so absent classes are skipped. New primary-key fields are filled row by row
 * before the key is added.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.Bookmark;
import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.BookmarkException;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.ShelfPositionRealm;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmSchema;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Used for Realm DB Migration.
 */
public class ShelfMigration implements RealmMigration {

    /**
     * Used only in step 14, to open the shared preferences that receive the bookmarks.
     */
    private final Context context;
    /**
     * Base directory of the downloaded files whose modification times date existing downloads in
     * step 12.
     */
    private final File directory;
    private String bookmarkPreferenceKey;

    /**
     * @param context context used to access the shared preferences
     * @param directory directory in which downloaded elements are stored
     * @param bookmarkPreferenceKey the preference key under which migrated bookmarks are stored
     */
    public ShelfMigration(Context context, final File directory, final String bookmarkPreferenceKey) {
        this.context = context;
        this.directory = directory;
        this.bookmarkPreferenceKey = bookmarkPreferenceKey;
    }

    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {

        timber.log.Timber.i("Execute ShelfMigration from %s to %s", Long.toString(oldVersion), Long.toString(newVersion));

        final RealmSchema schema = realm.getSchema();

        if (this.isInRange(0, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 0);
            if (schema.get("RealmElement") != null) {
                schema.get("RealmElement").addField("downloadedVersion", String.class);
            }
        }

        if (this.isInRange(1, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 1);
            if (schema.get("RealmElement") != null) {
                schema.get("RealmElement").addField("lastOpenedPageId", String.class);
            }
        }

        if (this.isInRange(3, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 3);
            final RealmObjectSchema attributeSchema = schema.get("RealmElementAttribute");
            if (attributeSchema != null) {
                attributeSchema
                        .addField("identifier", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                // A random UUID per existing row gives every row a distinct value,
                                // which addPrimaryKey requires before the field can become the
                                // key.
                                obj.setString("identifier", UUID.randomUUID().toString());
                            }
                        })
                        .addPrimaryKey("identifier");
            }
        }

        if (this.isInRange(4, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 4);
            final RealmObjectSchema elementSchema = schema.get("RealmElement");
            if (elementSchema != null) {
                elementSchema
                        .addField("validFrom", Date.class)
                        .addField("validTo", Date.class)
                        .addField("lockedFrom", Date.class);

            }
        }

        if (this.isInRange(5, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 5);
            final RealmObjectSchema productSchema = schema.get("RealmProduct");
            if (productSchema != null) {
                productSchema
                        .addField("price", String.class);

            }
        }

        if (this.isInRange(6, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 6);

            final RealmObjectSchema positionSchema = schema.get("RealmPosition");
            if (positionSchema != null) {
                positionSchema
                        .addField("identifier", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                String identifier = null;
                                try {
                                    // Rows without a linked element or shelf can't build the
                                    // composite identifier, and the exception sends them to the
                                    // catch branch.
                                    if (!(obj.get("element") instanceof DynamicRealmObject)) {
                                        throw new IllegalArgumentException("No referencing element in position table.");
                                    }
                                    if (!(obj.get("shelf") instanceof DynamicRealmObject)) {
                                        throw new IllegalArgumentException("No referencing shelf in position table.");
                                    }
                                    // The key is built from the element's and the shelf's
                                    // identifiers with the same helper HomeRealmPage uses when it
                                    // creates positions.
                                    identifier = ShelfPositionRealm.createPositionIdentifier(
                                            ((DynamicRealmObject) obj.get("element")).getString("identifier"),
                                            ((DynamicRealmObject) obj.get("shelf")).getString("identifier")
                                    );
                                    obj.setString("identifier", identifier);
                                } catch (IllegalArgumentException ex) {
                                    // Rows that can't be keyed get a random UUID behind a fixed
                                    // prefix, which keeps the key unique.
                                    obj.setString("identifier", "FIXME_" + UUID.randomUUID().toString());
                                }
                            }
                        })
                        .addPrimaryKey("identifier");
            }
        }

        if (this.isInRange(7, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 7);

            final RealmObjectSchema shelfSchema = schema.get("RealmShelf");
            if (shelfSchema != null) {

                // removeField fails on a field that doesn't exist, hence the hasField check.
                if (shelfSchema.hasField("archiveShelf")) {
                    shelfSchema.removeField("archiveShelf");
                }

                shelfSchema
                        .addField("archiveYear", String.class)
                        .addField("archiveMonth", String.class);
            }
            // The archive shelf class is dropped, and archive shelves are told apart by the
            // archiveYear and archiveMonth fields that HomeRealmPage filters on.
            schema.remove("RealmArchiveShelf");
        }

        if (this.isInRange(8, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 8);

            final RealmObjectSchema positionSchema = schema.get("RealmPosition");

            final RealmObjectSchema originalShelfSchema = schema.get("RealmShelf");

            // The field check keeps the step from failing when the link already exists.
            if (positionSchema != null && !positionSchema.hasField("originalShelf")) {
                positionSchema
                        .addRealmObjectField("originalShelf", originalShelfSchema);
            }
        }

        if (this.isInRange(9, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 9);

            final RealmObjectSchema shelfSchema = schema.get("RealmShelf");

            if (shelfSchema != null) {
                shelfSchema
                        .addField("rootIdentifier", String.class);
            }
        }

        if (this.isInRange(11, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 11);

            // The class is created only when absent, so an existing one is left untouched.
            if (!schema.contains("RealmCoverImageStore")) {
                schema
                    .create("RealmCoverImageStore")
                    .addField("requestId", String.class)
                    .addField("lastModified", String.class)
                    .addField("etag", String.class)
                    .addPrimaryKey("requestId");
            }
        }

        if (this.isInRange(12, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 12);

            final RealmObjectSchema elementSchema = schema.get("RealmElement");
            if (elementSchema != null) {
                elementSchema
                        .addField("downloadDate", Date.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                // Rows whose status can't be read or isn't DOWNLOADED keep a null
                                // download date.
                                boolean isDownloaded = false;
                                try {
                                    isDownloaded = obj
                                            .getString("downloadStatus")
                                            .equals(DownloadStatus.DOWNLOADED.name());
                                } catch (Exception ex ) {
                                    // fail, we can not set any date
                                }

                                if (isDownloaded) {
                                    try {
                                        final String path = FileUtils.getPathForIdentifier(obj.getString("identifier"));
                                        // The file is looked up under the download directory at
                                        // the path derived from the identifier. Its modification
                                        // time becomes the download date, and File.lastModified
                                        // returns 0 rather than throwing for a missing file.
                                        final File file = new File(directory, path);
                                        final Date date = new Date(file.lastModified());
                                        obj.setDate("downloadDate", date);
                                    } catch (Exception ex) {

                                        // fall back to the current time, offset by the numeric identifier if any
                                        int d = 0;
                                        try {
                                            // A numeric identifier adds its value in milliseconds
                                            // to the current time. Example: identifier 42 gives
                                            // now plus 42 ms, while any non-numeric identifier
                                            // gives now.
                                            d = Integer.parseInt(obj.getString("identifier"));
                                        } catch (Exception e) {
                                            // ignore
                                        }

                                        final Date date = new Date(System.currentTimeMillis() + d);
                                        obj.setDate("downloadDate", date);
                                    }
                                }
                            }
                        })
                        .addField("downloadStartedDate", Date.class);
            }
        }

        if (this.isInRange(13, oldVersion, newVersion)) {
            timber.log.Timber.i("Perform shelf-migration tasks for changes since %d", 13);

            final RealmObjectSchema elementSchema = schema.get("RealmElement");
            if (elementSchema != null) {

                // RealmRelation links a relation type to a supplement element, and it is then
                // attached to every element as a list named relations.
                final RealmObjectSchema relationSchema = schema
                        .create("RealmRelation")
                        .addField("identifier", String.class)
                        .addField("relationType", String.class)
                        .addRealmObjectField("editionSupplement", elementSchema)
                        .addPrimaryKey("identifier");


                if (relationSchema != null) {
                    elementSchema
                            .addRealmListField("relations", relationSchema);
                }
            }

            final RealmObjectSchema coverImageStore = schema.get("RealmCoverImageStore");
            if (coverImageStore != null) {
                // From this step on, requestId is required.
                coverImageStore.setRequired("requestId", true);
            }
        }

        if (this.isInRange(14, oldVersion, newVersion)) {

            // move the bookmarks from the database into the shared preferences
            final Set<String> bookmarks = new HashSet<>();
            // Each stored catalog's bookmarks are rebuilt as Bookmark objects under that catalog's
            // id and serialized into a set, so identical serialized strings collapse into one
            // entry.
            final RealmQuery<DynamicRealmObject> migrationBookMarks = realm.where("RealmCatalogBookmarks");
            for (final DynamicRealmObject catalog : migrationBookMarks.findAll()) {
                final String catalogId = catalog.getString("catalogId");
                for (final DynamicRealmObject realmBookmark : catalog.getList("bookmarks")) {
                    final Bookmark b = new Bookmark(
                            catalogId,
                            realmBookmark.getString("pageName"),
                            realmBookmark.getString("thumbUrl"),
                            realmBookmark.getInt("pageIndex"),
                            realmBookmark.getString("pageId"),
                            realmBookmark.getString("catalogVersion"),
                            realmBookmark.getString("comment")
                    );

                    try {
                        bookmarks.add(Bookmark.serialize(b));
                    } catch (BookmarkException ex) {
                        // A bookmark that fails to serialize is logged and left out, while the
                        // rest are still saved.
                        timber.log.Timber.e(ex, "Unable to serialize a bookmark: '%s', skipping it.", b.catalogId + "-" + b.bookmarkId);
                    }
                }
            }

            // The set replaces any value stored under the key, and apply writes it asynchronously.
            // The two source classes are removed right after.
            context
                    .getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .putStringSet(this.bookmarkPreferenceKey, bookmarks)
                    .apply();
            schema.remove("RealmCatalogBookmarks");
            schema.remove("RealmBookmarkPage");
        }
    }

    /**
     * True when the step version is at least the old version and below the new one. Example: old 5
     * and new 9 run steps 5, 6, 7 and 8, while step 9 waits until the new version exceeds 9.
     */
    private boolean isInRange(long filterVersion, long oldVersion, long newVersion) {
        return filterVersion >= oldVersion && filterVersion < newVersion;
    }
}
