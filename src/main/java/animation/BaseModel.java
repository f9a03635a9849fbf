package animation;

import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

/**
 * Base object of the engine (Haxe's HxObject). Subclasses answer the reflection calls for their own
 * fields and methods and hand every other name to the superclass; these are the defaults at the root.
 * Also holds the static helpers the engine calls on it (string, URL, reflection and geometry helpers).
 */
public class BaseModel {

    public BaseModel() {
    }

    /** Field read by name (Haxe __hx_getField). */
    public Object getProperty(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        if (isCheck) {
            return ValueConverter.UNDEFINED;
        }
        if (throwErrors) {
            throw ErrorFactory.wrapThrown("Field not found: " + name);
        }
        return null;
    }

    /** Field write by name (Haxe __hx_setField). */
    public Object setProperty(String name, Object value, boolean handleProperties) {
        throw ErrorFactory.wrapThrown("Cannot access field for writing: " + name);
    }

    /** Numeric field read by name (Haxe __hx_getField_f). */
    public double getNumberProperty(String name, boolean throwErrors, boolean handleProperties) {
        if (throwErrors) {
            throw ErrorFactory.wrapThrown("Field not found or incompatible field type: " + name);
        }
        return 0.0;
    }

    /** Numeric field write by name (Haxe __hx_setField_f). */
    public double setNumberProperty(String name, double value, boolean handleProperties) {
        throw ErrorFactory.wrapThrown("Cannot access field for writing or incompatible type: " + name);
    }

    /** Method call by name (Haxe __hx_invokeField): the method the field read answers with. */
    public Object invokeMethod(String name, Object[] args) {
        Object method = getProperty(name, true, false, false);
        if (method instanceof BoundMethod) {
            return ((BoundMethod<?>) method).call(args);
        }
        throw ErrorFactory.wrapThrown("Cannot invoke field " + name + ": it is not a method");
    }

    /** Collects the names of the instance fields (Haxe __hx_getFields). */
    public void writeState(PropertyWriter names) {
    }

    // ---- string helpers (StringTools) ----

    public static String replace(String s, String sub, String by) {
        return s == null ? null : s.replace(sub, by == null ? "null" : by);
    }

    public static String replaceText(String s, String sub, String by) {
        return replace(s, sub, by);
    }

    public static String replacePlaceholder(String s, String sub, String by) {
        return replace(s, sub, by);
    }

    public static String appendSuffix(String s, String sub, String by) {
        return replace(s, sub, by);
    }

    public static boolean startsWith(String s, String start) {
        return s != null && start != null && s.startsWith(start);
    }

    public static boolean endsWith(String s, String end) {
        return s != null && end != null && s.endsWith(end);
    }

    /** True when the path part of the url ends with "." + ext (any case). */
    public static boolean hasExtension(String url, String ext) {
        if (url == null || ext == null) {
            return false;
        }
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        return path.toLowerCase().endsWith("." + ext.toLowerCase());
    }

    // ---- URL helpers ----

    /** "scheme://host[:port]" of an absolute url, or "" when it has none. */
    public static String getBaseUrl(String url) {
        if (url == null) {
            return "";
        }
        int p = url.indexOf("://");
        if (p < 0) {
            return "";
        }
        int slash = url.indexOf('/', p + 3);
        return slash < 0 ? url : url.substring(0, slash);
    }

    /** The host of an absolute url (without port), or null. */
    public static String getHost(String url) {
        if (url == null) {
            return null;
        }
        int p = url.indexOf("://");
        if (p < 0) {
            return null;
        }
        String rest = url.substring(p + 3);
        int end = rest.length();
        for (char c : new char[] {'/', ':', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return rest.substring(0, end);
    }

    // ---- number and date parsing ----

    public static double parseDouble(String s) {
        return XmlUtil.parseLooseDouble(s);
    }

    /** Milliseconds of "YYYY-MM-DD[ hh:mm[:ss]]" in local time, or a plain number; 0 when it cannot be read. */
    public static double parseDate(String s) {
        if (s == null) {
            return 0;
        }
        String t = s.trim();
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?").matcher(t);
        if (m.matches()) {
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            c.clear();
            c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
            return c.getTimeInMillis();
        }
        double d = XmlUtil.parseLooseDouble(t);
        return Double.isNaN(d) ? 0 : d;
    }

    // ---- reflection helpers (Reflect) ----

    public static Object field(Object obj, String name) {
        return ValueConverter.field(obj, name, false);
    }

    public static boolean hasField(Object obj, String name) {
        if (obj instanceof JsonObject) {
            return ((JsonObject) obj).hasField(name);
        }
        if (obj instanceof BaseModel) {
            PropertyWriter names = new PropertyWriter();
            ((BaseModel) obj).writeState(names);
            return names.indexOf(name) >= 0;
        }
        return ValueConverter.field(obj, name, false) != null;
    }

    public static void putField(Object obj, String name, Object value) {
        ValueConverter.setField(obj, name, value);
    }

    public static PropertyWriter fieldNames(Object obj) {
        PropertyWriter names = new PropertyWriter();
        if (obj instanceof BaseModel) {
            ((BaseModel) obj).writeState(names);
        }
        return names;
    }

    /** Sorts the array in place with a Haxe comparison function. */
    public static void sortArray(PropertyWriter array, final ScriptComparator comparator) {
        array.sort(new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return (int) comparator.compare(0.0, a, 0.0, b);
            }
        });
    }

    // ---- geometry ----

    /** A rectangle from image-map coordinates "x1,y1,x2,y2"; null unless there are four numbers. */
    public static Rect2 parseRect(String coords) {
        if (coords == null) {
            return null;
        }
        String[] parts = coords.split(",");
        if (parts.length != 4) {
            return null;
        }
        double[] v = new double[4];
        for (int i = 0; i < 4; i++) {
            v[i] = parseDouble(parts[i].trim());
            if (Double.isNaN(v[i])) {
                return null;
            }
        }
        double left = Math.min(v[0], v[2]);
        double top = Math.min(v[1], v[3]);
        return new Rect2(new Vector2D(left, top), new Vector2D(Math.abs(v[2] - v[0]), Math.abs(v[3] - v[1])));
    }

    /** Even-odd point-in-polygon test. */
    public static boolean containsPoint(Vector2D[] polygon, Vector2D pt) {
        if (polygon == null || pt == null || polygon.length < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            Vector2D a = polygon[i];
            Vector2D b = polygon[j];
            if ((a.y > pt.y) != (b.y > pt.y) && pt.x < (b.x - a.x) * (pt.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Clips the polygon in[0..count) against one edge (Sutherland-Hodgman): {@code clip.compare} is true for a vertex
     * outside, {@code clip.intersect} writes the crossing point. Writes into out and returns the new vertex count.
     */
    public static int clipPolygon(ShadowVertex tempA, ShadowVertex tempB, ShadowVertex tempC, ClipOperations clip,
            ShadowVertex[] in, int count, ShadowVertex[] out) {
        int n = 0;
        if (count <= 0) {
            return 0;
        }
        tempA.setFrom(in[count - 1]);
        boolean prevOutside = clip.compare(tempA);
        for (int i = 0; i < count; i++) {
            tempB.setFrom(in[i]);
            boolean outside = clip.compare(tempB);
            if (outside != prevOutside) {
                clip.intersect(tempC, tempA, tempB);
                out[n++].setFrom(tempC);
            }
            if (!outside) {
                out[n++].setFrom(tempB);
            }
            tempA.setFrom(tempB);
            prevOutside = outside;
        }
        return n;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
