package animation;

/**
 * Turns values into throwable engine errors and caught throwables back into values (Haxe's HaxeException.wrap and
 * the catch side). {@code errors}, {@code instance}, {@code handler} and {@code factory} are the one instance under
 * the names the callers use.
 */
public final class ErrorFactory {
    public static final ErrorFactory errors = new ErrorFactory();
    public static final ErrorFactory instance = errors;
    public static final ErrorFactory handler = errors;
    public static final ErrorFactory factory = errors;

    private ErrorFactory() {
    }

    /** The value as something to throw: a RuntimeException stays itself, anything else is wrapped. */
    public static RuntimeException wrapThrown(Object value) {
        if (value instanceof RuntimeException) {
            return (RuntimeException) value;
        }
        return new ValueObject(value);
    }

    /** A caught throwable as its value holder: an engine error stays itself, anything else is wrapped. */
    public static ValueObject wrapCaught(Throwable t) {
        if (t instanceof ValueObject) {
            return (ValueObject) t;
        }
        return new ValueObject(t);
    }

    public RuntimeException build(Object value) {
        return wrapThrown(value);
    }

    public RuntimeException create(Object value) {
        return wrapThrown(value);
    }

    public RuntimeException toThrowable(Object value) {
        return wrapThrown(value);
    }

    public ValueObject wrap(Throwable t) {
        return wrapCaught(t);
    }

    public ValueObject fromThrowable(Throwable t) {
        return wrapCaught(t);
    }
}
