package animation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * Dynamic value conversion and reflection of the engine (Haxe's Runtime/Std). Several names stand for one
 * operation (the converted code used them interchangeably); each group delegates to one implementation.
 */
public final class ValueConverter {

    /** Marker for "no object argument" in numeric calls and for a missing field in a check read. */
    public static final Object UNDEFINED = EmptyMarker.EMPTY;

    private ValueConverter() {
    }

    // ---- int ----

    public static int toInt(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof Character) {
            return (Character) o;
        }
        if (o instanceof Boolean) {
            return ((Boolean) o) ? 1 : 0;
        }
        if (o instanceof String) {
            Object i = XmlUtil.parseInteger((String) o);
            return i == null ? 0 : ((Number) i).intValue();
        }
        throw new ClassCastException("Cannot convert " + o.getClass().getName() + " to int");
    }

    public static int asInt(Object o) {
        return toInt(o);
    }

    public static int integer(Object o) {
        return toInt(o);
    }

    // ---- double ----

    public static double toDouble(Object o) {
        if (o == null) {
            return 0.0;
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Character) {
            return (Character) o;
        }
        if (o instanceof String) {
            return XmlUtil.parseLooseDouble((String) o);
        }
        throw new ClassCastException("Cannot convert " + o.getClass().getName() + " to double");
    }

    public static double asDouble(Object o) {
        return toDouble(o);
    }

    public static double number(Object o) {
        return toDouble(o);
    }

    // ---- boolean ----

    public static boolean toBoolean(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue() != 0;
        }
        return Boolean.parseBoolean(o.toString());
    }

    public static boolean toBool(Object o) {
        return toBoolean(o);
    }

    public static boolean asBoolean(Object o) {
        return toBoolean(o);
    }

    public static boolean asBool(Object o) {
        return toBoolean(o);
    }

    public static boolean bool(Object o) {
        return toBoolean(o);
    }

    public static boolean isTrue(Object o) {
        return toBoolean(o);
    }

    public static Object fromBoolean(Boolean b) {
        return b;
    }

    // ---- string ----

    /** Haxe's string of a value: null stays null, whole doubles lose their ".0". */
    public static String toStringValue(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof Double || o instanceof Float) {
            return format(((Number) o).doubleValue());
        }
        return o.toString();
    }

    public static String asString(Object o) {
        return toStringValue(o);
    }

    public static String toStr(Object o) {
        return toStringValue(o);
    }

    public static String string(Object o) {
        return toStringValue(o);
    }

    public static Object fromString(String s) {
        return s;
    }

    /** A double as Haxe prints it: "3" for 3.0, "NaN", "Infinity", "-Infinity", else Java's digits. */
    public static String format(double d) {
        if (Double.isNaN(d)) {
            return "NaN";
        }
        if (Double.isInfinite(d)) {
            return d > 0 ? "Infinity" : "-Infinity";
        }
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return Long.toString((long) d);
        }
        return Double.toString(d);
    }

    // ---- type tests ----

    public static boolean isInteger(Object o) {
        if (o instanceof Integer || o instanceof Short || o instanceof Byte || o instanceof Long) {
            return true;
        }
        if (o instanceof Number) {
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE;
        }
        return false;
    }

    public static boolean isDouble(Object o) {
        return o instanceof Number;
    }

    public static boolean isValidNumber(double d) {
        return !Double.isNaN(d) && !Double.isInfinite(d);
    }

    // ---- equality and order ----

    /** Haxe ==: same object, equal numbers, or equal values. */
    public static boolean equalValues(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof Character && b instanceof Number || a instanceof Number && b instanceof Character) {
            return toDouble(a) == toDouble(b);
        }
        return a.equals(b);
    }

    public static boolean isEqual(Object a, Object b) {
        return equalValues(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return equalValues(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return equalValues(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return equalValues(a, b);
    }

    public static boolean equalsValue(Object a, Object b) {
        return equalValues(a, b);
    }

    public static boolean eq(Object a, Object b) {
        return equalValues(a, b);
    }

    public static boolean stringEquals(Object a, Object b) {
        return equalValues(a, b);
    }

    public static boolean matches(Object a, Object b) {
        return equalValues(a, b);
    }

    /** Haxe's compare: numbers by value, strings lexically; null sorts first. */
    public static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if ((a instanceof Number || a instanceof Character) && (b instanceof Number || b instanceof Character)) {
            return Double.compare(toDouble(a), toDouble(b));
        }
        return toStringValue(a).compareTo(toStringValue(b));
    }

    /** Haxe +: string concatenation when either side is a string, else numeric addition. */
    public static Object plus(Object a, Object b) {
        if (a instanceof String || b instanceof String) {
            return toStringValue(a) + toStringValue(b);
        }
        if (a instanceof Number && b instanceof Number) {
            double d = toDouble(a) + toDouble(b);
            if (isInteger(a) && isInteger(b) && d == (int) d) {
                return (int) d;
            }
            return d;
        }
        throw new IllegalArgumentException("Cannot add " + a + " and " + b);
    }

    // ---- field access ----

    /** Field read (Reflect.field): through getProperty for engine objects, else the Java field. */
    public static Object field(Object obj, String name, boolean throwErrors) {
        if (obj == null) {
            if (throwErrors) {
                throw ErrorFactory.wrapThrown("Cannot access field " + name + " of null");
            }
            return null;
        }
        if (obj instanceof BaseModel) {
            return ((BaseModel) obj).getProperty(name, throwErrors, false, true);
        }
        Field f = findField(obj.getClass(), name);
        if (f == null) {
            if (throwErrors) {
                throw ErrorFactory.wrapThrown("Field not found: " + name);
            }
            return null;
        }
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw ErrorFactory.wrapThrown(e);
        }
    }

    public static Object getProperty(Object obj, String name, boolean throwErrors) {
        return field(obj, name, throwErrors);
    }

    /** Field write (Reflect.setField). */
    public static Object setField(Object obj, String name, Object value) {
        if (obj instanceof BaseModel) {
            return ((BaseModel) obj).setProperty(name, value, true);
        }
        Field f = obj == null ? null : findField(obj.getClass(), name);
        if (f == null) {
            throw ErrorFactory.wrapThrown("Cannot set field " + name);
        }
        try {
            f.set(obj, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw ErrorFactory.wrapThrown(e);
        }
        return value;
    }

    public static double setFieldFloat(Object obj, String name, double value) {
        if (obj instanceof BaseModel) {
            return ((BaseModel) obj).setNumberProperty(name, value, true);
        }
        setField(obj, name, value);
        return value;
    }

    private static Field findField(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException | RuntimeException e) {
                // look further up
            }
        }
        return null;
    }

    // ---- method calls ----

    /** Calls a method by name (Runtime.callField): engine objects answer through invokeMethod. */
    public static Object invoke(Object obj, String name, Object[] args) {
        if (obj instanceof BaseModel) {
            return ((BaseModel) obj).invokeMethod(name, args == null ? new Object[0] : args);
        }
        return callField(obj, name, args);
    }

    public static Object callMethod(Object obj, String name, Object[] args) {
        return invoke(obj, name, args);
    }

    public static Object invokeMethod(Object obj, String name, Object[] args) {
        return invoke(obj, name, args);
    }

    /** Calls the Java method of that name directly (Runtime.slowCallField), by name and argument count. */
    public static Object callField(Object obj, String name, Object[] args) {
        if (obj == null) {
            throw ErrorFactory.wrapThrown("Cannot call " + name + " on null");
        }
        Object[] a = args == null ? new Object[0] : args;
        if (obj instanceof Iterator) {
            Iterator<?> it = (Iterator<?>) obj;
            if ("hasNext".equals(name)) {
                return it.hasNext();
            }
            if ("next".equals(name)) {
                return it.next();
            }
        }
        Method m = findMethod(obj.getClass(), name, a.length);
        if (m == null) {
            throw ErrorFactory.wrapThrown("Method not found: " + obj.getClass().getSimpleName() + "." + name);
        }
        Class<?>[] types = m.getParameterTypes();
        Object[] converted = new Object[a.length];
        for (int i = 0; i < a.length; i++) {
            converted[i] = convertArgument(a[i], types[i]);
        }
        try {
            return m.invoke(obj, converted);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : ErrorFactory.wrapThrown(t);
        } catch (IllegalAccessException e) {
            throw ErrorFactory.wrapThrown(e);
        }
    }

    public static Object invokeByName(Object obj, String name, Object[] args) {
        return callField(obj, name, args);
    }

    public static Object callMethodReflectively(Object obj, String name, Object[] args) {
        return callField(obj, name, args);
    }

    public static Object invokeMember(Object obj, String name, Object[] args) {
        return callField(obj, name, args);
    }

    public static Object dispatch(Object obj, String name, Object[] args) {
        return callField(obj, name, args);
    }

    private static Method findMethod(Class<?> c, String name, int argc) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == argc && !m.isBridge()) {
                    try {
                        m.setAccessible(true);
                        return m;
                    } catch (RuntimeException e) {
                        break;
                    }
                }
            }
        }
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == argc) {
                return m;
            }
        }
        return null;
    }

    private static Object convertArgument(Object v, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return v == null && type == Integer.class ? null : toInt(v);
        }
        if (type == double.class || type == Double.class) {
            return v == null && type == Double.class ? null : toDouble(v);
        }
        if (type == float.class) {
            return (float) toDouble(v);
        }
        if (type == long.class) {
            return (long) toDouble(v);
        }
        if (type == boolean.class) {
            return toBoolean(v);
        }
        return v;
    }
}
