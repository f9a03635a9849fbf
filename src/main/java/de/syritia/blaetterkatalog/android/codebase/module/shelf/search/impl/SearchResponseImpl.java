package de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl;

import android.os.Parcel;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the {@link SearchResponse}
 */
public class SearchResponseImpl implements SearchResponse {


    // the xml attributes
    private String version;
    private int code;
    private String queryId;
    private String queryTerm;
    private float time;
    private int hitCount;
    private int catalogCount;
    private List<SearchCatalog> catalogs;


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.version);
        dest.writeInt(this.code);
        dest.writeString(this.queryId);
        dest.writeString(this.queryTerm);
        dest.writeFloat(this.time);
        dest.writeInt(this.hitCount);
        dest.writeInt(this.catalogCount);
        dest.writeList(this.catalogs);
    }


    /**
     * Creates an instance from the given parcel
     *
     * @param source Creates a {@link de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchResponse} from the given parcel
     */
    private SearchResponseImpl(Parcel source) {

        this.version = source.readString();
        this.code = source.readInt();
        this.queryId = source.readString();
        this.queryTerm = source.readString();
        this.time = source.readFloat();
        this.hitCount = source.readInt();
        this.catalogCount = source.readInt();
        this.catalogs = new ArrayList<>();
        source.readList(this.catalogs, SearchCatalog.class.getClassLoader());
    }

    /**
     * Create an empty instance not initialized by parcel
     */
    public SearchResponseImpl() {
        this.version = "1.0";
        this.code = 0;
        this.queryId = "";
        this.queryTerm = "";
        this.time = 0.0f;
        this.hitCount = 0;
        this.catalogCount = 0;
        this.catalogs = new ArrayList<>();
    }

    @Override
    public List<SearchCatalog> getCatalogs() {
        return this.catalogs;
    }


    /**
     * @param value
     *            the catalogs to set
     */
    public void setCatalogs(List<SearchCatalog> value) {
        this.catalogs = null == value ? new ArrayList<SearchCatalog>() : value;
    }


    /**
     * @param code
     *            the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }


    /**
     * @param catalogCount
     *            the catalogCount to set
     */
    public void setCatalogCount(int catalogCount) {
        this.catalogCount = catalogCount;
    }


    /**
     * @param hitCount
     *            the hitCount to set
     */
    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }


    /**
     * @param queryId
     *            the queryId to set
     */
    public void setQueryId(String queryId) {
        this.queryId = null == queryId ? "" : queryId;
    }


    /**
     * @param queryTerm
     *            the queryTerm to set
     */
    public void setQueryTerm(String queryTerm) {
        this.queryTerm = null == queryTerm ? "" : queryTerm;
    }


    /**
     * @param time
     *            the time to set
     */
    public void setTime(float time) {

        if (time < 1.0f) {
            this.time = time * 1000;
        } else {
            this.time = time;
        }
    }


    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }


    public static final Creator<SearchResponseImpl> CREATOR = new Creator<SearchResponseImpl>() {

        public SearchResponseImpl createFromParcel(Parcel source) {

            return new SearchResponseImpl(source);
        }


        public SearchResponseImpl[] newArray(int size) {

            return new SearchResponseImpl[size];
        }
    };
}
