package animation;

/**
 * A two-argument comparison function of the engine (Haxe's Function with arity 2). Each argument comes as a
 * double and an object; the object is {@link ValueConverter#UNDEFINED} when the double holds the value.
 */
public abstract class ScriptComparator {
    public final int arity;
    public final int type;

    protected ScriptComparator(int arity, int type) {
        this.arity = arity;
        this.type = type;
    }

    public abstract double compare(double a, Object aObject, double b, Object bObject);
}
