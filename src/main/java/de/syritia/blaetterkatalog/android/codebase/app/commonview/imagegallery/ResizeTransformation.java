/*
 * Picasso transformation that scales a bitmap to a fixed width (landscape) or height (portrait),
 * deriving the other side from the source aspect ratio.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class ResizeTransformation implements Transformation {

  private final int width;
  private final int height;

  public ResizeTransformation(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Resizes the Bitmap to fit inside width and height proportionally.
   *
   * @param source the Bitmap to be transformed.
   * @return Adjusted Bitmap.
   */
  @Override
  public Bitmap transform(Bitmap source) {
    int targetWidth = width;
    int targetHeight = height;

    // Square sources take the portrait branch; e.g. a 400x300 source with width 200 gives height
    // (int)(200*0.75)=150.
    if (source.getWidth() > source.getHeight()) {
      // landscape
      targetHeight = (int) (targetWidth * ((double) source.getHeight() / (double) source.getWidth()));
    } else {
      // portrait
      targetWidth = (int) (targetHeight * ((double) source.getWidth() / (double) source.getHeight()));
    }

    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
    // Recycle the source only when a new bitmap came back, since recycling the returned one would
    // make it unusable.
    if (result != source) {
      source.recycle();
    }
    return result;
  }

  @Override
  public String key() {
    // Distinct bounds give distinct cache keys, so differently sized results are not confused.
    return width + "x" + height;
  }
}
