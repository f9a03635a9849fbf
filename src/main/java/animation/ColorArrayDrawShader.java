/*
 * Supplies a GLSL program that draws vertices with per-vertex colors: the vertex shader turns
 * pixel positions into clip space and hands each vertex color to the fragment shader, which
 * outputs it unchanged. Once the program exists, getAdditionalShaderHandles looks up the
 * a_position and a_color attribute locations and stores them in public fields for the drawing
 * code. The remaining overrides expose those handles and the source getters to name-based access.
 * The raw handle values sit under the keys _shaderPositionHandle and _shaderColorHandle, and the
 * get... keys return bound methods.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

    public final class ColorArrayDrawShader extends AbstractShader {
        /**
         * Maps pixel coordinates to clip space: scale, add both translations, divide by
         * u_resolution, stretch 0..1 to -1..1, then flip y so that y grows downward. Example with
         * resolution 800x600, unit scale, zero translations and a_position (400,150): zeroToOne is
         * (0.5,0.25), zeroToTwo is (1,0.5), clipSpace is (0,-0.5), and after the flip gl_Position
         * is (0,0.5).
         */
        private static String vertexShaderSource
                = "attribute vec2 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "uniform vec2 u_resolution;\n" +
                "uniform vec2 u_translation;\n" +
                "uniform vec2 u_global_translation;\n" +
                "uniform vec2 u_scale;\n" +
                "varying vec4 v_color;\n" +

                "void main() {\n" +
                "    vec2 scaledPosition = a_position * u_scale;\n" +
                "    vec2 translatedPosition = scaledPosition +  u_translation + u_global_translation;\n" +
                "    vec2 zeroToOne = translatedPosition / u_resolution;\n" +
                "    vec2 zeroToTwo = zeroToOne * 2.0;\n" +
                "    vec2 clipSpace = zeroToTwo - 1.0;\n" +

                "    gl_Position = vec4(clipSpace * vec2(1, -1), 0, 1);\n" +
                "    v_color = a_color;\n" +
                "}\n";


        /**
         * Writes the interpolated vertex color directly, with no texture or lighting.
         */
        private static String fragmentShaderSource
                = "precision mediump float;\n" +
                "varying vec4 v_color;\n" +
                "void main() {\n" +
                "  gl_FragColor   = v_color; }\n";

        /**
         * Holds whatever glGetAttribLocation returned; a negative value means the lookup failed.
         */
        public  int positionHandle;
        public int colorHandle;

        public ColorArrayDrawShader() {
            AbstractShader.reset(this);
        }

        @Override
        public final String getVertexShaderSource() {
            return ColorArrayDrawShader.vertexShaderSource;
        }

        @Override
        public final String getFragementShaderSource() {
            return ColorArrayDrawShader.fragmentShaderSource;
        }

        @Override
        public final boolean getAdditionalShaderHandles(GL gl) {
            // this.program must already hold a linked program, or the attribute lookup cannot find
            // a_position.
            this.positionHandle = gl.glGetAttribLocation(this.program, "a_position");

            // A negative location means the attribute is absent, for example because the shader
            // compiler removed it as unused, so the method reports failure right away.
            if (this.positionHandle < 0) {
                Log.error("ColorArrayDrawShader", "Could not get attrib location for a_position");
                return false;
            }

            // Reached only when the position lookup succeeded, so after a false return colorHandle
            // may still hold an older value.
            this.colorHandle = gl.glGetAttribLocation(this.program, "a_color");
            if (this.colorHandle < 0) {
                Log.error("ColorArrayDrawShader", "Could not get attrib location for a_color");
                return false;
            }

            return true;
        }

        @Override
        public Object invokeMethod(String key, Object[] args) {
            // Dispatches calls by name; the three source and handle-lookup methods are passed to
            // ValueConverter.invokeByName with the same key and args.
            switch (key) {
                case "getAdditionalShaderHandles":
                case "getVertexShaderSource":
                case "getFragementShaderSource":
                    return ValueConverter.invokeByName(this, key, args);

                // Unlike the property keys, these call keys return the stored int directly.
                case "getShaderPositionHandle":
                    return this.positionHandle;
                case "getShaderColorHandle":
                    return this.colorHandle;

                default:
                    return super.invokeMethod(key, args);
            }
        }

        @Override
        public Object getProperty(String key, boolean includePublicFields, boolean includePrivateFields, boolean allowReflection) {
            if (key != null) {
                switch (key) {
                    case "getVertexShaderSource":
                        return new BoundMethod(this, "getVertexShaderSource");
                    case "getFragementShaderSource":
                        return new BoundMethod(this, "getFragementShaderSource");
                    case "getAdditionalShaderHandles":
                        return new BoundMethod(this, "getAdditionalShaderHandles");

                    // The underscore keys read the fields as values, while the get... keys return
                    // a BoundMethod that invokeMethod later resolves.
                    case "_shaderPositionHandle":
                        return this.positionHandle;
                    case "_shaderColorHandle":
                        return this.colorHandle;
                    case "getShaderPositionHandle":
                        return new BoundMethod(this, "getShaderPositionHandle");
                    case "getShaderColorHandle":
                        return new BoundMethod(this, "getShaderColorHandle");
                    default:
                        break;
                }
            }
            return super.getProperty(key, includePublicFields, includePrivateFields, allowReflection);
        }

        @Override
        public Object setProperty(String key, Object val, boolean normalize) {
            if (key != null) {
                switch (key) {
                    case "_shaderPositionHandle":
                        // The stored int comes from ValueConverter.toInt, but the caller gets back
                        // the original val unconverted.
                        this.positionHandle = ValueConverter.toInt(val);
                        return val;
                    case "_shaderColorHandle":
                        this.colorHandle = ValueConverter.toInt(val);
                        return val;
                    default:
                        break;
                }
            }
            return super.setProperty(key, val, normalize);
        }

        @Override
        public double getNumberProperty(String key, boolean includePublicFields, boolean allowReflection) {
            if (key != null) {
                switch (key) {
                    case "_shaderPositionHandle":
                        return this.positionHandle;
                    case "_shaderColorHandle":
                        return this.colorHandle;
                    default:
                        break;
                }
            }
            return super.getNumberProperty(key, includePublicFields, allowReflection);
        }


        @Override
        public double setNumberProperty(String key, double val, boolean normalize) {
            if (key != null) {
                switch (key) {
                    case "_shaderPositionHandle":
                        // The cast truncates toward zero, so 3.9 becomes handle 3.
                        this.positionHandle = (int) val;
                        return val;
                    case "_shaderColorHandle":
                        this.colorHandle = (int) val;
                        return val;
                    default:
                        break;
                }
            }
            return super.setNumberProperty(key, val, normalize);
        }

        @Override
        public void writeState(PropertyWriter r) {
            // Registers both handle keys before handing over to the superclass, so these values
            // take part in the saved state.
            r.addKey("_shaderColorHandle");
            r.addKey("_shaderPositionHandle");
            super.writeState(r);
        }

    }
