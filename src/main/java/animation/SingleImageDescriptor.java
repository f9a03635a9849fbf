/*
 * Describes one image at a detail level, whose location is built from a path, a filename and a
 * per-page cache name. resourceUri joins these and adds the extension after a dot when one is set.
 * createResource builds a SinglePageImage for a page, using the page id as the cache name and
 * passing the extension separately, then hands it to attachOverlay. The shared fields such as
 * detailLevel and the expected size are set through ImageDescription.init. Property access exposes
 * the own fields by string key.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.model.PageModel;

public final class SingleImageDescriptor extends ImageDescription 

{
    
    private boolean thumbnailLoading;
    
    private String filename;
    
    private String path;
    
    private String extension;
    
    private String nonBackofficeTypePath;
    
    public SingleImageDescriptor(
            int detailLevel,
            String resourceKey,
            int loadThreshold,
            int expectedWidth,
            String path,
            String filename,
            String extension,
            String nonBackofficeTypePath,
            boolean thumbnailLoading,
            int expectedHeight)
    {
        super();
        // The base fields are filled by ImageDescription.init; note that expectedHeight comes last
        // in this constructor's parameters.
        ImageDescription.init(this, detailLevel, resourceKey, loadThreshold, expectedWidth, expectedHeight);
        this.path = path;
        this.filename = filename;
        this.extension = extension;
        this.nonBackofficeTypePath = nonBackofficeTypePath;
        this.thumbnailLoading = thumbnailLoading;
    }
    
    @Override
    public final String resourceUri(String cacheName)
    {
        // For example, path "img/", filename "p", cache name "12" and extension "jpg" give
        // "img/p12.jpg"; a null extension gives "img/p12".
        String resourceUri = path + filename + cacheName;
        return resourceUri + ((extension != null) ? "." + extension  : "");
    }
    
    @Override
    public final String toString()
    {
        return "SingleImageDesc Level: " + detailLevel + " with path: " + path + "  name:" + filename;
    }
    
    @Override
    public final PageImage createResource(PageModel page)
    {
        // The page id serves as the cache name, as in resourceUri.
        int pageIndex = page.pageIndex;
        String cacheName = page.pageId;
        // The image path is passed without the extension, which goes separately.
        String imagePath = path + filename + cacheName;
        // The name, size, small flag and loading priority come from the base class, and one
        // argument is passed as null.
        SinglePageImage spec = new SinglePageImage(ValueConverter.toStr(name), pageIndex, expectedWidth, expectedHeight, ValueConverter.toStr(imagePath), ValueConverter.toStr(extension), null, isSmall(), loadingPriority);
        return attachOverlay(page, spec);
        
    }
    /**
     * The class has no invokeMethod of its own, so calls through these bound names go to the base
     * class's dispatch.
     */
    @Override
    public final Object getProperty(String key, boolean lastRequest, boolean loadOnly, boolean onInit)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_M_FILENAME : return ((Object) (filename));
            case PROPERTY_M_PATH : return ((Object) (path));
            case PROPERTY_M_EXTENSION : return ((Object) (extension));
            case PROPERTY_M_NON_BACKOFFICE_TYPEPATH : return ((Object) (nonBackofficeTypePath));
            case PROPERTY_M_THUMBNAIL_LOADING : return thumbnailLoading;
            case "getResourceUri" : return new BoundMethod(this, "getResourceUri") ;
            case "toString" : return new BoundMethod(this, "toString") ;
            case "createResourceForPage" : return new BoundMethod(this, "createResourceForPage") ;
        }
        return super.getProperty(key, lastRequest, loadOnly, onInit);
    }
    /**
     * Strings go through ValueConverter.toStr; the thumbnail flag requires a Boolean value, or the
     * cast throws.
     */
    @Override
    public final Object setProperty(String key, Object value, boolean lastRequest)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_M_FILENAME : filename = ValueConverter.toStr(value);
            return (Object) value;
            case PROPERTY_M_PATH : path = ValueConverter.toStr(value);
            return (Object) value;
            case PROPERTY_M_EXTENSION : extension = ValueConverter.toStr(value);
            return (Object) value;
            case PROPERTY_M_NON_BACKOFFICE_TYPEPATH : nonBackofficeTypePath = ValueConverter.toStr(value);
            return (Object) value;
            case PROPERTY_M_THUMBNAIL_LOADING : thumbnailLoading = ValueConverter.toBool((Boolean) value);
            return (Object) value;
        }
        return super.setProperty(key, value, lastRequest);
    }
    /**
     * Lists this class's property keys before the base class appends its own.
     */
    @Override
    public final void writeState(PropertyWriter writer)
    {
        writer.push(PROPERTY_M_THUMBNAIL_LOADING);
        writer.push(PROPERTY_M_NON_BACKOFFICE_TYPEPATH);
        writer.push(PROPERTY_M_EXTENSION);
        writer.push(PROPERTY_M_FILENAME);
        writer.push(PROPERTY_M_PATH);
        super.writeState(writer);
    }
    /**
     * Keys under which the fields are exposed in getProperty and setProperty and listed in
     * writeState.
     */
    public static final String PROPERTY_M_PATH = "m_path";
    public static final String PROPERTY_M_FILENAME = "m_filename";
    public static final String PROPERTY_M_EXTENSION = "m_extension";
    public static final String PROPERTY_M_NON_BACKOFFICE_TYPEPATH = "m_non_backoffice_typepath";
    public static final String PROPERTY_M_THUMBNAIL_LOADING = "m_thumbnail_loading";
}
