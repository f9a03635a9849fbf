/*
 * Wraps one Bitmap reference and reports its loading state, size and error code, and can cancel or
 * release it. These operations are also reachable by name: getProperty hands back a BoundMethod,
 * and invokeMethod routes the name to the typed Java method. setProperty and writeState cover the
 * single stored field. With no bitmap attached, every query reports not available, no error and
 * error code 0.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Bitmap;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class BitmapHandle extends BaseModel {
  /**
   * Null means no image is attached; setBitmap, the _bitmap property and releaseBitmap are the
   * only writers.
   */
  public Bitmap bitmap = null;

  /**
   * Frees the bitmap before dropping the reference, so a second call finds null and does nothing.
   */
  public final void releaseBitmap() {
    if (bitmap != null) {
      bitmap.free();
      bitmap = null;
    }
  }

  public final boolean available() {
    int t0 = GL.getTime();
    if (bitmap != null) {
      return bitmap.available();
    }
    int elapsed = GL.getTime() - t0;
    if (elapsed > 10) {
      Log.warn("Image", "bitmap.avail took time " + elapsed + " ms");
    }
    return false;
  }

  public final boolean hasError() {
    return bitmap != null ? bitmap.hasError() : false;
  }

  /**
   * Returns null until the bitmap reports available, so callers must handle a missing size while
   * loading. Afterwards a 640 by 480 image yields Point2D(640, 480).
   */
  public final Point2D getSize() {
    if (!available()) {
      return null;
    }
    return new Point2D(bitmap.getWidth(), bitmap.getHeight());
  }

  public final int getErrorCode() {
    return bitmap != null ? bitmap.getErrorCode() : 0;
  }

  public final void cancel() {
    if (bitmap != null) {
      bitmap.cancel();
    }
  }

  @Override
  public final Object setProperty(String s, Object v, boolean strict) {
    if (s != null) {
      switch (s) {
        case "_bitmap":
          this.bitmap = (Bitmap)v;
          return v;
      }
    }
    return super.setProperty(s, v, strict);
  }

  @Override
  public final Object getProperty(String s, boolean method, boolean field, boolean onlyPublic) {
    if (s != null) {
      switch (s) {
        case "cancel":
          return new BoundMethod(this, "cancel");
        case "available":
          return new BoundMethod(this, "available");
        case "free":
          return new BoundMethod(this, "free");
        case "size":
          return new BoundMethod(this, "size");
        case "setBitmap":
          return new BoundMethod(this, "setBitmap");
        case "hasError":
          return new BoundMethod(this, "hasError");
        case "getBitmap":
          return new BoundMethod(this, "getBitmap");
        case "getErrorCode":
          return new BoundMethod(this, "getErrorCode");
        case "_bitmap":
          return this.bitmap;
      }
    }
    return super.getProperty(s, method, field, onlyPublic);
  }

  // Dispatches reflective calls by method name; unknown names go to the superclass
  @Override
  public final Object invokeMethod(String s, Object[] args) {
    boolean baseInvocation = true;
    if (s != null) {
      switch (s) {
        case "cancel":
          cancel();
          return null;
        case "available":
          return available();
        case "free":
          releaseBitmap();
          return null;
        case "size":
          return getSize();
        case "setBitmap":
          // Casts the first argument without a check, so a non-Bitmap argument throws
          // ClassCastException and an empty argument array throws an index exception.
          this.bitmap = (Bitmap)args[0];
          return null;
        case "hasError":
          return Boolean.valueOf(hasError());
        case "getBitmap":
          return this.bitmap;
        case "getErrorCode":
          return Integer.valueOf(getErrorCode());
      }
    }
    if (baseInvocation) {
      return super.invokeMethod(s, args);
    }
    return null;
  }

  @Override
  public final void writeState(PropertyWriter queue) {
    // Adds the one field name this class persists, ahead of the superclass call.
    queue.push("_bitmap");
    super.writeState(queue);
  }
}
