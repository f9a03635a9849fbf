/*
 * Growable list of ImageGalleryPicture objects backed by an ArrayList, with a static factory,
 * append, indexed access and size; shutdown does nothing.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;

public class ImageGalleryPictureArray {

    private ArrayList<ImageGalleryPicture> array = new ArrayList<ImageGalleryPicture>();

    public ImageGalleryPictureArray(){

    }

    public static ImageGalleryPictureArray create(){
        return new ImageGalleryPictureArray();
    }

    public void add(ImageGalleryPicture picture){
        array.add(picture);
    }

    /**
     * The Integer index is unboxed, so a null index throws NullPointerException and an index
     * outside 0..size()-1 throws IndexOutOfBoundsException.
     */
    public ImageGalleryPicture get(Integer item){
        return array.get(item);
    }

    public int size(){
        return array.size();

    }

    public void shutdown() {

    }
}
