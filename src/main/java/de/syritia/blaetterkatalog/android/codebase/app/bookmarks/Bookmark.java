/*
 * Holds one bookmarked catalog page and converts it to two other forms. Parcel writes and reads
 * let Android pass it between components. Java serialization wrapped in Base64 text turns it into
 * a string for storage. compareTo orders bookmarks by page position so lists can be sorted, and
 * update copies the editable fields from another instance while both ids stay fixed. Serialization
 * failures surface as BookmarkException.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bookmarks;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Bookmark implements Comparable<Bookmark>, Parcelable, Serializable {
    /**
     * Matched against page reference ids when the provider looks up, updates or removes bookmarks;
     * being final, update never changes it.
     */
    public final String bookmarkId; // immutable
    public final String catalogId;
    public String title;
    public String subtitle;
    public int position; // position of the bookmarked page, used for sorting
    public String label;
    public String note;

    public Bookmark(String catalogId, String title, String subtitle, int position,
                    String bookmarkId, String label, String note) {
        this.catalogId = catalogId;
        this.title = title;
        this.subtitle = subtitle;
        this.position = position;
        this.bookmarkId = bookmarkId;
        this.label = label;
        this.note = note;
    }

    /**
     * Copies label, note, title, position and subtitle onto this instance, while catalogId and
     * bookmarkId keep their values, so callers holding this object see the new content. A null
     * argument throws NullPointerException.
     */
    public void update(Bookmark updateBookmark) {
        this.label = updateBookmark.label;
        this.note = updateBookmark.note;
        this.title = updateBookmark.title;
        this.position = updateBookmark.position;
        this.subtitle = updateBookmark.subtitle;
    }

    @Override
    public int compareTo(Bookmark another) {
        // A bookmark with position zero or less is reported as smaller before the other one is
        // checked. Otherwise the difference decides, e.g. positions 3 and 7 give -4, so page 3
        // sorts first.
        if (this.position <= 0)
            return -1;

        if (another.position <= 0)
            return 1;

        return this.position - another.position;
    }

    //------------------------------------------------------------------------------
    // Implementation of Parcelable
    //------------------------------------------------------------------------------
    public static final Parcelable.Creator<Bookmark> CREATOR = new Parcelable.Creator<Bookmark>() {
        // Android calls this to rebuild a bookmark through the protected Parcel constructor.
        public Bookmark createFromParcel(Parcel in) {
            return new Bookmark(in);
        }

        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor field by field, or
        // strings would land silently in the wrong fields.
        dest.writeString(catalogId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(position);
        dest.writeString(bookmarkId);
        dest.writeString(label);
        dest.writeString(note);
    }

    protected Bookmark(Parcel in) {
        catalogId = in.readString();
        title = in.readString();
        subtitle = in.readString();
        position = in.readInt();
        bookmarkId = in.readString();
        label = in.readString();
        note = in.readString();
    }

    //------------------------------------------------------------------------------
    // Serialization & De-serialization
    //------------------------------------------------------------------------------

    /**
     * Serializes the given bookmark object and converts it to a string.
     */
    public static String serialize(Bookmark bookmark) throws BookmarkException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        String serializedBookmark = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();

            // Java serialization writes every field of this class, which are all strings and one
            // int.
            new ObjectOutputStream(byteArrayOutputStream).writeObject(bookmark);

            // Base64.DEFAULT may insert line breaks; deserialize decodes with the same flag, so
            // the round trip yields the same bytes.
            serializedBookmark = new String(Base64.encode(
                    byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        } catch (final IOException e) {
            throw new BookmarkException("Error occured serializing a bookmark.", e);
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (final IOException e) {
                    throw new BookmarkException("Unable to close outputstream after serializing bookmark.", e);
                }
            }
        }

        return serializedBookmark;
    }

    /**
     * De-serializes the given string and converts it to a bookmark object.
     */
    public static Bookmark deserialize(String serializedBookmark) throws BookmarkException {
        ByteArrayInputStream byteArrayInputStream = null;
        Bookmark deserializedBookmark = null;

        try {
            // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
            // which is not caught here and reaches the caller.
            byteArrayInputStream = new ByteArrayInputStream(Base64.decode(serializedBookmark, Base64.DEFAULT));

            Object readObject = new ObjectInputStream(byteArrayInputStream).readObject();

            // Data that decodes to any other class is rejected instead of being returned as the
            // wrong type.
            if (!(readObject instanceof Bookmark))
                throw new BookmarkException("Object could not be deserialized as Bookmark.");

            deserializedBookmark = (Bookmark) readObject;

        } catch (final ClassNotFoundException e) {
            throw new BookmarkException("Class of serialized bookmark was not found.", e);
        } catch (final IOException e) {
            throw new BookmarkException("Error de-serializing bookmark occured.", e);
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (final IOException e) {
                    throw new BookmarkException("Unable to close inputstream after de-serializing bookmark.", e);
                }
            }
        }

        return deserializedBookmark;
    }
}
