/*
 * Names the ways a frame is disposed of, using four shared constants for indices 0 to 3. fromCode
 * always builds a fresh index-4 instance that carries the given code as its parameter, so getName
 * reports "UNDEFINED" for it.
 */
package animation;

public final class DisposalMethod extends EnumBase {
    private DisposalMethod(int index, Object[] params) {
        super(index, params);
    }

    private static String[] names = new String[]{"UNSPECIFIED", "NO_ACTION", "FILL_BACKGROUND", "RENDER_PREVIOUS", "UNDEFINED"};

	public static final DisposalMethod unspecified = new DisposalMethod(0, null);
	public static final DisposalMethod noAction = new DisposalMethod(1, null);
	public static final DisposalMethod fillBackground = new DisposalMethod(2, null);
	public static final DisposalMethod renderPrevious = new DisposalMethod(3, null);

    public static DisposalMethod fromCode(int code) {
        return new DisposalMethod(4, new Object[] {code});
    }

    @Override
    public final String getName() {
        return names[index];
    }
}
