package animation;

/** A string buffer (Haxe's StringBuf). */
public final class TextBuilder {
    private final StringBuilder b = new StringBuilder();

    public TextBuilder append(Object value) {
        b.append(ValueConverter.toStringValue(value));
        return this;
    }

    public int length() {
        return b.length();
    }

    @Override
    public String toString() {
        return b.toString();
    }
}
