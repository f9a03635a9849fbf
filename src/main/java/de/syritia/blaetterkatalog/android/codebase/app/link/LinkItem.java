package de.syritia.blaetterkatalog.android.codebase.app.link;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item created from a link string: an HTTP(S) URL, a file URL or a plain term.
 * A plain term is kept as the title; the item type tells which kind it is.
 */
public class LinkItem implements Parcelable {

    public final static int TYPE_UNKNOWN = -1;
    public final static int TYPE_FILE = 0;
    public final static int TYPE_HTTP = 2;
    public final static int TYPE_TERM = 3;


    private String url;
    private String title;
    private int type;

    /**
     * Returns a LinkItem instance for the given string or null.
     */
    static public LinkItem fromString(String string) {
        LinkItem item = null;
        if (string != null) {
            if (string.startsWith("http://") || string.startsWith("https://")) {
                item = new LinkItem();
                item.setType(TYPE_HTTP);
                item.setUrl(string);
            } else if (string.startsWith("file://") || string.startsWith("/")) {
                item = new LinkItem();
                item.setType(TYPE_FILE);
                item.setUrl(string.startsWith("file://") ? string : "file://" + string);
            } else {
                // use string as "term"/title
                item = new LinkItem();
                item.setType(TYPE_TERM);
                item.title = string;
            }
        }
        return item;
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getTitle() { return title; } // set for TYPE_TERM items

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    /* -------------------------------------------------------------------------------------------
        Implementation of Parcelable interface
     ------------------------------------------------------------------------------------------*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(type);
    }

    private LinkItem() {
        url = null;
        title = null;
        type = TYPE_UNKNOWN;
    }

    private LinkItem(Parcel in) {
        url = in.readString();
        title = in.readString();
        type = in.readInt();
    }

    public static final Parcelable.Creator<LinkItem> CREATOR = new Parcelable.Creator<LinkItem>() {
        @Override
        public LinkItem createFromParcel(Parcel in) {
            return new LinkItem(in);
        }

        @Override
        public LinkItem[] newArray(int size) {
            return new LinkItem[size];
        }
    };
}
