package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the page overview: its index, name and thumbnail, and whether it is the page shown now.
 */
public class OverviewItem implements Parcelable {

    public final int pageIndex;
    public final String pageName;
    public final String thumbUrl;
    public final boolean isCurrentPage;

    public static final Parcelable.Creator<OverviewItem> CREATOR = new Parcelable.Creator<OverviewItem>() {
        public OverviewItem createFromParcel(final Parcel parcel) {
            return new OverviewItem(parcel);
        }

        public OverviewItem[] newArray(final int size) {
            return new OverviewItem[size];
        }
    };

    public OverviewItem(int pageIndex, String pageName, String thumbUrl, boolean isCurrentPage) {
        this.pageIndex = pageIndex;
        this.pageName = pageName;
        this.thumbUrl = thumbUrl;
        this.isCurrentPage = isCurrentPage;
    }

    private OverviewItem(Parcel parcel) {
        pageIndex = parcel.readInt();
        pageName = parcel.readString();
        thumbUrl = parcel.readString();
        isCurrentPage = parcel.readInt() == 1;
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
        dest.writeInt(isCurrentPage ? 1 : 0);
    }
}
