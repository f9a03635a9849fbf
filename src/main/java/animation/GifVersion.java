/*
 * Enumerates the GIF87a and GIF89a header versions as EnumBase constants; getName looks up each
 * constant's text in versionNames by its index, 0 or 1.
 */
package animation;

public final class GifVersion extends EnumBase {
    private static String[] versionNames = {"GIF87a", "GIF89a", "Unknown"};

    public static final GifVersion gif87a = new GifVersion(0, null);
    public static final GifVersion gif89a = new GifVersion(1, null);

    private GifVersion(int index, Object[] args){
        super(index, args);
    }



    @Override
    public final String getName() {
        return GifVersion.versionNames[this.value];
    }
}
