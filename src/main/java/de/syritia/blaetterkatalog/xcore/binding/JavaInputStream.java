/*
 * Wraps an InputStream, taken either as given or built over a byte array, and offers single-byte
 * reads and a close that swallows errors.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JavaInputStream {

    InputStream inputStream;
    byte[] data;

    public JavaInputStream(InputStream _inputStream) {
        inputStream = _inputStream;
    }

    /**
     * closes the stream
     */
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public int readByte() {
        try {
            // Returns 0–255 per byte and -1 at the end of the stream. An IOException also returns
            // -1, so callers cannot tell an error from the end.
            return inputStream.read();
        } catch (IOException e) {
            return -1;
        }
    }

    public JavaInputStream(byte[] data) {

        this.data = data;
        // Null data gives an empty stream, so the first readByte returns -1.
        this.inputStream = new ByteArrayInputStream(data != null ? data : new byte[0]);
    }

}
