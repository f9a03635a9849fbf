/*
 * Holds an OpenGL program id given at construction and returns it unchanged.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class OpenGLProgram {
    int _programId;
    public OpenGLProgram(int programId) {
        _programId = programId;
    }

    public int getOpenGLProgramId() {
        return _programId;
    }
}
