/*
 * Holds one grid position, the SinglePageImage shown there and an active flag, and exposes them to
 * scripting by name. abort and unload forward to the image's isDirty and isReleasable. unload also
 * drops the image reference, so a tile that has been unloaded holds no image.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;

public final class Tile extends BaseModel {
  /**
   * Set by the constructor and by the position_x property; the numeric setter truncates toward
   * zero, so 2.9 becomes 2.
   */
  public int positionX;
  
  public int positionY;
  
  public SinglePageImage image;
  
  /**
   * Starts true in the constructor and changes only through the active property.
   */
  public boolean active;
  
  public Tile(int x, int y, SinglePageImage image) {
    super();
    this.positionX = x;
    this.positionY = y;
    this.image = image;
    this.active = true;
  }
  
  @Override
  public final double setNumberProperty(String fieldName, double value, boolean errorOnReadonly) {
    if (fieldName != null) {
    switch (fieldName) {
      case "position_x": {
        this.positionX = (int)(value);
        return value;
      }
      case "position_y": {
        this.positionY = (int)(value);
        return value;
      }
    }
    }
    return super.setNumberProperty(fieldName, value, errorOnReadonly);
  }
  
  /**
   * Stops the image's load through isDirty and ignores its answer. Does nothing when no image is
   * held.
   */
  public final void abort() {
    if (image != null ) {
      image.isDirty();
    }
  }
  
  /**
   * Releases the image's GL resources, then clears the field, so calling unload again does nothing
   * to GL.
   */
  public final void unload(GL gl_context) {
    if (image != null) {
      image.isReleasable(gl_context);
    }
    this.image = null;
  }
  
  @Override
  final public String toString() {
  	 	return "Tile "+this.positionX+" x "+this.positionY+"  with  "+image.toString();
  }
  
  /**
   * image is cast directly to SinglePageImage. active is cast to Boolean before conversion, so a
   * non-Boolean value throws ClassCastException. The positions go through asInt. Each case returns
   * the value as passed in, not the converted one.
   */
  @Override
  public final Object setProperty(String fieldName, Object value, boolean errorOnReadonly) {
    if (fieldName != null) {
    switch (fieldName) {
      case "image": {
        this.image = (SinglePageImage) value;
        return value;
      }
      case "active": {
        this.active = ValueConverter.asBoolean((Boolean) value);
        return value;
      }
      case "position_x": {
        this.positionX = ValueConverter.asInt(value);
        return value;
      }
      case "position_y": {
        this.positionY = ValueConverter.asInt(value);
        return value;
      }
    }
    }
    return super.setProperty(fieldName, value, errorOnReadonly);
  }
  
  /**
   * Fields are returned directly, with ints and the boolean boxed; method names return a
   * BoundMethod that invokeMethod later dispatches.
   */
  @Override
  public final Object getProperty(String fieldName, boolean errorOnMissing, boolean errorOnReadonly, boolean errorOnWriteOnly) {
      if (fieldName != null) {
      switch(fieldName) {
          case "toString" : {
              return new BoundMethod(this, "toString");
          }
          case "unload" : {
              return new BoundMethod(this, "unload");
          }
          case "isLoaded" : {
              return new BoundMethod(this, "isLoaded");
          }
          case "abort" : {
              return new BoundMethod(this, "abort");
          }
          case "image" : {
              return image;
          }
          case "active" : {
              return active;
          }
          case "position_x" : {
              return positionX;
          }
          case "position_y" : {
              return positionY;
          }
      }
      }
      return super.getProperty(fieldName, errorOnMissing, errorOnReadonly, errorOnWriteOnly);
  }
  
  @Override
  public final double getNumberProperty(String fieldName, boolean errorOnMissing, boolean errorOnReadonly) {
      if (fieldName != null) {
      switch(fieldName) {
          case "position_x" : {
              return positionX;
          }
          case "position_y" : {
              return positionY;
          }
      }
      }
      return super.getNumberProperty(fieldName, errorOnMissing, errorOnReadonly);
  }

  /**
   * unload casts arguments[0] to GL. isLoaded answers false when no image is held. A null name
   * skips the switch and reaches the superclass.
   */
  @Override
  public final Object invokeMethod(String name, Object[] arguments) {
      boolean invoked =true;
      if (name != null) {
      switch (name) {
          case "toString":
              return this.toString();
          case "unload":
              this.unload((GL)arguments[0]);
              return null;
          case "isLoaded":
              if( image != null ) {
              	return this.image.isLoaded();
              }
              return false;
          
          case "abort":
              this.abort();
              return null;
          default:
              invoked = true;
              break;
      }
      }
      if(invoked) {
          return super.invokeMethod(name, arguments);
      }
      return null;
  }
  
  /**
   * Writes active, image, position_y and position_x, in that order, before the superclass fields.
   */
  @Override
  public final void writeState(PropertyWriter writer) {
    
    //Own fields:
    writer.writeProperty("active");
    writer.writeProperty("image");
    writer.writeProperty("position_y");
    writer.writeProperty("position_x");
    //Super fields:
    super.writeState(writer);
  }

}
