package animation;

/** Haxe's String methods with their argument rules (an optional index is an Object that may be null). */
public final class StringUtil {
    private StringUtil() {
    }

    /** s.substring(start, end) with Haxe's rules: negatives are 0, end defaults to the length, swapped bounds swap. */
    public static String substring(String s, int start, Object end) {
        int len = s.length();
        int e = end == null ? len : ValueConverter.toInt(end);
        int b = start;
        if (b < 0) {
            b = 0;
        }
        if (e < 0) {
            e = 0;
        }
        if (b > len) {
            b = len;
        }
        if (e > len) {
            e = len;
        }
        if (b > e) {
            int t = b;
            b = e;
            e = t;
        }
        return s.substring(b, e);
    }

    /** s.substr(pos, len): pos may count from the end, len defaults to the rest. */
    public static String substr(String s, int pos, Object len) {
        int l = s.length();
        int n = len == null ? l : ValueConverter.toInt(len);
        if (pos < 0) {
            pos = Math.max(0, l + pos);
        }
        if (n < 0) {
            n = Math.max(0, l + n - pos);
        }
        if (pos >= l || n == 0) {
            return "";
        }
        return s.substring(pos, Math.min(l, pos + n));
    }

    public static int indexOf(String s, String sub, Object start) {
        return s.indexOf(sub, start == null ? 0 : Math.max(0, ValueConverter.toInt(start)));
    }

    public static int lastIndexOf(String s, String sub, Object start) {
        return start == null ? s.lastIndexOf(sub) : s.lastIndexOf(sub, ValueConverter.toInt(start));
    }

    /** The one-character string at i, or "" outside the string. */
    public static String charAt(String s, int i) {
        return i >= 0 && i < s.length() ? s.substring(i, i + 1) : "";
    }

    /** Splits at every occurrence of the delimiter (an empty delimiter splits into characters). */
    public static PropertyWriter split(String s, String delimiter) {
        PropertyWriter parts = new PropertyWriter();
        if (delimiter == null || delimiter.isEmpty()) {
            for (int i = 0; i < s.length(); i++) {
                parts.push(s.substring(i, i + 1));
            }
            return parts;
        }
        int pos = 0;
        int next;
        while ((next = s.indexOf(delimiter, pos)) >= 0) {
            parts.push(s.substring(pos, next));
            pos = next + delimiter.length();
        }
        parts.push(s.substring(pos));
        return parts;
    }
}
