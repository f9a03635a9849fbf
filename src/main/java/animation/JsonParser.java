package animation;

/**
 * Reads JSON text (Haxe's haxe.format.JsonParser): objects become {@link JsonObject}, arrays {@link PropertyWriter},
 * whole numbers that fit an int become Integer, other numbers Double.
 */
public final class JsonParser {
    private final String s;
    private int pos;

    public JsonParser(String text) {
        this.s = text;
    }

    public Object parseValue() {
        Object v = value();
        skip();
        if (pos < s.length()) {
            throw error("Invalid char " + s.charAt(pos));
        }
        return v;
    }

    private RuntimeException error(String msg) {
        return ErrorFactory.wrapThrown(msg + " at position " + pos);
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
    }

    private Object value() {
        skip();
        if (pos >= s.length()) {
            throw error("Unexpected end of JSON");
        }
        char c = s.charAt(pos);
        switch (c) {
            case '{': {
                pos++;
                JsonObject o = new JsonObject(new String[0], new Object[0], new String[0], new double[0]);
                skip();
                if (pos < s.length() && s.charAt(pos) == '}') {
                    pos++;
                    return o;
                }
                while (true) {
                    skip();
                    if (pos >= s.length() || s.charAt(pos) != '"') {
                        throw error("Expected field name");
                    }
                    String key = string();
                    skip();
                    expect(':');
                    o.setProperty(key, value(), false);
                    skip();
                    if (pos < s.length() && s.charAt(pos) == ',') {
                        pos++;
                        continue;
                    }
                    expect('}');
                    return o;
                }
            }
            case '[': {
                pos++;
                PropertyWriter a = new PropertyWriter();
                skip();
                if (pos < s.length() && s.charAt(pos) == ']') {
                    pos++;
                    return a;
                }
                while (true) {
                    a.push(value());
                    skip();
                    if (pos < s.length() && s.charAt(pos) == ',') {
                        pos++;
                        continue;
                    }
                    expect(']');
                    return a;
                }
            }
            case '"':
                return string();
            case 't':
                word("true");
                return Boolean.TRUE;
            case 'f':
                word("false");
                return Boolean.FALSE;
            case 'n':
                word("null");
                return null;
            default:
                return number();
        }
    }

    private void expect(char c) {
        if (pos >= s.length() || s.charAt(pos) != c) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private void word(String w) {
        if (!s.startsWith(w, pos)) {
            throw error("Invalid char " + s.charAt(pos));
        }
        pos += w.length();
    }

    private Object number() {
        int start = pos;
        boolean isInt = true;
        while (pos < s.length()) {
            char c = s.charAt(pos);
            if (c >= '0' && c <= '9' || c == '-' || c == '+') {
                pos++;
            } else if (c == '.' || c == 'e' || c == 'E') {
                isInt = false;
                pos++;
            } else {
                break;
            }
        }
        String t = s.substring(start, pos);
        if (t.isEmpty()) {
            throw error("Invalid char " + s.charAt(pos));
        }
        try {
            if (isInt) {
                try {
                    long l = Long.parseLong(t);
                    if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                        return (int) l;
                    }
                } catch (NumberFormatException tooLong) {
                    // falls through to the double parse below
                }
            }
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            throw error("Invalid number " + t);
        }
    }

    private String string() {
        pos++;
        StringBuilder b = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == '"') {
                return b.toString();
            }
            if (c != '\\') {
                b.append(c);
                continue;
            }
            if (pos >= s.length()) {
                break;
            }
            char e = s.charAt(pos++);
            switch (e) {
                case 'n': b.append('\n'); break;
                case 'r': b.append('\r'); break;
                case 't': b.append('\t'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u':
                    b.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                default: b.append(e); break;
            }
        }
        throw error("Unclosed string");
    }
}
