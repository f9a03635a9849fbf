package animation;

/** StringTools helpers: hex numbers and trimming. */
public final class Hex {
    private Hex() {
    }

    /** Upper-case hex of n, left-padded with zeros to the digits given (null for none). */
    public static String format(int n, Object digits) {
        String s = Integer.toHexString(n).toUpperCase();
        if (digits != null) {
            int d = ValueConverter.toInt(digits);
            StringBuilder b = new StringBuilder();
            for (int i = s.length(); i < d; i++) {
                b.append('0');
            }
            s = b.append(s).toString();
        }
        return s;
    }

    /** Removes leading and trailing spaces, tabs and line breaks. */
    public static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
