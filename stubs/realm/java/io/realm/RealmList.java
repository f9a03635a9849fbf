/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * A plain java.util.ArrayList; when it is the list of a stored object it holds stored objects.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }

    /** Deletes the stored objects in this list from their Realm and empties the list. */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        InMemoryStore store = null;
        for (E e : this) {
            store = InMemoryStore.ownerOf(e);
            if (store != null) {
                break;
            }
        }
        if (store == null) {
            throw new IllegalStateException("This method is only available in managed mode.");
        }
        store.delete(new ArrayList<>(this));
        clear();
        return true;
    }
}
