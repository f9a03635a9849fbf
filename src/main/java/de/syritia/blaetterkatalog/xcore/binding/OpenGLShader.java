/*
 * Holds an OpenGL shader id given at construction and returns it unchanged.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class OpenGLShader {
    int _shaderId;

    public OpenGLShader(int shaderId) {
        _shaderId = shaderId;
    }

    public int getOpenGLShaderId() {
        return _shaderId;
    }
}
