/*
 * Holds one gallery image's id, title, description and image path, exposed through the CatalogItem
 * getters, and travels between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor must use the same field order: id, title, description, image. The only
 * constructor takes a Parcel, so in this code instances are created only through CREATOR.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;

/**
 * This is a representation of a imagegallery element and what data can be provided from the server.
 */
public class ImagegalleryElement implements CatalogItem {
    private String title;
    private String description;
    private String image;
    private int id;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * CatalogItem's image path is the raw image field.
     */
    @Override
    public String getImagePath() {
        return getImage();
    }

    /**
     * Android uses this creator to unmarshal instances; it delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ImagegalleryElement> CREATOR = new Parcelable.Creator<ImagegalleryElement>() {

        @Override
        public ImagegalleryElement createFromParcel(final Parcel in) {
            return new ImagegalleryElement(in);
        }

        @Override
        public ImagegalleryElement[] newArray(final int size) {
            return new ImagegalleryElement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
    }

    private ImagegalleryElement(final Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        image = in.readString();
    }
}
