/*
 * Keeps a direct, native-order NIO buffer that is used either as a plain byte array or as a
 * width-by-height image with 4 bytes per pixel. Bytes can be copied in from other instances, from
 * byte arrays or one at a time. Pixels can be written singly or as filled rectangles. Methods that
 * take absolute offsets leave the buffer position alone. The bulk methods move the position, and
 * copyBytes and setFromArray rely on it.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.nio.Buffer;
import java.nio.ByteOrder;

public class ByteBuffer {
    private java.nio.ByteBuffer byteBuffer = null;

    int width;
    int height;
    /**
     * Staging array for copyBytes: it holds size bytes, or width*4 for the image form, and that
     * limits the length of one copy.
     */
    byte[] _nativeBitmapRow;
    int _nativeBitmapRowX, _nativeBitmapRowY;
    int _nativeBitmapRowCount;

    public static ByteBuffer create(int size) {
        return new ByteBuffer(size);
    }

    public static ByteBuffer createSize(int width, int height) {
        return new ByteBuffer(width, height);
    }

    private ByteBuffer(int size) {
        byteBuffer = java.nio.ByteBuffer.allocateDirect(size);
        byteBuffer.order(ByteOrder.nativeOrder());
        _nativeBitmapRow = new byte[size];
    }

    private ByteBuffer(int width, int height) {
        byteBuffer = java.nio.ByteBuffer.allocateDirect(width * 4 * height);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.width = width;
        this.height = height;
        _nativeBitmapRow = new byte[width * 4];
        _nativeBitmapRowCount = -1;
        _nativeBitmapRowX = -1;
        _nativeBitmapRowY = -1;
    }

    public void clear() {
        ((Buffer) byteBuffer).clear();
        // clear() resets the position, then writes capacity/4 zero ints. This assumes the capacity
        // is a multiple of 4.
        for (int i = 0; i < byteBuffer.capacity() / 4; i++)
            byteBuffer.putInt(0);
    }

    public void copy(ByteBuffer src) {
        java.nio.ByteBuffer srcNativeByteBuffer = src.getNativeByteBuffer();
        ((Buffer) srcNativeByteBuffer).position(0);
        ((Buffer) byteBuffer).position(0);
        byteBuffer.put(srcNativeByteBuffer);
    }

    public void copyByte(ByteBuffer src, int srcOffset, int dstOffset) {
        byteBuffer.put(dstOffset, src.getNativeByteBuffer().get(srcOffset));
    }

    public void copyBytes(ByteBuffer src, int srcOffset, int length, int dstOffset) {
        // Source bytes pass through the staging array, so length must not exceed that array's
        // size. Both buffers' positions are moved by this call.
        java.nio.ByteBuffer srcNativeByteBuffer = src.getNativeByteBuffer();
        ((Buffer) srcNativeByteBuffer).position(srcOffset);
        srcNativeByteBuffer.get(_nativeBitmapRow, 0, length);
        ((Buffer) byteBuffer).position(dstOffset);
        byteBuffer.put(_nativeBitmapRow, 0, length);
    }

    public int get(int pos) {
        return byteBuffer.get(pos);
    }

    public int size() {
        if (byteBuffer != null) {
            return byteBuffer.capacity();
        }
        return 0;
    }

    public void free() {
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).clear();
            byteBuffer = null;
        }
    }

    public java.nio.ByteBuffer getNativeByteBuffer() {
        return byteBuffer;
    }

    public void set(int offset, int value) {
        byteBuffer.put(offset, (byte) value);
    }

    public void setByte(int offset, int value) {
        byteBuffer.put(offset, (byte) value);
    }

    public void setBytesData(Object data, int offset, int length, int pos) {
        ((Buffer) byteBuffer).position(pos);
        byteBuffer.put(((byte[]) data), offset, length);
    }

    public void setFromArray(byte[] array, int arrayOffset, int arrayLength) {
        // Writes at the current position, which is wherever the last relative operation left it.
        byteBuffer.put(array, arrayOffset, arrayLength);
    }

    public void setPixel(int pixelx, int pixely, int pixel) {
        // Byte offset of pixel (x,y): for width 10 and pixel (3,2), (2*10+3)<<2 = 92. putInt
        // writes in native byte order.
        int offset = (pixely * width + pixelx) << 2;
        byteBuffer.putInt(offset, pixel);
    }

    public void fill(int width, int posx, int posy, int poswidth, int posheight, int color) {
        // The color's bytes are laid out from the highest byte to the lowest, whatever the native
        // order is. Here width is the row stride passed in, not the field. For example, stride 10
        // and pixel (1,2) start at byte 84, and each later row starts 40 bytes further on.
        byte[] bytes = new byte[poswidth * 4];
        for (int j = 0, l = bytes.length; j < l; ) {
            bytes[j++] = (byte) (color >> 24);
            bytes[j++] = (byte) (color >> 16);
            bytes[j++] = (byte) (color >> 8);
            bytes[j++] = (byte) color;
        }
        int startIndex = (posy * width + posx) * 4;
        for (int y = 0; y < posheight; y++) {
            ((Buffer) byteBuffer).position(startIndex);
            startIndex += width * 4;
            byteBuffer.put(bytes);
        }
    }
}
