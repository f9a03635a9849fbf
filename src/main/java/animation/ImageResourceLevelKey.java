/*
 * Cache level key that carries the base path which ImageResourceFromFilename.create resolves
 * relative URLs against, plus an online path and a numeric level id. The level starts at 0 and is
 * changed only through the "_level" property, so getLevelId reports 0 until then. The property
 * switches expose the three fields and their getters by name, and writeState lists the three for
 * persistence.
 */
package animation;

public class ImageResourceLevelKey extends BaseModel implements CacheLevelKey {


    /**
     * Public because ImageResourceFromFilename reads it directly as the base for relative URLs and
     * as the template that may contain "[buttonUrl]".
     */
    public String path;
    /**
     * Read only through the "_online_path" property and the getOnlinePath method.
     */
    private String onlinePath;
    private int level = 0;

    public ImageResourceLevelKey(int level, String path, String onlinePath) {
        this.path = path;
        this.onlinePath = onlinePath;
    }

    /**
     * Reports the level field, which the constructor leaves at 0.
     */
    @Override
    public final int getLevelId() {
        return this.level;
    }


    /**
     * Only "_level" is numeric here; other names go to BaseModel.
     */
    @Override
    public final double getNumberProperty(String name, boolean onlySet, boolean includeSuper) {
        if (name != null) {
            switch (name) {

                case "_level":
                    return this.level;


            }
        }
        return super.getNumberProperty(name, onlySet, includeSuper);
    }

    /**
     * Truncates the double to int for the level but returns the original value.
     */
    @Override
    public final double setNumberProperty(String name, double value, boolean includeSuper) {
        if (name != null) {
            switch (name) {

                case "_level":
                    this.level = (int) value;
                    return value;


            }
        }

        return super.setNumberProperty(name, value, includeSuper);
    }

    @Override
    public String toString() {
        return "ImageResourceLevelKey (dummy) with level " + this.level;
    }


    /**
     * "_path" and "_online_path" are converted to strings and "_level" to an int; anything else
     * goes to BaseModel.
     */
    @Override
    public final Object setProperty(String name, Object value, boolean includeSuper) {
        if (name != null) {
            switch (name) {

                case "_path":
                    this.path = ValueConverter.asString(value);
                    return value;

                case "_online_path":
                    this.onlinePath = ValueConverter.asString(value);
                    return value;

                case "_level":
                    this.level = ValueConverter.asInt(value);
                    return value;

            }
        }
        return super.setProperty(name, value, includeSuper);
    }

    /**
     * "_level" returns the stored number while "getLevel" returns a BoundMethod that invokeMethod
     * resolves to the same value; the same pairing exists for the two paths.
     */
    @Override
    public final Object getProperty(String name, boolean onlySet, boolean includeSuper,
            boolean includeValidation) {
        if (name != null) {
            switch (name) {

                case "toString":
                    return new BoundMethod(this, "toString");

                case "_level":

                    return this.level;


                case "getOnlinePath":
                    return new BoundMethod(this, "getOnlinePath");

                case "_online_path":
                    return this.onlinePath;



                case "getPath":
                    return new BoundMethod(this, "getPath");

                case "_path":
                    return this.path;



                case "getLevel":
                    return new BoundMethod(this, "getLevel");

            }
        }
        return super.getProperty(name, onlySet, includeSuper, includeValidation);
    }

    @Override
    public final Object invokeMethod(String name, Object[] args) {

        if (name != null) {
            switch (name) {

                case "toString":
                    return toString();

                case "getOnlinePath":
                    return this.onlinePath;

                case "getPath":
                    return this.path;

                case "getLevel":
                    return this.level;
            }
        }

        return super.invokeMethod(name, args);
    }

    /**
     * The three names match the cases handled by setProperty, so each written value can be
     * restored.
     */
    @Override
    public final void writeState(PropertyWriter writer) {

        writer.writeProperty("_online_path");

        writer.writeProperty("_path");


        writer.writeProperty("_level");


        super.writeState(writer);
    }



}
