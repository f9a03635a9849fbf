package animation;

/** A fixed-size byte buffer (Haxe's Bytes). */
public class PixelBuffer {
    public final byte[] data;
    public final int length;

    public PixelBuffer(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    public static PixelBuffer allocate(int length) {
        return new PixelBuffer(new byte[length]);
    }

    /** The unsigned byte at i. */
    public int get(int i) {
        return data[i] & 0xff;
    }

    public void set(int i, int value) {
        data[i] = (byte) value;
    }

    /** Copies len bytes of src from srcPos to pos (Haxe's Bytes.blit). */
    public void copyFrom(int pos, PixelBuffer src, int srcPos, int len) {
        System.arraycopy(src.data, srcPos, data, pos, len);
    }
}
