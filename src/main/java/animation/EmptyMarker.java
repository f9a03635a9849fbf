package animation;

/** The "empty constructor" marker and the undefined value of the engine. */
public final class EmptyMarker {
    public static final EmptyMarker EMPTY = new EmptyMarker();

    private EmptyMarker() {
    }

    @Override
    public String toString() {
        return "undefined";
    }
}
