/*
 * Resource factory that turns an image URL key and a level key carrying a base path into a
 * SinglePageImage, resolving relative URLs against that path. create rejects keys of the wrong
 * type with a logged error and a null result. For a URL not starting with "http" it substitutes a
 * [buttonUrl] placeholder, appends to a backoffice query path, appends to the configured offline
 * multimedia path, or leaves the URL unchanged, in that order of precedence. invokeMethod exposes
 * create under the name "createResource".
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class ImageResourceFromFilename extends BaseModel implements ResourceFactory {

    public ImageResourceFromFilename(byte marker) {
    }


    /**
     * Returns null instead of throwing when either key has the wrong type, so callers must handle
     * a missing resource.
     */
    @Override
    public final CachedResource create(ResourceKey key, CacheLevelKey levelKey) {

        if (XmlUtil.isInstance(key, ImageResourceUrlKey.class) == false) {
            Log.error("ImageResourceFromFilename",
                    "fatal error unexpected key " + key.toString());
            return null;
        }

        if (XmlUtil.isInstance(levelKey, ImageResourceLevelKey.class) == false) {
            Log.error("ImageResourceFromFilename",
                    "fatal error unexpected levelKey " + levelKey.toString());
            return null;
        }


        ImageResourceLevelKey levelDescription = (ImageResourceLevelKey) levelKey;
        String path = levelDescription.path;
        final ImageResourceUrlKey description = (ImageResourceUrlKey) key;
        String url = description.imageUrl;


        // Any URL beginning with "http", including "https", is passed through unchanged and the
        // path is ignored.
        if (BaseModel.startsWith(url, "http") == false) // online path does usually not specify a protocol
        {
            if (StringUtil.indexOf(path, "[buttonUrl]", null)
                    >= 0) // the path contains a [buttonUrl] placeholder for the url
            {
                // Example: path "base/[buttonUrl]" with url "btn.png" becomes "base/btn.png"; this
                // placeholder takes precedence over the two branches below.
                url = BaseModel.replace(path, "[buttonUrl]", url);
            } else if (StringUtil.indexOf(path, ".do?", null) >= 0
                    && StringUtil.indexOf(path, "catalogid=", null)
                    >= 0) // use the backoffice uri online path including the ? parameter
            {
                // Used only when the path contains both ".do?" and "catalogid="; any [image_path]
                // in the URL becomes "&path=mm&f=", so the URL extends the path's query string.
                url = path + BaseModel.replace(url, "[image_path]",
                        "&path=mm&f=");
            } else if (Application.getConfig().getMultimediaImagePath() != null) // offline path
            {
                // The configured multimedia image path is read twice, once for the null check and
                // once for the substitution.
                url = path + BaseModel.replace(url, "[image_path]",
                        Application.getConfig().getMultimediaImagePath());
            } else {
                // button url is unknown
                Log.debug("ImageResourceFromFilename", "unknown: " + path + " <<< " + url);
            }
        }

        // Also reached with the unchanged URL in the unknown case, which is only logged at debug
        // level.
        return createRessourceType(url);
    }


    /**
     * The URL given here is used as is, so invoking it directly skips all the rewriting done in
     * create.
     */
    public CachedResource createRessourceType(String url) {

        return new SinglePageImage(ValueConverter.asString("inline image or button"),
                0, 0, 0, ValueConverter.asString(url), ValueConverter.asString(null), null, 1, 0);
    }


    @Override
    public Object getProperty(String name, boolean onlySet, boolean includeSuper,
            boolean includeValidation) {
        if (name != null) {
            switch (name) {

                case "createResource":
                    return new BoundMethod(this, "createResource");

                case "createRessourceType":
                    return new BoundMethod(this, "createRessourceType");


            }
        }
        return super.getProperty(name, onlySet, includeSuper, includeValidation);
    }

    @Override
    public final Object invokeMethod(String name, Object[] args) {

        if (name != null) {
            switch (name) {

                case "createResource":
                    return create((ResourceKey) args[0], (CacheLevelKey) args[1]);

                case "createRessourceType":
                    return createRessourceType(ValueConverter.asString(args[0]));


            }
        }

        return super.invokeMethod(name, args);
    }

    /**
     * Used by OverlayImageResourceCache as its factory.
     */
    public ImageResourceFromFilename() {
    }


}
