/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * A query over one table of the in-memory store, evaluated when findAll/findFirst/count runs.
 *
 * Conditions are joined with AND unless or() stands between them; AND binds tighter than OR
 * ("a or b c" is a OR (b AND c)); not() negates the next condition or group; and() does nothing.
 * Field names are the model's Java field names; a dotted name follows links: through an object field
 * a missing (null) link gives the value null, through a RealmList the condition holds if it holds
 * for any element (an empty list matches nothing). Unknown field names throw IllegalArgumentException.
 */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final InMemoryStore store;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Comparator<Object>> sorts = new ArrayList<>();
    private boolean pendingNot;
    private boolean pendingOr;

    /** A query over the stored objects of clazz; with clazz == null it has no objects (dynamic classes). */
    RealmQuery(InMemoryStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        groups.push(new Group(false, false));
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, v -> sameValue(v, value, false));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value, v -> sameValue(v, value, false));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value, v -> sameValue(v, value, false));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, value, v -> !sameValue(v, value, false));
    }

    /** Matches a value equal to one of the values; no values match nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        boolean insensitive = casing == Case.INSENSITIVE;
        String[] copy = values == null ? new String[0] : values.clone();
        for (String value : copy) {
            checkPath(fieldName, value);
        }
        return add(fieldName, null, v -> {
            for (String value : copy) {
                if (sameValue(v, value, insensitive)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return addWhole(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return addWhole(fieldName, v -> v != null);
    }

    /** A string, list or byte array that is not null and not empty. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        return addWhole(fieldName, v -> v instanceof String ? !((String) v).isEmpty()
                : v instanceof Collection ? !((Collection<?>) v).isEmpty()
                : v instanceof byte[] && ((byte[]) v).length > 0);
    }

    // ---- grouping ----

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(takeNot(), takeOr()));
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without a matching beginGroup().");
        }
        Group group = groups.pop();
        addTerm(group, group.orBefore);
        return this;
    }

    /** The next condition or group is an alternative to those before it (an or() with nothing before it is ignored). */
    public RealmQuery<E> or() {
        pendingOr = !groups.peek().lastAlternative().isEmpty();
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        pendingNot = !pendingNot;
        return this;
    }

    // ---- sorting ----

    /** Sorts by the field (null first when ascending); a later sort() takes precedence over an earlier one. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        String[] path = checkPath(fieldName, null);
        Comparator<Object> byValue = (a, b) -> compareValues(single(a, path), single(b, path));
        sorts.add(sortOrder == Sort.DESCENDING ? byValue.reversed() : byValue);
        return this;
    }

    // ---- results ----

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        if (groups.size() != 1) {
            throw new IllegalStateException("The query has a beginGroup() without endGroup().");
        }
        List<Object> candidates = clazz == null ? new ArrayList<>() : store.all(clazz);
        Group root = groups.peek();
        List<E> matches = new ArrayList<>();
        for (Object o : candidates) {
            if (root.test(o)) matches.add((E) o);
        }
        for (Comparator<Object> sort : sorts) {
            matches.sort((Comparator<? super E>) sort); // stable: earlier sorts break ties of later ones
        }
        return new RealmResults<>(store, matches);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        return findAll().size();
    }

    // ---- building ----

    /** A condition on the value(s) at the end of the path: one value, or any element of lists on the way. */
    private RealmQuery<E> add(String fieldName, Object value, Predicate<Object> onValue) {
        String[] path = checkPath(fieldName, value);
        addTerm(o -> {
            List<Object> values = new ArrayList<>();
            boolean many = collect(o, path, 0, values, true);
            if (!many) return onValue.test(values.get(0));
            for (Object v : values) {
                if (onValue.test(v)) return true;
            }
            return false;
        }, takeOr());
        return this;
    }

    /** A condition on the field itself (a list is taken as one value), e.g. isNull, isNotEmpty. */
    private RealmQuery<E> addWhole(String fieldName, Predicate<Object> onValue) {
        String[] path = checkPath(fieldName, null);
        addTerm(o -> {
            List<Object> values = new ArrayList<>();
            boolean many = collect(o, path, 0, values, false);
            if (!many) return onValue.test(values.get(0));
            for (Object v : values) {
                if (onValue.test(v)) return true;
            }
            return false;
        }, takeOr());
        return this;
    }

    private void addTerm(Predicate<Object> condition, boolean orBefore) {
        boolean negate = condition instanceof Group ? ((Group) condition).negated : takeNot();
        Predicate<Object> term = negate && !(condition instanceof Group) ? condition.negate() : condition;
        Group group = groups.peek();
        if (orBefore) {
            group.alternatives.add(new ArrayList<>());
        }
        group.lastAlternative().add(term);
    }

    private boolean takeNot() {
        boolean not = pendingNot;
        pendingNot = false;
        return not;
    }

    private boolean takeOr() {
        boolean or = pendingOr;
        pendingOr = false;
        return or;
    }

    /** Conditions as alternatives (OR) of conjunctions (AND); no conditions match everything. */
    private static final class Group implements Predicate<Object> {
        final boolean negated;
        final boolean orBefore;
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group(boolean negated, boolean orBefore) {
            this.negated = negated;
            this.orBefore = orBefore;
            alternatives.add(new ArrayList<>());
        }

        List<Predicate<Object>> lastAlternative() {
            return alternatives.get(alternatives.size() - 1);
        }

        @Override
        public boolean test(Object o) {
            boolean any = false;
            for (List<Predicate<Object>> conjunction : alternatives) {
                boolean all = true;
                for (Predicate<Object> p : conjunction) {
                    if (!p.test(o)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    any = true;
                    break;
                }
            }
            return any != negated;
        }
    }

    // ---- field paths ----

    /** Splits the path and checks its field names against the model classes (where they are known). */
    private String[] checkPath(String fieldName, Object value) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'fieldname' required.");
        }
        String[] path = fieldName.split("\\.", -1);
        Class<?> current = clazz;
        for (int i = 0; i < path.length && current != null; i++) {
            Field f = InMemoryStore.fields(current).get(path[i]);
            if (f == null) {
                throw new IllegalArgumentException("Invalid query: field '" + path[i] + "' not found in class '" + current.getSimpleName() + "'.");
            }
            Class<?> type = f.getType();
            if (Collection.class.isAssignableFrom(type)) {
                type = elementType(f);
            }
            if (i == path.length - 1 && type != null && value != null && !accepts(type, value)) {
                throw new IllegalArgumentException("Field '" + fieldName + "' of '" + clazz.getSimpleName() + "' is of type "
                        + type.getSimpleName() + ", not " + value.getClass().getSimpleName() + ".");
            }
            current = type != null && RealmModel.class.isAssignableFrom(type) ? type : null;
            if (current == null && i < path.length - 1 && type != null) {
                throw new IllegalArgumentException("Invalid query: field '" + path[i] + "' in '" + fieldName + "' is not a link.");
            }
        }
        return path;
    }

    private static Class<?> elementType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof Class) return (Class<?>) arg;
        }
        return null;
    }

    private static boolean accepts(Class<?> type, Object value) {
        if (type.isPrimitive()) {
            return type == boolean.class ? value instanceof Boolean : value instanceof Number;
        }
        if (Number.class.isAssignableFrom(type)) return value instanceof Number;
        return type.isInstance(value);
    }

    /**
     * Collects the values at the end of the path. Returns whether a list was passed (then any element
     * counts). With expandLast a list at the end is taken element by element too.
     */
    private static boolean collect(Object o, String[] path, int i, List<Object> out, boolean expandLast) {
        Object v = valueOf(o, path[i]);
        boolean last = i == path.length - 1;
        if (last && !(expandLast && v instanceof Collection)) {
            out.add(v);
            return false;
        }
        if (v instanceof Collection) {
            for (Object e : (Collection<?>) v) {
                if (last) {
                    out.add(e);
                } else {
                    collect(e, path, i + 1, out, expandLast);
                }
            }
            return true;
        }
        if (v == null) {
            out.add(null);
            return false;
        }
        return collect(v, path, i + 1, out, expandLast);
    }

    private static Object single(Object o, String[] path) {
        List<Object> values = new ArrayList<>();
        if (collect(o, path, 0, values, false)) {
            throw new IllegalArgumentException("Cannot sort on a field through a list: " + String.join(".", path));
        }
        return values.get(0);
    }

    private static Object valueOf(Object o, String name) {
        if (o instanceof DynamicRealmObject) {
            return ((DynamicRealmObject) o).get(name);
        }
        Field f = InMemoryStore.fields(o.getClass()).get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + o.getClass().getSimpleName() + "'.");
        }
        return InMemoryStore.get(f, o);
    }

    // ---- values ----

    static boolean sameValue(Object a, Object b, boolean caseInsensitive) {
        if (a == null || b == null) return a == b;
        if (a instanceof String && b instanceof String) {
            return caseInsensitive ? ((String) a).equalsIgnoreCase((String) b) : a.equals(b);
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) return ((Number) a).longValue() == ((Number) b).longValue();
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof byte[] && b instanceof byte[]) return java.util.Arrays.equals((byte[]) a, (byte[]) b);
        return a.equals(b);
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            return isIntegral(a) && isIntegral(b)
                    ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) return ((Comparable) a).compareTo(b);
        throw new IllegalArgumentException("Cannot sort on values of type " + a.getClass().getSimpleName());
    }
}
