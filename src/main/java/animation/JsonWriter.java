package animation;

/**
 * Writes values as JSON into {@link #buffer} (Haxe's haxe.format.JsonPrinter). The replacer is not supported
 * (the engine passes null); a non-null space indents.
 */
public final class JsonWriter {
    public final StringBuilder buffer = new StringBuilder();
    private final String indent;
    private int depth;

    public JsonWriter(Object replacer, String space) {
        this.indent = space;
    }

    /** Writes the value; k is the key it stands under (unused without a replacer). */
    public void write(Object k, Object v) {
        if (v == null) {
            buffer.append("null");
        } else if (v instanceof String) {
            quote((String) v);
        } else if (v instanceof Boolean) {
            buffer.append(v);
        } else if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            buffer.append(ValueConverter.isValidNumber(d) ? ValueConverter.format(d) : "null");
        } else if (v instanceof PropertyWriter) {
            PropertyWriter a = (PropertyWriter) v;
            buffer.append('[');
            depth++;
            for (int i = 0; i < a.length; i++) {
                if (i > 0) {
                    buffer.append(',');
                }
                newline();
                write(i, a.get(i));
            }
            depth--;
            if (a.length > 0) {
                newline();
            }
            buffer.append(']');
        } else if (v instanceof BaseModel) {
            BaseModel o = (BaseModel) v;
            PropertyWriter names = new PropertyWriter();
            o.writeState(names);
            buffer.append('{');
            depth++;
            for (int i = 0; i < names.length; i++) {
                String name = (String) names.get(i);
                if (i > 0) {
                    buffer.append(',');
                }
                newline();
                quote(name);
                buffer.append(indent != null ? ": " : ":");
                write(name, o.getProperty(name, false, false, true));
            }
            depth--;
            if (names.length > 0) {
                newline();
            }
            buffer.append('}');
        } else {
            quote(v.toString());
        }
    }

    private void newline() {
        if (indent != null) {
            buffer.append('\n');
            for (int i = 0; i < depth; i++) {
                buffer.append(indent);
            }
        }
    }

    private void quote(String s) {
        buffer.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': buffer.append("\\\""); break;
                case '\\': buffer.append("\\\\"); break;
                case '\n': buffer.append("\\n"); break;
                case '\r': buffer.append("\\r"); break;
                case '\t': buffer.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        buffer.append(String.format("\\u%04x", (int) c));
                    } else {
                        buffer.append(c);
                    }
                    break;
            }
        }
        buffer.append('"');
    }
}
