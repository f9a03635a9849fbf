/*
 * Wraps one OpenGL texture id, where -1 means no texture is assigned yet. available() tests that
 * sentinel, and the id can be given at construction or set later.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class OpenGLTexture {

    int _textureId  = -1;
    boolean     _error      = false;


    public OpenGLTexture() {
    }


    public OpenGLTexture(int texid) {
	_textureId = texid;
    }

    public boolean available() {
	return _textureId != -1;
    }
    

    public int getOpenGLTextureId() {
	return _textureId;
    }


    public boolean hasError() {
	return _error;
    }
    

    public void setOpenGLTextureId(int id) {
	_textureId = id;
    }


    @Override
    public String toString() {
	return "GL Texture ID " + _textureId;
    }


}
