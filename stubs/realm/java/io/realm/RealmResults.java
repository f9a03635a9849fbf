/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * The result of a query: a list of the stored (managed) objects that matched when findAll() ran. It is
 * not live: objects added later do not appear, deleted ones stay in the list (and are then invalid).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final InMemoryStore store;
    private final List<E> items;

    RealmResults(InMemoryStore store, List<E> items) {
        this.store = store;
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Deletes every object of these results from the Realm (inside a write transaction). */
    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        List<E> live = new ArrayList<>();
        for (E e : items) {
            if (!InMemoryStore.isDeleted(e)) {
                live.add(e);
            }
        }
        store.delete(live);
        items.clear();
        return true;
    }
}
