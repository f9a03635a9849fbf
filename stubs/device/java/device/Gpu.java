/*
 * Part of the stand-in phone: the GPU's answers to the queries the catalog engine makes before it draws (there is
 * no GPU here; every other GL call does nothing). Values of a common phone GPU.
 */
package device;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class Gpu extends ShadowGLES20 {
    @Implementation
    protected static void glGetIntegerv(int name, int[] params, int offset) {
        params[offset] = name == GLES20.GL_MAX_TEXTURE_SIZE ? 4096 : 16;
    }

    @Implementation
    protected static boolean glIsProgram(int program) {
        return program > 0;
    }
}
