package animation;

/**
 * A window of a byte buffer: the LZW prefix table of the GIF decoder (two bytes per code, low byte first).
 */
public final class PrefixTable {
    public final PixelBuffer buffer;
    public final int offset;
    public final int length;

    public PrefixTable(PixelBuffer buffer, int offset, int length) {
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }
}
