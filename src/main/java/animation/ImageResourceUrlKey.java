/*
 * Resource key that holds one image URL, handed out by fromUrl so that equal URL strings share one
 * instance held in a static AdditionalData map. The constructor is private, so fromUrl is the only
 * way to create a key. ImageResourceFromFilename reads imageUrl from this key when it builds a
 * resource.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public class ImageResourceUrlKey extends BaseModel implements ResourceKey {
    /**
     * Created lazily on the first fromUrl call and shared by every key; entries are added but not
     * removed by this class.
     */
    private static AdditionalData cache;

    public String imageUrl; // full url or relative path including query suffix that can be handled by ImageResourceFromFilename


    private ImageResourceUrlKey(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    /**
     * A null url is logged and yields null. Otherwise, calling fromUrl("a.png") twice returns the
     * same object, because the second call finds the first instance in the map.
     */
    public static ImageResourceUrlKey fromUrl(String url) {
        // we return a singleton to avoid having the
        // same image url multiple times in the ram

        if (url == null) {
            Log.error("ImageResourceUrlKey", "unexpected url null");
            return null;
        }

        if (ImageResourceUrlKey.cache == null) {
            ImageResourceUrlKey.cache = new AdditionalData();
        }

        if (ImageResourceUrlKey.cache != null) {
            if (ImageResourceUrlKey.cache.containsKey(url)) {
                return (ImageResourceUrlKey) ImageResourceUrlKey.cache.get(url);
            }
        }

        final ImageResourceUrlKey instance = new ImageResourceUrlKey(ValueConverter
                .asString(url));
        // Stored under the url as passed, so a later "_image_url" change renames the shared
        // instance while the map still files it under the old url.
        ImageResourceUrlKey.cache.put(url, instance);

        return instance;
    }

    /**
     * Changing "_image_url" affects every holder of this shared instance.
     */
    @Override
    public final Object setProperty(String name, Object value, boolean includeSuper) {
        if (name != null) {
            switch (name) {

                case "_image_url":
                    this.imageUrl = ValueConverter.asString(value);
                    return value;


            }
        }
        return super.setProperty(name, value, includeSuper);
    }

    @Override
    public String toString() {
        return "ImageResourceUrlKey with url " + this.imageUrl;
    }

    @Override
    public final Object getProperty(String name, boolean onlySet, boolean includeSuper,
            boolean includeValidation) {
        if (name != null) {
            switch (name) {

                case "toString":
                    return new BoundMethod(this, "toString");

                case "getImageUrl":
                    return new BoundMethod(this, "getImageUrl");

                case "_image_url":
                    return this.imageUrl;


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

                case "getImageUrl":
                    return this.imageUrl;
            }
        }

        return super.invokeMethod(name, args);
    }

    /**
     * Only the URL is written here; the BaseModel fields follow.
     */
    @Override
    public final void writeState(PropertyWriter writer) {

        writer.writeProperty("_image_url");


        super.writeState(writer);
    }

}
