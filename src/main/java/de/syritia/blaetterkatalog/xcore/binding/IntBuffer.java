/*
 * Packs the numbers of an Object array into a direct int buffer in native byte order and exposes
 * the buffer, its length and a space-separated text form.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.nio.ByteOrder;

public class IntBuffer {

    private java.nio.IntBuffer intBuffer = null;

    public IntBuffer(Object[] objects) {
        java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.allocateDirect(objects.length * 4);

        // The order is set before asIntBuffer because the int view takes the byte buffer's order
        // when it is created.
        byteBuffer.order(ByteOrder.nativeOrder());
        intBuffer = byteBuffer.asIntBuffer();

        for(int k = 0; k < objects.length; k++) {
            // Null entries stay zero, since a new buffer is zero-filled.
            if (objects[k] != null) {
                intBuffer.put(k, ((Number) objects[k]).intValue());
                Log.error("TTT", " IntBuffer OBJECT TYPE: " + objects[k]);
            }
        }

        intBuffer.position(0);
    }

    public java.nio.IntBuffer getNativeIntBuffer() {
        return intBuffer;
    }

    public int length() {
        if (intBuffer != null) {
            // Capacity equals the source array's length.
            return intBuffer.capacity();
        }
        return 0;
    }

    @Override
    public String toString() {
        String result = "";
        for(int k = 0; k < intBuffer.capacity(); k++) {
            if (k > 0) result += " ";
            result += intBuffer.get(k);
        }
        return result;
    }
}
