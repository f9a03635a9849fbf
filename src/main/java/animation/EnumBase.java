package animation;

import java.util.Arrays;

/** Base of the engine's enums (Haxe's Enum): a constructor index and its parameters. */
public abstract class EnumBase {
    public final int index;
    /** The same as {@link #index}. */
    public final int value;
    public final Object[] params;

    protected EnumBase(int index, Object[] params) {
        this.index = index;
        this.value = index;
        this.params = params == null ? new Object[0] : params;
    }

    public abstract String getName();

    @Override
    public String toString() {
        return params.length == 0 ? getName() : getName() + Arrays.toString(params);
    }
}
