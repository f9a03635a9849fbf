package de.syritia.blaetterkatalog.xcore.binding;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FloatBuffer {
    private java.nio.FloatBuffer floatBuffer = null;

    private FloatBuffer(int size) {
        ByteBuffer bb = ByteBuffer.allocateDirect(size * 4);

        // use the device hardware's native byte order
        bb.order(ByteOrder.nativeOrder());

        // create a floating point buffer from the ByteBuffer
        floatBuffer=bb.asFloatBuffer();
    }

    public void clear() {
        if (floatBuffer != null) {
            floatBuffer.clear();
            floatBuffer = null;
        }
    }

    /** returns the value at the given index */
    public double get(int idx) {
        return floatBuffer.get(idx);
    }

    public java.nio.FloatBuffer getNativeFloatBuffer() {
        return floatBuffer;
    }

    public static FloatBuffer create(int size) {
        return new FloatBuffer(size);
    }

    /** sets the value at the given index */
    public void set(int idx, double value) {
        floatBuffer.put(idx, (float)value);
    }

    /** returns the buffer size */
    public int size() {
        return (floatBuffer != null)? floatBuffer.capacity() : 0;
    }

    @Override
    public String toString() {
        String result="";
        for (int i = 0; i < floatBuffer.capacity(); ++i) result+=((i>0)?" ":"")+floatBuffer.get(i);
        return result;
    }
}
