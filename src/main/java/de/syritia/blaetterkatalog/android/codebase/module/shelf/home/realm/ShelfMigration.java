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

    private final Context context;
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

        l.a.a.f("Execute ShelfMigration from %s to %s", Long.toString(oldVersion), Long.toString(newVersion));

        final RealmSchema schema = realm.E();

        if (this.isInRange(0, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 0);
            if (schema.f("RealmElement") != null) {
                schema.f("RealmElement").a("downloadedVersion", String.class);
            }
        }

        if (this.isInRange(1, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 1);
            if (schema.f("RealmElement") != null) {
                schema.f("RealmElement").a("lastOpenedPageId", String.class);
            }
        }

        if (this.isInRange(3, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 3);
            final RealmObjectSchema attributeSchema = schema.f("RealmElementAttribute");
            if (attributeSchema != null) {
                attributeSchema
                        .a("identifier", String.class)
                        .t(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                obj.v1("identifier", UUID.randomUUID().toString());
                            }
                        })
                        .b("identifier");
            }
        }

        if (this.isInRange(4, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 4);
            final RealmObjectSchema elementSchema = schema.f("RealmElement");
            if (elementSchema != null) {
                elementSchema
                        .a("validFrom", Date.class)
                        .a("validTo", Date.class)
                        .a("lockedFrom", Date.class);

            }
        }

        if (this.isInRange(5, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 5);
            final RealmObjectSchema productSchema = schema.f("RealmProduct");
            if (productSchema != null) {
                productSchema
                        .a("price", String.class);

            }
        }

        if (this.isInRange(6, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 6);

            final RealmObjectSchema positionSchema = schema.f("RealmPosition");
            if (positionSchema != null) {
                positionSchema
                        .a("identifier", String.class)
                        .t(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                String identifier = null;
                                try {
                                    if (!(obj.m1("element") instanceof DynamicRealmObject)) {
                                        throw new IllegalArgumentException("No referencing element in position table.");
                                    }
                                    if (!(obj.m1("shelf") instanceof DynamicRealmObject)) {
                                        throw new IllegalArgumentException("No referencing shelf in position table.");
                                    }
                                    identifier = ShelfPositionRealm.createIdentifier(
                                            ((DynamicRealmObject) obj.m1("element")).s1("identifier"),
                                            ((DynamicRealmObject) obj.m1("shelf")).s1("identifier")
                                    );
                                    obj.v1("identifier", identifier);
                                } catch (IllegalArgumentException ex) {
                                    obj.v1("identifier", "FIXME_" + UUID.randomUUID().toString());
                                }
                            }
                        })
                        .b("identifier");
            }
        }

        if (this.isInRange(7, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 7);

            final RealmObjectSchema shelfSchema = schema.f("RealmShelf");
            if (shelfSchema != null) {

                if (shelfSchema.n("archiveShelf")) {
                    shelfSchema.r("archiveShelf");
                }

                shelfSchema
                        .a("archiveYear", String.class)
                        .a("archiveMonth", String.class);
            }
            schema.p("RealmArchiveShelf");
        }

        if (this.isInRange(8, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 8);

            final RealmObjectSchema positionSchema = schema.f("RealmPosition");

            final RealmObjectSchema originalShelfSchema = schema.f("RealmShelf");

            if (positionSchema != null && !positionSchema.n("originalShelf")) {
                positionSchema
                        .d("originalShelf", originalShelfSchema);
            }
        }

        if (this.isInRange(9, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 9);

            final RealmObjectSchema shelfSchema = schema.f("RealmShelf");

            if (shelfSchema != null) {
                shelfSchema
                        .a("rootIdentifier", String.class);
            }
        }

        if (this.isInRange(11, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 11);

            if (!schema.c("RealmCoverImageStore")) {
                schema
                    .d("RealmCoverImageStore")
                    .a("requestId", String.class)
                    .a("lastModified", String.class)
                    .a("etag", String.class)
                    .b("requestId");
            }
        }

        if (this.isInRange(12, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 12);

            final RealmObjectSchema elementSchema = schema.f("RealmElement");
            if (elementSchema != null) {
                elementSchema
                        .a("downloadDate", Date.class)
                        .t(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                boolean isDownloaded = false;
                                try {
                                    isDownloaded = obj
                                            .s1("downloadStatus")
                                            .equals(DownloadStatus.DOWNLOADED.name());
                                } catch (Exception ex ) {
                                    // fail, we can not set any date
                                }

                                if (isDownloaded) {
                                    try {
                                        final String path = FileUtils.getPathForIdentifier(obj.s1("identifier"));
                                        final File file = new File(directory, path);
                                        final Date date = new Date(file.lastModified());
                                        obj.u1("downloadDate", date);
                                    } catch (Exception ex) {

                                        // fall back to the current time, offset by the numeric identifier if any
                                        int d = 0;
                                        try {
                                            d = Integer.parseInt(obj.s1("identifier"));
                                        } catch (Exception e) {
                                            // ignore
                                        }

                                        final Date date = new Date(System.currentTimeMillis() + d);
                                        obj.u1("downloadDate", date);
                                    }
                                }
                            }
                        })
                        .a("downloadStartedDate", Date.class);
            }
        }

        if (this.isInRange(13, oldVersion, newVersion)) {
            l.a.a.f("Perform shelf-migration tasks for changes since %d", 13);

            final RealmObjectSchema elementSchema = schema.f("RealmElement");
            if (elementSchema != null) {

                final RealmObjectSchema relationSchema = schema
                        .d("RealmRelation")
                        .a("identifier", String.class)
                        .a("relationType", String.class)
                        .d("editionSupplement", elementSchema)
                        .b("identifier");


                if (relationSchema != null) {
                    elementSchema
                            .c("relations", relationSchema);
                }
            }

            final RealmObjectSchema coverImageStore = schema.f("RealmCoverImageStore");
            if (coverImageStore != null) {
                coverImageStore.s("requestId", true);
            }
        }

        if (this.isInRange(14, oldVersion, newVersion)) {

            // move the bookmarks from the database into the shared preferences
            final Set<String> bookmarks = new HashSet<>();
            final RealmQuery<DynamicRealmObject> migrationBookMarks = realm.O("RealmCatalogBookmarks");
            for (final DynamicRealmObject catalog : migrationBookMarks.r()) {
                final String catalogId = catalog.s1("catalogId");
                for (final DynamicRealmObject realmBookmark : catalog.p1("bookmarks")) {
                    final Bookmark b = new Bookmark(
                            catalogId,
                            realmBookmark.s1("pageName"),
                            realmBookmark.s1("thumbUrl"),
                            realmBookmark.o1("pageIndex"),
                            realmBookmark.s1("pageId"),
                            realmBookmark.s1("catalogVersion"),
                            realmBookmark.s1("comment")
                    );

                    try {
                        bookmarks.add(Bookmark.serialize(b));
                    } catch (BookmarkException ex) {
                        l.a.a.e(ex, "Unable to serialize a bookmark: '%s', skipping it.", b.catalogId + "-" + b.bookmarkId);
                    }
                }
            }

            context
                    .getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .putStringSet(this.bookmarkPreferenceKey, bookmarks)
                    .apply();
            schema.p("RealmCatalogBookmarks");
            schema.p("RealmBookmarkPage");
        }
    }

    private boolean isInRange(long filterVersion, long oldVersion, long newVersion) {
        return filterVersion >= oldVersion && filterVersion < newVersion;
    }
}
