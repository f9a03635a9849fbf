// Stand-in for com.android.support:exifinterface (android.support.media.ExifInterface), which no registry here
// serves. Picasso 2.71828 reads a file's orientation through it; the framework's ExifInterface answers the same.
package android.support.media;

import java.io.IOException;

/**
 * Picasso 2.71828 reads a file's orientation through the support library's ExifInterface, which the pom leaves
 * out (Picasso's dependencies are excluded); without it every file:// page image of an offline catalog fails.
 * The framework class answers the same.
 */
public class ExifInterface extends android.media.ExifInterface {
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
