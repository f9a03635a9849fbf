/*
 * Holds one OpenGL uniform location id, fixed at construction and read back through its getter.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class OpenGLUniformLocation {

    int _uniformLocationId;


    public OpenGLUniformLocation(int uniformLocationId) {
	_uniformLocationId = uniformLocationId;
    }


     public int getUniformLocationId() {
        return _uniformLocationId;
    }

}
