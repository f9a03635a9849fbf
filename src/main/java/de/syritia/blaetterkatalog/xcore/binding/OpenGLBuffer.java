/*
 * Holds an OpenGL buffer id given at construction and returns it unchanged.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class OpenGLBuffer {
    int _bufferId;

    public OpenGLBuffer(int bufferId) {
        _bufferId = bufferId;
    }

    public int getOpenGlBufferId() {
        return _bufferId;
    }
}
