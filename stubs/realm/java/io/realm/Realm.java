/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * One in-memory store per configuration name, shared by every Realm instance of that name in the
 * process. As in Realm, getInstance returns the same instance again on the same thread (counted, each
 * close() gives one back); one thread at a time can be in a write transaction on a store (the others
 * wait in beginTransaction); writes outside a write transaction throw IllegalStateException.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> THREAD_INSTANCES = ThreadLocal.withInitial(HashMap::new);

    private final RealmConfiguration configuration;
    final InMemoryStore store;
    private int references = 1;
    private boolean closed;

    private Realm(RealmConfiguration configuration, InMemoryStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Sets a default configuration ("default.realm") unless one is set already. */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` or `Realm.setDefaultConfiguration(RealmConfiguration)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        InMemoryStore store = InMemoryStore.forName(configuration.getRealmFileName());
        Map<String, Realm> instances = THREAD_INSTANCES.get();
        Realm realm = instances.get(configuration.getRealmFileName());
        synchronized (Realm.class) {
            if (realm != null && !realm.closed && realm.store == store) {
                realm.references++;
                return realm;
            }
        }
        realm = new Realm(configuration, store);
        instances.put(configuration.getRealmFileName(), realm);
        return realm;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    // ---- transactions ----

    public interface Transaction {
        void execute(Realm realm);
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        return !closed && store.isWriting();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    // ---- queries ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    // ---- writing ----

    /** Copies the object graph in (a stored copy is returned); a primary key already stored throws. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        return store.copyIn(object, false);
    }

    /** Copies the object graph in, updating stored objects with the same primary key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        checkHasPrimaryKey(object);
        return store.copyIn(object, true);
    }

    /** Like copyToRealmOrUpdate without returning the stored object; classes without primary key are inserted. */
    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        store.copyIn(object, true);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        return store.create(clazz, null, false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.create(clazz, primaryKeyValue, true);
    }

    /** Deletes all objects of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.deleteAll(clazz);
    }

    // ---- life cycle ----

    @Override
    public void close() {
        boolean last;
        synchronized (Realm.class) {
            if (closed) return;
            last = --references <= 0;
            if (last) closed = true;
        }
        if (last) {
            if (store.isWriting()) {
                store.cancel();
            }
            Map<String, Realm> instances = THREAD_INSTANCES.get();
            if (instances.get(configuration.getRealmFileName()) == this) {
                instances.remove(configuration.getRealmFileName());
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private static void checkHasPrimaryKey(Object object) {
        if (object != null && InMemoryStore.ownerOf(object) == null && InMemoryStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
    }
}
