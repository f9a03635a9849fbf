/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * The realm a RealmMigration works on. The in-memory store keeps no dynamic (schema-only) objects, so
 * where(className) finds nothing and the schema holds only what migrations created in this process.
 */
package io.realm;

import java.io.Closeable;

public class DynamicRealm implements Closeable {

    private final InMemoryStore store;
    private boolean closed;

    private DynamicRealm(InMemoryStore store) {
        this.store = store;
    }

    /** A dynamic realm on the store of this configuration, e.g. to run its migration. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return new DynamicRealm(InMemoryStore.forName(configuration.getRealmFileName()));
    }

    public RealmSchema getSchema() {
        checkOpen();
        return store.schema;
    }

    /** Objects of a schema-only class: always none in memory. */
    public RealmQuery<DynamicRealmObject> where(String className) {
        checkOpen();
        return new RealmQuery<>(store, null);
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }
}
