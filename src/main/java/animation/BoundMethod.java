package animation;

/**
 * A method of an engine object taken as a value (Haxe's Closure): {@code new BoundMethod(obj, "name")}.
 * Calling it calls the Java method of that name on the object.
 */
public class BoundMethod<T> {
    public final T target;
    public final String name;

    public BoundMethod(T target, String name) {
        this.target = target;
        this.name = name;
    }

    public Object call(Object[] args) {
        return ValueConverter.callField(target, name, args);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BoundMethod)) {
            return false;
        }
        BoundMethod<?> b = (BoundMethod<?>) o;
        return b.target == target && name.equals(b.name);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(target) * 31 + name.hashCode();
    }
}
