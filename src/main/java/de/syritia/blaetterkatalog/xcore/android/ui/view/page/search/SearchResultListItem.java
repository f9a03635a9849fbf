package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of a search result: the page, its thumbnail, the number of hits and the text around them.
 */
public class SearchResultListItem implements Parcelable {

    public final int pageIndex;
    public final String pageName;
    public final String thumbUrl;
    public final int hits;
    public final String htmlText;

    public static final Parcelable.Creator<SearchResultListItem> CREATOR = new Parcelable.Creator<SearchResultListItem>() {
        public SearchResultListItem createFromParcel(final Parcel parcel) {
            return new SearchResultListItem(parcel);
        }

        public SearchResultListItem[] newArray(final int size) {
            return new SearchResultListItem[size];
        }
    };

    public SearchResultListItem(int pageIndex, String pageName, String thumbUrl, int hits, String htmlText) {
        this.pageIndex = pageIndex;
        this.pageName = pageName;
        this.thumbUrl = thumbUrl;
        this.hits = hits;
        this.htmlText = htmlText;
    }

    private SearchResultListItem(Parcel parcel) {
        pageIndex = parcel.readInt();
        pageName = parcel.readString();
        thumbUrl = parcel.readString();
        hits = parcel.readInt();
        htmlText = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageIndex);
        dest.writeString(pageName);
        dest.writeString(thumbUrl);
        dest.writeInt(hits);
        dest.writeString(htmlText);
    }
}
