package animation;

/**
 * An engine error carrying any value (Haxe's HaxeException). A caught Java exception is wrapped with itself as the value.
 */
public class ValueObject extends RuntimeException {
    private final Object value;

    public ValueObject(Object value) {
        super(value instanceof Throwable ? ((Throwable) value).getMessage() : String.valueOf(value),
                value instanceof Throwable ? (Throwable) value : null);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** The same as {@link #getValue()}. */
    public Object unwrap() {
        return value;
    }

    @Override
    public String toString() {
        return "ValueObject: " + value;
    }
}
