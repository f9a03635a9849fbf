/*
 * Describes the annotation overlay image for one detail level. The constructor registers the level
 * under the name "annotation" and builds one overlay image cache sized from configuration.
 * createResource then builds an AnnotationPageImage for each page that shares this cache, using
 * the catalog's page size. releaseResources drops only the catalog reference.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public class HiresOverlayDescription extends ImageDescription {
    private CatalogModel catalogModel;
    private OverlayImageResourceCache imageCache;

    public HiresOverlayDescription(final int level, final CatalogModel catalogModelValue, final String urlBase, final String deviceClass)
    {
        // The three trailing zeros are passed to ImageDescription.init unchanged; only the level
        // and the fixed name "annotation" vary.
        ImageDescription.init(this, level, "annotation", 0, 0, 0);
        this.catalogModel = catalogModelValue;
        this.imageCache = new OverlayImageResourceCache(ValueConverter.asString(urlBase), ValueConverter.asString(deviceClass), Application.getConfig().getCacheSizeAnnotationImages());
    }

    
    @Override
    public final PageImage createResource(final PageModel pageModel) {
        // The catalog's page width and height are cast to int, which truncates them (e.g. 595.9
        // becomes 595). catalogModel is read here, so this must not run after releaseResources has
        // set it to null.
        return new AnnotationPageImage(ValueConverter.asString(name), pageModel, imageCache, ((int) (catalogModel)._pageWidth),((int) (catalogModel)._pageHeight));
    }
    
    @Override
    public final void releaseResources(final GL aGl) {
        // The image cache is kept; only the catalog link is cleared.
        this.catalogModel = null;
    }
    
    @Override
    public String toString() {
        return "AnnotationNotePageDescription" + detailLevel;
    }

@Override
public final Object setProperty(final String aProperty, final Object newValue_value, final boolean setForAll) {
    if (aProperty != null) {
        switch(aProperty) {
            case "m_image_cache":
                return this.imageCache = (OverlayImageResourceCache) newValue_value;
            case "m_catalog_model":
                return this.catalogModel = (CatalogModel) newValue_value;
        }
    }
    return super.setProperty(aProperty, newValue_value, setForAll);
}
@Override
public final Object getProperty(final String aProperty, final boolean isStatic, final boolean forceDynamic, final boolean lastChance) {
    if (aProperty != null) {
        switch(aProperty) {
            case "toString":
                return new BoundMethod(this, "toString");
            case "m_catalog_model":
                return this.catalogModel;
            case "createResourceForPage":
                return new BoundMethod(this, "createResourceForPage");
            case "shutdown":
                return new BoundMethod(this, "shutdown");
            case "m_image_cache":
                return this.imageCache;
            case "getResourceUri":
                return new BoundMethod(this, "getResourceUri");
        }
    }
    return super.getProperty(aProperty, isStatic, forceDynamic, lastChance);
}
@Override
public final void writeState(final PropertyWriter propertyWriter) {
    propertyWriter.add("m_image_cache");
    propertyWriter.add("m_catalog_model");
    super.writeState(propertyWriter);
}
    @Override
    public final String resourceUri(final String identifier) {
        // No URI is built for this description; callers get null.
        return null;
    }
}
