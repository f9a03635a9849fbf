/*
 * Wraps one Annotation as a drawable area for its note symbol or GIF. The constructor takes the
 * resource key from the annotation's note-symbol URL, and the image and its size stay null until
 * the loader sets them. setImageSize stores the size and also pushes it into the annotation, while
 * getAlpha advances a fade-in counter each time it is read. The string-keyed property and
 * invokeMethod overrides expose the same fields by name and hand unknown names to BaseModel.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.model.Annotation;

/**
 * repräsentiert GIF oder 'note symbol' (standard-icon) .. für AnnotationPageImage
 */
public final class AnnotationImageArea extends BaseModel {
    public AnnotationImageArea(final Annotation theAnnotation)
    {
        this.resourceKey = ImageResourceUrlKey.fromUrl(theAnnotation._noteSymbolResourceUrl);
        this.annotation = theAnnotation;
        // Because imageSize starts null, hasImageSize reports false until setImageSize runs;
        // fadeIn starts at 0.0, so the first getAlpha reads begin near zero.
        this.image = null;
        this.imageSize = null;
        this.fadeIn = 0.0;
    }
    
    // setImageSize (sobald die resource geladen und seine Maße bekannt sind) :
    public final void setImageSize(final int width, final int height)
    {
        // The pixel size is stored as doubles (32 by 24 becomes (32.0, 24.0)) even when the
        // annotation is missing, so hasImageSize turns true either way.
        this.imageSize = new Vector2D(((double)(width)), ((double)(height)));
        
        if (this.annotation != null) {
            (this.annotation).setNoteImageSize(this.imageSize);
        }
        else {
            Log.warn("AnnotationImageArea", "setImageSize: unexpected missing annotation");
        }
    }
    
    // Wird benötigt während fadeIn-Phase :
    public final double getAlpha()
    {
        // Each call both advances and returns the value, so the fade progresses with the number of
        // reads rather than with time; at a fade speed of 0.4, successive calls give 0.4, 0.8,
        // then 1.0 (clamped from 1.2), and 1.0 from then on.
        if ((this.fadeIn) < 1.0) {
            (this.fadeIn) += Application.getConfig().getOverlayFadeSpeed();
            if ((this.fadeIn) > 1.0) {
                (this.fadeIn) = 1.0;
            }
        }
        return this.fadeIn;
    }
    
    /**
     * gibt .annotation.position zurueck
     */
    public final Vector2D getPosition()
    {
        return (this.annotation)._position;
    }
    
    public final boolean hasImageSize()
    {
        return (this.imageSize != null);
    }
    
    public ImageResourceUrlKey resourceKey;
    public PageImage image;

    private double fadeIn;
    private Annotation annotation;
    private Vector2D imageSize;

/**
 * _fadeIn is the only numeric property handled here; the assigned value is returned.
 */
@Override
public final double setNumberProperty(final String aProperty, final double newValue_value, final boolean setForAll) {
    if (aProperty != null) {
        switch(aProperty) {
            case "_fadeIn":
                return this.fadeIn = newValue_value;
        }
    }
    return super.setNumberProperty(aProperty, newValue_value, setForAll);
}
/**
 * Each case casts, stores and returns the value, so a value of the wrong type throws
 * ClassCastException; _fadeIn instead goes through asDouble and returns the original object.
 */
@Override
public final Object setProperty(final String aProperty, final Object newValue_value, final boolean setForAll) {
    if (aProperty != null) {
        switch(aProperty) {
            case "_image":
                return this.image = (PageImage) newValue_value;
            case "_annotation":
                return this.annotation = (Annotation) newValue_value;
            case "_annotationImageSize":
                return this.imageSize = (Vector2D) newValue_value;
            case "_resourceKey":
                return this.resourceKey = (ImageResourceUrlKey) newValue_value;
            case "_fadeIn":
                this.fadeIn = (ValueConverter.asDouble(newValue_value));
                return newValue_value;
        }
    }
    return super.setProperty(aProperty, newValue_value, setForAll);
}
/**
 * Method names yield a BoundMethod on this object, and field names yield the field's current
 * value; getImageResourceUrlKey, setImage and getImage have no Java method of their own and are
 * handled in invokeMethod.
 */
@Override
public final Object getProperty(final String aProperty, final boolean isStatic, final boolean forceDynamic, final boolean lastChance) {
    if (aProperty != null) {
        switch(aProperty) {
            case "hasImageSize":
                return new BoundMethod(this, "hasImageSize");
            case "_image":
                return this.image;
            case "getPosition":
                return new BoundMethod(this, "getPosition");
            case "_annotation":
                return this.annotation;
            case "getImageResourceUrlKey":
                return new BoundMethod(this, "getImageResourceUrlKey");
            case "_annotationImageSize":
                return this.imageSize;
            case "_resourceKey":
                return this.resourceKey;
            case "setImageSize":
                return new BoundMethod(this, "setImageSize");
            case "setImage":
                return new BoundMethod(this, "setImage");
            case "_fadeIn":
                return this.fadeIn;
            case "getAlpha":
                return new BoundMethod(this, "getAlpha");
            case "getImage":
                return new BoundMethod(this, "getImage");
        }
    }
    return super.getProperty(aProperty, isStatic, forceDynamic, lastChance);
}
@Override
public final double getNumberProperty(final String aProperty, final boolean isStatic, final boolean forceDynamic) {
    if (aProperty != null) {
        switch(aProperty) {
            case "_fadeIn":
                return this.fadeIn;
        }
    }
    return super.getNumberProperty(aProperty, isStatic, forceDynamic);
}
@Override
public final Object invokeMethod(final String aMethod, final Object[] args) {
    // doSuperCall marks a name as handled separately from result, because handled calls such as
    // setImage and setImageSize leave result null.
    boolean doSuperCall = true;
    Object result = null;
    if (aMethod != null) {
        switch(aMethod) {
            case "setImageSize":
                this.setImageSize((ValueConverter.asInt(args[0])), (ValueConverter.asInt(args[1])));
                doSuperCall = false;
                break;
            case "hasImageSize":
                result = this.hasImageSize();
                doSuperCall = false;
                break;
            case "getPosition":
                result = this.getPosition();
                doSuperCall = false;
                break;
            case "getImageResourceUrlKey":
                result = this.resourceKey;
                doSuperCall = false;
                break;
            case "setImage":
                this.image = (PageImage) args[0];
                doSuperCall = false;
                break;
            case "getAlpha":
                result = this.getAlpha();
                doSuperCall = false;
                break;
            case "getImage":
                result = this.image;
                doSuperCall = false;
                break;
        }
    }
    if (doSuperCall) {
        return super.invokeMethod(aMethod, args);
    }
    else {
        return result;
    }
}
@Override
public final void writeState(final PropertyWriter propertyWriter) {
    // These names match the cases in getProperty and setProperty, so each listed field can be read
    // out and written back; this class's own names come before BaseModel's.
    propertyWriter.add("_fadeIn");
    propertyWriter.add("_annotationImageSize");
    propertyWriter.add("_annotation");
    propertyWriter.add("_resourceKey");
    propertyWriter.add("_image");
    super.writeState(propertyWriter);
}
}
