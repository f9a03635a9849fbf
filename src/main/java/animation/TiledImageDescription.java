/*
 * Describes a page image split into tiles by a path template, a tile size, a render scale and an
 * extension, and builds a TiledPageImage for a given page. initialize sets the render scale to 1
 * and stores the path and tile size. The filename, extension, render scale and non-backoffice path
 * are set later through the m_-prefixed properties. createResource resolves the path for one page
 * and combines it with that page's index, the expected size and the loading priority. It then
 * passes the resulting image through attachOverlay.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.model.PageModel;

public class TiledImageDescription extends ImageDescription {
  public String path;
  public int tileSize;
  /**
   * Private; it is 1 after initialize and changes only through the m_render_scale setters. Each
   * created TiledPageImage receives it unchanged.
   */
  private double renderScale;
  public String filename;
  public String nonBackofficeTypePath;
  public String extension;

  public TiledImageDescription() {
    super();
  }

  /**
   * The render scale is reset before the base init runs. The path is stored as given, so any
   * "[id]" token stays in place until createResource.
   */
  protected static void initialize( TiledImageDescription instance, int lazyloading_priority, String identifier, int expected_width, int expected_height, String path, int tile_size, int type )
  {
    instance.renderScale = 1;
    ImageDescription.init( instance, lazyloading_priority, identifier, expected_width, expected_height, type );
    instance.path      = path;
    instance.tileSize   = tile_size;
  }

  @Override
  public String toString()
  {
    return "TiledImageDescription  "+detailLevel+" with path: "+path+"  name:"+filename+" and tile_size: "+tileSize;
  }

  public TiledImageDescription( int lazyloading_priority, String identifier, int expected_width, int expected_height, String path, int tile_size, int type )
  {
    super();
    initialize( this, lazyloading_priority, identifier, expected_width, expected_height, path, tile_size, 3 );
  }

  /**
   * Hands the path template, the "[id]" token and the page id to replacePlaceholder; the result
   * becomes the tile path. The inherited name is the image identifier. A new EmptyDescription is
   * built on each call, so pages share no options object. The extension is whatever m_extension
   * last set.
   */
  @Override
  public PageImage createResource(PageModel target_page)
  {
    EmptyDescription options = new EmptyDescription();
    int page_index = target_page.pageIndex;
    String page_id   = target_page.pageId;
    String page_path = BaseModel.replacePlaceholder( path, "[id]", page_id );
    TiledPageImage tiled_page_image = new TiledPageImage( ValueConverter.asString(name), page_index, expectedWidth, expectedHeight, tileSize, renderScale, ValueConverter.asString(page_path), ValueConverter.asString(extension), options, loadingPriority );
    PageImage result = attachOverlay( target_page, tiled_page_image );
    return result;
  }

  /**
   * The tile size is truncated toward zero, so 256.7 becomes 256; the render scale is stored as
   * given.
   */
  @Override
  public final double setNumberProperty(String fieldName, double value, boolean errorOnReadonly)
  {
    if (fieldName != null) {
    switch (fieldName) {
      case "m_tile_size": {
        this.tileSize = (int)(value);
        return value;
      }
      case "m_render_scale": {
        this.renderScale = value;
        return value;
      }
    }
    }
    return super.setNumberProperty(fieldName, value, errorOnReadonly);
  }  
  
  /**
   * String fields go through asString, the tile size through asInt and the render scale through
   * asDouble. Each case returns the original value, not the converted one.
   */
  @Override
  public Object setProperty(String fieldName, Object value, boolean errorOnReadonly) {    
    if (fieldName != null) {
    switch(fieldName) {
        case "m_path" : {
            path = ValueConverter.asString(value);
            return value;
        }
        case "m_tile_size" : {
            tileSize = ValueConverter.asInt(value);
            return value;
        }
        case "m_filename" : {
            filename = ValueConverter.asString(value);
            return value;
        }
        case "m_extension" : {
            extension = ValueConverter.asString(value);
            return value;
        }
        case "m_render_scale" : {
            renderScale = ValueConverter.asDouble(value);
            return value;
        }
        case "m_non_backoffice_typepath" : {
            nonBackofficeTypePath = ValueConverter.asString(value);
            return value;
        }
    }
    }
    return super.setProperty(fieldName, value, errorOnReadonly);
}
  /**
   * The m_-prefixed names return fields directly; toString and createResourceForPage return a
   * BoundMethod.
   */
  @Override
  public Object getProperty(String fieldName, boolean errorOnMissing, boolean errorOnReadonly, boolean errorOnWriteOnly) {    
    if (fieldName != null) {
    switch(fieldName) {
        case "toString" : {
            return new BoundMethod(this, "toString");
        }
        case "m_path" : {
            return path;
        }
        case "m_tile_size" : {
            return tileSize;
        }
        case "m_filename" : {
            return filename;
        }
        case "m_extension" : {
            return extension;
        }
        case "m_render_scale" : {
            return renderScale;
        }
        case "createResourceForPage" : {
            return new BoundMethod(this, "createResourceForPage");
        }
        case "m_non_backoffice_typepath" : {
            return nonBackofficeTypePath;
        }
    }
    }
    return super.getProperty(fieldName, errorOnMissing, errorOnReadonly, errorOnWriteOnly);
}
  
  /**
   * Serves the two numeric fields as doubles; other names go to the superclass.
   */
  @Override
  public final double getNumberProperty(String fieldName, boolean errorOnMissing, boolean errorOnReadonly)
   {
    if (fieldName != null) {
    switch (fieldName) {
      case "m_tile_size": {
        return tileSize;
      }
      case "m_render_scale": {
        return renderScale;
      }
    }
    }
    return super.getNumberProperty(fieldName, errorOnMissing, errorOnReadonly);
  }

  /**
   * Writes the six own fields, starting with m_render_scale and ending with m_path, before the
   * superclass fields.
   */
  @Override
  public void writeState(PropertyWriter writer) {
    //Scripting fields:
    writer.writeProperty("m_render_scale");
    writer.writeProperty("m_tile_size");
    writer.writeProperty("m_non_backoffice_typepath");
    writer.writeProperty("m_extension");
    writer.writeProperty("m_filename");
    writer.writeProperty("m_path");
    //Super fields:
    super.writeState(writer);
  }
}
