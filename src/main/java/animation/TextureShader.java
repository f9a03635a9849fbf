/*
 * Supplies the GLSL source for drawing textured quads and, once the program exists, looks up the
 * attribute and uniform locations that drawing code reads from its public fields. The vertex
 * shader takes pixel positions, applies u_scale and two translations, converts to clip space with
 * y flipped, and passes the texture coordinates through. The fragment shader samples u_image and
 * multiplies its alpha by u_alpha. getAdditionalShaderHandles must succeed before the handles are
 * used, and shutdown clears the alpha location after the parent's shutdown.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

/**
 * Contains all shader stuff for texturing.
 */
public final class TextureShader extends AbstractShader {

    /**
     * Attribute locations. A negative value from glGetAttribLocation means the name was not found
     * in the linked program.
     */
    public int shaderTextureCoordHandle;
    public int shaderPositionHandle;
    /**
     * Null until getAdditionalShaderHandles finds u_alpha, and null again after shutdown.
     */
    public OpenGLUniformLocation shaderAlphaHandle;


    /**
     * Example with u_resolution (800, 600), u_scale (1, 1), translations summing to (410, 270) and
     * a_position (0, 0): zeroToOne is (0.5125, 0.45) and clipSpace is (0.025, -0.1). The y flip
     * then gives (0.025, 0.1), so pixel y grows downward.
     */
    private static String vertexShaderSource =
            "attribute vec2 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +

            "uniform vec2 u_resolution;\n" +
            "uniform vec2 u_translation;\n" +
            "uniform vec2 u_global_translation;\n" +
            "uniform vec2 u_scale;\n" +

            "varying vec2 v_texCoord;\n" +

            "void main() {\n" +
            "    vec2 scaledPosition = a_position * u_scale;\n" +
            "    vec2 translatedPosition = scaledPosition +  u_translation + u_global_translation;\n" +
            "    vec2 zeroToOne = translatedPosition / u_resolution;\n" +
            "    vec2 zeroToTwo = zeroToOne * 2.0;\n" +
            "    vec2 clipSpace = zeroToTwo - 1.0;\n" +

            "    gl_Position = vec4(clipSpace * vec2(1, -1), 0, 1);\n" +

            "    v_texCoord = a_texCoord;\n" +
            "}\n";

    /**
     * Colour channels pass through unchanged and only alpha is scaled, so u_alpha 0.5 on a texel
     * with alpha 0.8 outputs alpha 0.4.
     */
    private static String fragmentShaderSource =
            "precision mediump float;\n" +

            "varying vec2 v_texCoord;\n" +
            "uniform float u_alpha;\n" +

            "uniform sampler2D u_image;\n" +
            "void main() {\n" +
            "  vec4 textureColor = texture2D(u_image, vec2(v_texCoord.s, v_texCoord.t));\n" +
            "  gl_FragColor = vec4(textureColor.rgb, textureColor.a * u_alpha);" +
            "}\n";

    public TextureShader()
    {
        super();
        AbstractShader.reset(this);
    }

    @Override
    public final boolean getAdditionalShaderHandles(GL gl)
    {
        // Lookups stop at the first failure and return false, leaving later handles at their
        // previous values. The locations are read from this.program, so that program must already
        // be linked.
        this.shaderPositionHandle = gl.glGetAttribLocation(this.program, "a_position");
        if (this.shaderPositionHandle < 0)
        {
            Log.error("TextureShader", "Could not get attrib location for a_position");
            return false;
        }

        this.shaderTextureCoordHandle = gl.glGetAttribLocation(this.program, "a_texCoord");
        if (this.shaderTextureCoordHandle < 0)
        {
            Log.error("TextureShader", "Could not get attrib location for a_texCoord");
            return false;
        }

        // Uniform lookups report absence as null rather than a negative number, which is why this
        // check differs from the attribute checks.
        this.shaderAlphaHandle = gl.glGetUniformLocation(this.program, "u_alpha");
        if (this.shaderAlphaHandle == null)
        {
            Log.error("TextureShader", "Could not get attrib location for u_alpha");
            return false;
        }

        return true;
    }

    @Override
    public final void shutdown(final GL gl)
    {
        // The parent shuts down first, and the integer attribute handles keep their old values.
        super.shutdown(gl);
        shaderAlphaHandle = null;
    }

    @Override
    public String getVertexShaderSource() {
        return vertexShaderSource;
    }

    @Override
    public String getFragementShaderSource() {
        return fragmentShaderSource;
    }

    @Override
    public double getNumberProperty(String propertyName, boolean forAccessor, boolean accessorOKOnly) {
        if (propertyName == null)
            return super.getNumberProperty(propertyName, forAccessor, accessorOKOnly);
        switch (propertyName)
        {
            case "_shaderTextureCoordHandle":
                return this.shaderTextureCoordHandle;
            case "_shaderPositionHandle":
                return this.shaderPositionHandle;
            default:
                return super.getNumberProperty(propertyName, forAccessor, accessorOKOnly);
        }
    }

    @Override
    public double setNumberProperty(String propertyName, double value, boolean isAccessor) {
        if (propertyName == null)
            return super.setNumberProperty(propertyName, value, isAccessor);
                // Values are truncated to int, so 3.0 stores 3.
                switch (propertyName)
        {
            case "_shaderTextureCoordHandle":
                this.shaderTextureCoordHandle = (int)value;
                return value;
            case "_shaderPositionHandle":
                this.shaderPositionHandle = (int)value;
                return value;
            default:
                return super.setNumberProperty(propertyName, value, isAccessor);
        }
    }

    @Override
    public Object getProperty(String propertyName, boolean throwErrors, boolean forAccessor, boolean accessorOKOnly) {
        if (propertyName == null)
            return super.getProperty(propertyName, throwErrors, forAccessor, accessorOKOnly);
        switch (propertyName)
        {
            case "shutdown":
                 return new BoundMethod(this, "shutdown");
            case "getAdditionalShaderHandles":
                 return new BoundMethod(this, "getAdditionalShaderHandles");
            case "getShaderTextureCoordHandle":
                 return new BoundMethod(this, "getShaderTextureCoordHandle");
            case "getShaderPositionHandle":
                 return new BoundMethod(this, "getShaderPositionHandle");
            case "getVertexShaderSource":
                 return new BoundMethod(this, "getVertexShaderSource");
            case "getFragementShaderSource":
                 return new BoundMethod(this, "getFragementShaderSource");
            case "getShaderAlphaHandle":
                 return new BoundMethod(this, "getShaderAlphaHandle");
            case "_shaderTextureCoordHandle":
                 return shaderTextureCoordHandle;
            case "_shaderPositionHandle":
                 return shaderPositionHandle;
            case "_shaderAlphaHandle":
                 return shaderAlphaHandle;
            default:
                return super.getProperty(propertyName, throwErrors, forAccessor, accessorOKOnly);
        }
    }

    @Override
    public Object setProperty(String propertyName, Object value, boolean isAccessor) {
        if (propertyName == null)
            return super.setProperty(propertyName, value, isAccessor);
        switch (propertyName)
        {
            case "_shaderTextureCoordHandle":
                shaderTextureCoordHandle = ValueConverter.toInt(value);
                return value;
            case "_shaderPositionHandle":
                shaderPositionHandle = ValueConverter.toInt(value);
                return value;
            case "_shaderAlphaHandle":
                shaderAlphaHandle = (OpenGLUniformLocation)value;
                return value;
            default:
                return super.setProperty(propertyName, value, isAccessor);
        }
    }

    /**
     * Calls a method with the given name.
     * @param propertyName The methos name
     * @param arguments  The list of arguments to the method
     * @return The result of the call
     */
    @Override
    public Object invokeMethod(final String propertyName, Object[] arguments)
    {
        // propertyName must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (propertyName)
        {
            case "shutdown":
            case "getAdditionalShaderHandles":
            case "getVertexShaderSource":
            case "getFragementShaderSource":
                // These four names are forwarded to ValueConverter.invoke with the same name and
                // arguments.
                return ValueConverter.invoke(this, propertyName, arguments);
            case "getShaderTextureCoordHandle":
                return this.shaderTextureCoordHandle;
            case "getShaderPositionHandle":
                return this.shaderPositionHandle;
            case "getShaderAlphaHandle":
                return this.shaderAlphaHandle;

            default:
                return super.invokeMethod(propertyName, arguments);
        }
    }

    @Override
    public void writeState(PropertyWriter writer) {
        // Registers the three handle fields before calling the parent.
        writer.addProperty("_shaderAlphaHandle");
        writer.addProperty("_shaderPositionHandle");
        writer.addProperty("_shaderTextureCoordHandle");
        super.writeState(writer);
    }

}
