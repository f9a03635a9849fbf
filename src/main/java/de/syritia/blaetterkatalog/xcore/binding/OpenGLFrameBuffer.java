/*
 * Holds an OpenGL framebuffer id together with an error flag; the id -1, set by the no-argument
 * constructor, means no framebuffer, which available() checks. Both constructors start with the
 * error flag false.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class OpenGLFrameBuffer {
    int _fboId;
    boolean _error;

    public OpenGLFrameBuffer() {
        _fboId = -1;
        _error = false;
    }

    public OpenGLFrameBuffer(int fboId) {
        _fboId = fboId;
        _error = false;
    }

    public boolean available() {
        return _fboId != -1;
    }

    public int getOpenGLFrameBufferId() {
        return _fboId;
    }

    public boolean hasError() {
        return _error;
    }

    /**
     * Overwrites the same field as the framebuffer id, so afterwards available() and
     * getOpenGLFrameBufferId reflect the value passed here.
     */
    public void setOpenGLTextureId(int texture) {
            _fboId = texture;
    }

    @Override
    public String toString() {
        return "GL FrameBuffer ID " + _fboId;
    }
}
