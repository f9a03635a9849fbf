/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric): the store behind one
 * configuration name. Holds one table (a list of stored instances) per model class, copies object
 * graphs in (by @PrimaryKey when updating), deletes with link clean-up, and takes a snapshot at the
 * start of each write transaction so that cancelTransaction can roll back. Fields are read and written
 * by reflection: every non-static, non-transient field without @Ignore/@LinkingObjects is stored.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class InMemoryStore {

    private static final Map<String, InMemoryStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
    /** Owner store of managed objects that are RealmModels but not RealmObjects. */
    private static final Map<Object, InMemoryStore> MODEL_OWNERS = Collections.synchronizedMap(new IdentityHashMap<>());

    final String name;
    final RealmSchema schema = new RealmSchema();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Thread writer;
    private Snapshot snapshot;

    private InMemoryStore(String name) {
        this.name = name;
    }

    static synchronized InMemoryStore forName(String name) {
        return STORES.computeIfAbsent(name, InMemoryStore::new);
    }

    // ---- managed state -------------------------------------------------------------------------

    static InMemoryStore ownerOf(Object o) {
        if (o instanceof RealmObject) return ((RealmObject) o).realmStore;
        return o == null ? null : MODEL_OWNERS.get(o);
    }

    static boolean isDeleted(Object o) {
        return o instanceof RealmObject && ((RealmObject) o).realmDeleted;
    }

    private void attach(Object o) {
        if (o instanceof RealmObject) {
            ((RealmObject) o).realmStore = this;
            ((RealmObject) o).realmDeleted = false;
        } else {
            MODEL_OWNERS.put(o, this);
        }
    }

    private static void detach(Object o) {
        if (o instanceof RealmObject) {
            ((RealmObject) o).realmStore = null;
            ((RealmObject) o).realmDeleted = true;
        } else {
            MODEL_OWNERS.remove(o);
        }
    }

    // ---- transactions --------------------------------------------------------------------------

    boolean isWriting() {
        return writer == Thread.currentThread();
    }

    void begin() {
        if (isWriting()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + name);
        }
        writeLock.lock();
        writer = Thread.currentThread();
        synchronized (this) {
            snapshot = new Snapshot();
        }
    }

    void commit() {
        checkWriting();
        synchronized (this) {
            snapshot = null;
        }
        writer = null;
        writeLock.unlock();
    }

    void cancel() {
        checkWriting();
        synchronized (this) {
            snapshot.restore();
            snapshot = null;
        }
        writer = null;
        writeLock.unlock();
    }

    void checkWriting() {
        if (!isWriting()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Field values and table contents at the start of a write transaction. */
    private final class Snapshot {
        final Map<Class<?>, List<Object>> tableCopy = new LinkedHashMap<>();
        final Map<Object, Object[]> values = new IdentityHashMap<>();

        @SuppressWarnings("unchecked")
        Snapshot() {
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                tableCopy.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object o : e.getValue()) {
                    Collection<Field> fs = fields(o.getClass()).values();
                    Object[] vs = new Object[fs.size()];
                    int i = 0;
                    for (Field f : fs) {
                        Object v = get(f, o);
                        // keep list identity, but remember the contents
                        vs[i++] = v instanceof List ? new ListState((List<Object>) v) : v;
                    }
                    values.put(o, vs);
                }
            }
        }

        void restore() {
            for (List<Object> table : tables.values()) {
                for (Object o : table) detach(o);
            }
            tables.clear();
            for (Map.Entry<Class<?>, List<Object>> e : tableCopy.entrySet()) {
                tables.put(e.getKey(), e.getValue());
                for (Object o : e.getValue()) attach(o);
            }
            for (Map.Entry<Object, Object[]> e : values.entrySet()) {
                Object o = e.getKey();
                int i = 0;
                for (Field f : fields(o.getClass()).values()) {
                    Object v = e.getValue()[i++];
                    if (v instanceof ListState) {
                        ListState state = (ListState) v;
                        state.list.clear();
                        state.list.addAll(state.contents);
                        v = state.list;
                    }
                    set(f, o, v);
                }
            }
        }
    }

    /** A list field's list, with its contents at snapshot time. */
    private static final class ListState {
        final List<Object> list;
        final List<Object> contents;

        ListState(List<Object> list) {
            this.list = list;
            this.contents = new ArrayList<>(list);
        }
    }

    // ---- reading -------------------------------------------------------------------------------

    synchronized List<Object> all(Class<?> cls) {
        List<Object> table = tables.get(cls);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    private List<Object> table(Class<?> cls) {
        return tables.computeIfAbsent(cls, c -> new ArrayList<>());
    }

    private Object findByPrimaryKey(Class<?> cls, Field pk, Object key) {
        for (Object o : table(cls)) {
            if (RealmQuery.sameValue(get(pk, o), key, false)) return o;
        }
        return null;
    }

    // ---- writing -------------------------------------------------------------------------------

    synchronized <E> E copyIn(E object, boolean update) {
        checkWriting();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return copyIn(object, update, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private <E> E copyIn(E src, boolean update, Map<Object, Object> done) {
        InMemoryStore owner = ownerOf(src);
        if (owner == this) return src;
        if (owner != null) {
            throw new IllegalArgumentException("Objects which belong to another Realm (" + owner.name + ") cannot be copied into " + name);
        }
        if (isDeleted(src)) throw new IllegalStateException("Object is no longer valid (deleted from Realm).");
        Object known = done.get(src);
        if (known != null) return (E) known;

        Class<?> cls = src.getClass();
        Field pk = primaryKey(cls);
        Object target = null;
        if (pk != null) {
            Object key = get(pk, src);
            target = findByPrimaryKey(cls, pk, key);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " .");
            }
        }
        if (target == null) {
            target = newInstance(cls);
            table(cls).add(target);
            attach(target);
        }
        done.put(src, target);
        for (Field f : fields(cls).values()) {
            Object v = get(f, src);
            if (v instanceof RealmModel) {
                v = copyIn(v, update, done);
            } else if (v instanceof List) {
                List<Object> copy = new ArrayList<>();
                for (Object e : (List<?>) v) {
                    copy.add(e instanceof RealmModel ? copyIn(e, update, done) : e);
                }
                Object current = get(f, target);
                RealmList<Object> list = current instanceof RealmList ? (RealmList<Object>) current : new RealmList<>();
                list.clear();
                list.addAll(copy);
                v = list;
            } else if (v == null && f.getType() == RealmList.class) {
                v = new RealmList<>();
            }
            set(f, target, v);
        }
        return (E) target;
    }

    synchronized <E> E create(Class<E> cls, Object primaryKeyValue, boolean withKey) {
        checkWriting();
        Field pk = primaryKey(cls);
        if (withKey && pk == null) {
            throw new IllegalStateException(cls.getSimpleName() + " has no primary key defined.");
        }
        if (!withKey && pk != null) {
            throw new IllegalStateException("'" + cls.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        if (pk != null && findByPrimaryKey(cls, pk, primaryKeyValue) != null) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue + " .");
        }
        E object = newInstance(cls);
        for (Field f : fields(cls).values()) {
            if (f.getType() == RealmList.class && get(f, object) == null) set(f, object, new RealmList<>());
        }
        if (pk != null) set(pk, object, primaryKeyValue);
        table(cls).add(object);
        attach(object);
        return object;
    }

    synchronized void delete(Collection<?> objects) {
        checkWriting();
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : objects) {
            if (o == null) continue;
            InMemoryStore owner = ownerOf(o);
            if (owner == null) {
                if (isDeleted(o)) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
                throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
            }
            if (owner != this) throw new IllegalArgumentException("Object belongs to another Realm (" + owner.name + ").");
            gone.add(o);
        }
        if (gone.isEmpty()) return;
        for (List<Object> table : tables.values()) {
            table.removeIf(gone::contains);
        }
        for (Object o : gone) detach(o);
        // links to deleted objects become null; lists drop them
        for (List<Object> table : tables.values()) {
            for (Object o : table) {
                for (Field f : fields(o.getClass()).values()) {
                    Object v = get(f, o);
                    if (v instanceof RealmModel && gone.contains(v)) {
                        set(f, o, null);
                    } else if (v instanceof List) {
                        ((List<?>) v).removeIf(gone::contains);
                    }
                }
            }
        }
    }

    synchronized void deleteAll(Class<?> cls) {
        delete(all(cls));
    }

    // ---- reflection ----------------------------------------------------------------------------

    /** The stored fields of a model class, by name. */
    static Map<String, Field> fields(Class<?> cls) {
        return FIELDS.computeIfAbsent(cls, c -> {
            Map<String, Field> result = new LinkedHashMap<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class) || f.isAnnotationPresent(LinkingObjects.class)
                            || result.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    result.put(f.getName(), f);
                }
            }
            return Collections.unmodifiableMap(result);
        });
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object o, Object v) {
        try {
            if (v == null && f.getType().isPrimitive()) return;
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> cls) {
        try {
            Constructor<E> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Model class " + cls.getName() + " needs a no-argument constructor.", e);
        }
    }
}
