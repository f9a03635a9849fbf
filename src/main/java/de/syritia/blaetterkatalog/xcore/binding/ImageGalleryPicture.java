/*
 * Holds one gallery picture's title, image path, description and ident, exposes them through the
 * catalog item getters, and carries them between Android components as a Parcel. writeToParcel and
 * the Parcel constructor must handle the four strings in the same order: path, title, description,
 * ident. Equality and hashing use title, description and path, but not ident.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;

public class ImageGalleryPicture implements Parcelable, CatalogItem {

    String description;
    String path;
    String title;
    String ident;

    /**
     * Android's Parcelable machinery uses this field to rebuild instances; each one is built by
     * the Parcel constructor.
     */
    public static final Creator<ImageGalleryPicture> CREATOR = new Creator<ImageGalleryPicture>() {
        @Override
        public ImageGalleryPicture createFromParcel(Parcel parcel) {
            return new ImageGalleryPicture(parcel);
        }

        @Override
        public ImageGalleryPicture[] newArray(int size) {
            return new ImageGalleryPicture[size];
        }
    };


    /**
     * Description and ident become empty strings, not null.
     */
    public ImageGalleryPicture(String title, String path ){
        this.title = title;
        this.path = path;
        this.description="";
        this.ident="";

    }

    public ImageGalleryPicture(String title, String path, String description, String ident ){
        this.title = title;
        this.path = path;
        this.description=description;
        this.ident=ident;
    }

    /**
     * The returned instance has every field null until the setters fill it. Path must be set
     * before equals or hashCode are called, since both dereference it.
     */
    public static ImageGalleryPicture create() {
        return new ImageGalleryPicture();
    }

    private ImageGalleryPicture() {

    }

    protected ImageGalleryPicture(Parcel parcel) {
        // Reads must follow the write order in writeToParcel, or the values land in the wrong
        // fields.
        this.path = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.ident = parcel.readString();
    }



    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getImagePath() {
        return getPath();
    }

    public String getPath() {
        return path;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getIdent() {
        return this.ident;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        ImageGalleryPicture picture = (ImageGalleryPicture) obj;

        // These checks are null-safe, so two null titles or two null descriptions count as equal.
        if (title != null ? !title.equals(picture.title) : picture.title != null) return false;
        if (description != null ? !description.equals(picture.description) : picture.description != null)
            return false;
        // Ident is not compared, so pictures that differ only in ident are equal.
        return path.equals(picture.path);

    }

    @Override
    public int hashCode() {
        // For example, a null title and a null description give 31 * (31 * 0 + 0) +
        // path.hashCode(), which is just the path's hash.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + path.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.path);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.ident);
    }

    @Override
    public String toString() {
        // Ident is left out of this text.
        return "ImageGalleryPicture{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
