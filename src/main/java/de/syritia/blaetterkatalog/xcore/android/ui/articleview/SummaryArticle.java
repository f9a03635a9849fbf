/*
 * Holds one article entry of a summary as Gson maps it from the serialized names, and carries it
 * between Android components as a Parcelable. compareTo orders entries by readOrder. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two must
 * always be changed together.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummaryArticle implements Comparable, Parcelable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("page")
    @Expose
    private String page;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("jsonUrl")
    @Expose
    private String jsonUrl;
    @SerializedName("dataUrl")
    @Expose
    private String dataUrl;
    /**
     * Boxed, so it is null when absent from the JSON. compareTo and writeToParcel unbox it, so it
     * must be set before either one runs.
     */
    @SerializedName("readOrder")
    @Expose
    private Integer readOrder;

    public String getDataUrl() {
        return dataUrl;
    }

    public String getId() {
        return id;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public String getPage() {
        return page;
    }

    public Integer getReadOrder() {
        return readOrder;
    }

    public String getUrl() {
        return url;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setReadOrder(Integer readOrder) {
        this.readOrder = readOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a SummaryArticle sorts before this entry. Otherwise the
        // difference of read orders gives ascending order; for example, 3 against 7 yields -4.
        if (!(o instanceof SummaryArticle)) return 1;
        return getReadOrder() - ((SummaryArticle) o).getReadOrder();
    }

    protected SummaryArticle(Parcel in) {
        id = in.readString();
        page = in.readString();
        url = in.readString();
        jsonUrl = in.readString();
        dataUrl = in.readString();
        // Matches the writeInt below, so an entry rebuilt from a Parcel always has a non-null
        // readOrder.
        readOrder = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<SummaryArticle> CREATOR = new Creator<SummaryArticle>() {
        @Override
        public SummaryArticle createFromParcel(Parcel in) {
            return new SummaryArticle(in);
        }

        @Override
        public SummaryArticle[] newArray(int size) {
            return new SummaryArticle[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(page);
        parcel.writeString(url);
        parcel.writeString(jsonUrl);
        parcel.writeString(dataUrl);
        parcel.writeInt(readOrder);
    }
}
