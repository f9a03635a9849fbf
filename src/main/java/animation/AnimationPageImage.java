/*
 * Builds a page image whose resources are AnimationResource objects. The constructor passes zeros
 * for position and z-index, a scale of 1 and availability 0 to SinglePageImage.initialize, in
 * place of its own row, column, z-index and ref arguments, then logs the URI. getProperty hands
 * out toString and createImageResource as BoundMethod objects and defers every other name to the
 * parent.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class AnimationPageImage extends SinglePageImage {

    public AnimationPageImage(
            String name,

            int row_index,

            int column_index,

            int z_index,

            String resource_uri,

            String description,

            EmptyDescription page_preview_description,

            int ref_scale,

            int ref_available
            )
    {
        super();
        // Runs after super() so the parent's state exists before initialize fills it.
        SinglePageImage.initialize(
                this, name, 0, 0, 0, resource_uri, description,
                page_preview_description, 1, 0
            );

        Log.debug("AnimationPageImage", "load " + resource_uri);

    }

    @Override
    public final ImageResource createImageResource(
            String uri,

            String description,

            EmptyDescription page_preview_description,

            int ref_scale,

            int ref_available
            )
    {
        return new AnimationResource(
                ValueConverter.asString(uri), ValueConverter.asString(description),
                page_preview_description, ref_scale, ref_available
            );
    }

    @Override
    public final String toString() {
        // A null image means no resource has been loaded yet.
        if (this.image == null)
            return "AnimationPageImage::  unloaded - no m_image_resource";
        else
            return "AnimationPageImage::  " + this.image.toString();
    }

    @Override
    public final Object getProperty(String propertyName, boolean want_value, boolean first_line, boolean want_really)
    {
        // Unknown or missing names are resolved by the parent class.
        if (propertyName == null) {
            // Needed before the switch, because switching on a null String throws
            // NullPointerException.
            return super.getProperty(propertyName, want_value, first_line, want_really);
        }
        Object retValue;
        switch (propertyName) {
        case "toString":
            // Returns a callable bound to this object, not the text, so the caller must invoke it.
            retValue = new BoundMethod(this, "toString");
            break;
        case "createImageResource":
            retValue = new BoundMethod(this, "createImageResource");
            break;
        default:
            retValue = super.getProperty(propertyName, want_value, first_line, want_really);
        }
        return retValue;
    }
}
