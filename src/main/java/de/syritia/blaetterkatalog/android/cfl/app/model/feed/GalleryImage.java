package de.syritia.blaetterkatalog.android.cfl.app.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of an article's gallery: its url, an optional thumbnail url and its caption.
 */
public class GalleryImage implements Parcelable {

    private final String imageUrl;
    private final String thumbnailUrl;
    private final String description;

    public GalleryImage(final String imageUrl, final String thumbnailUrl, final String description) {
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.description = description;
    }

    protected GalleryImage(final Parcel in) {
        this.imageUrl = in.readString();
        this.thumbnailUrl = in.readString();
        this.description = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(imageUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(description);
    }

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(final Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(final int size) {
            return new GalleryImage[size];
        }
    };
}
