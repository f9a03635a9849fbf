package animation;

/** A function without arguments run on a {@link WorkerThread} (Haxe's Function of arity 0). */
public abstract class Task {
    public final int arity;
    public final int type;

    protected Task(int arity, int type) {
        this.arity = arity;
        this.type = type;
    }

    public abstract Object run();
}
