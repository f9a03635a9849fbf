/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * Base class of the models. Stored instances are the managed objects themselves: their setters write
 * straight into the store.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, or null while unmanaged. */
    transient InMemoryStore realmStore;
    /** Set once the object was deleted from its store. */
    transient boolean realmDeleted;

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        InMemoryStore store = InMemoryStore.ownerOf(object);
        if (store == null) {
            if (InMemoryStore.isDeleted(object)) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(java.util.Collections.singletonList(object));
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return InMemoryStore.ownerOf(object) != null || InMemoryStore.isDeleted(object);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && !InMemoryStore.isDeleted(object);
    }
}
