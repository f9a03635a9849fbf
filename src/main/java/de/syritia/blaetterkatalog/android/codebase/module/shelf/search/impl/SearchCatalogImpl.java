/*
 * Mutable catalog hit, filled field by field from search XML through its setters and add methods
 * and then read through the SearchCatalog getters. String setters turn null into an empty string,
 * and the public constructor starts every string empty and both lists empty, so instances built
 * that way never hand out null strings or lists. Instances are written to and rebuilt from an
 * Android Parcel in one fixed field order. compareTo orders them by catalog hit count, highest
 * first.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog entry loaded from the search-result xml
 *
 */
public class SearchCatalogImpl implements SearchCatalog {

    // parameter from xml

    private String catId;
    private String groupId;
    private int catHits;
    private int pageHits;
    private String catName;
    private String text;
    private boolean permitted;
    private boolean purchased;
    /**
     * elements and products start as empty lists and only grow through addElement and addProduct.
     */
    private List<String> elements;
    private String catUrl;
    private String coverUrl;
    private String coverSmallUrl;
    private String searchUrl;
    private String previewUrl;
    private List<Product> products;


    @Override
    public int getCatHits() {
        return this.catHits;
    }


    @Override
    public boolean isPurchased() {
        return this.purchased;
    }


    @Override
    public String getSearchUrl() {
        return this.searchUrl;
    }


    @Override
    public List<String> getElements() {
        // Returns the stored list itself, not a copy, so changes a caller makes to it show up in
        // this object.
        return this.elements;
    }


    @Override
    public String getCatName() {
        return this.catName;
    }


    @Override
    public String getPreviewUrl() {
        return this.previewUrl;
    }


    @Override
    public String getCatId() {
        return this.catId;
    }


    @Override
    public List<Product> getProducts() {
        return this.products;
    }


    @Override
    public String getGroupId() {
        return this.groupId;
    }


    @Override
    public String getText() {
        return this.text;
    }


    @Override
    public String getCoverUrl() {
        return this.coverUrl;
    }


    @Override
    public int getPageHits() {
        return this.pageHits;
    }


    /**
     * Two catalogs are equal when both catId and groupId match ignoring case, so ("ABC", "g1")
     * equals ("abc", "G1"). The other object may be any SearchCatalog implementation. Hit counts,
     * names and URLs are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof SearchCatalog) {
            SearchCatalog c = (SearchCatalog) obj;
            if (c.getCatId().equalsIgnoreCase(this.getCatId())) {
                if (c.getGroupId().equalsIgnoreCase(this.getGroupId()))
                    result = true;
            }
        }

        return result;
    }


    @Override
    public String getCatUrl() {
        return this.catUrl;
    }


    /**
     * Subtracts this hit count from the other's, which gives a descending order. With this at 3
     * hits and the other at 7, the result is 4, so this sorts after it. Any object that is not a
     * SearchCatalog yields 1, placing this after it.
     */
    @Override
    public int compareTo(Object obj) {
        int result;
        if (obj instanceof SearchCatalog) {
            result = ((SearchCatalog) obj).getCatHits() - getCatHits();
        } else {
            result = 1;
        }
        return result;
    }


    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // No file descriptors are among the parcelled values, so no content flags are set.
        return 0;
    }


    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here must match the read order in the Parcel constructor exactly,
        // because a Parcel carries no field names. Adding, removing or reordering a field needs
        // the same change in both places.
        dest.writeString(this.catId);
        dest.writeString(this.groupId);
        dest.writeInt(this.catHits);
        dest.writeInt(this.pageHits);
        dest.writeString(this.catName);
        dest.writeString(this.text);
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats only 1 as
        // true.
        dest.writeInt(this.permitted ? 1 : 0);
        dest.writeInt(this.purchased ? 1 : 0);
        dest.writeStringList(this.elements);
        dest.writeString(this.catUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.coverSmallUrl);
        dest.writeString(this.searchUrl);
        dest.writeString(this.previewUrl);
        dest.writeList(this.products);
    }


    /**
     * Creates an instance from the given parcel
     *
     * @param source Creates a {@link SearchCatalog} from the given parcel
     */
    private SearchCatalogImpl(Parcel source) {
        this.catId = source.readString();
        this.groupId = source.readString();
        this.catHits = source.readInt();
        this.pageHits = source.readInt();
        this.catName = source.readString();
        this.text = source.readString();
        this.permitted = source.readInt() == 1;
        this.purchased = source.readInt() == 1;
        // readStringList fills an existing list, so a fresh one is created first; the same holds
        // for products below.
        this.elements = new ArrayList<>();
        source.readStringList(this.elements);
        this.catUrl = source.readString();
        this.coverUrl = source.readString();
        this.coverSmallUrl = source.readString();
        this.searchUrl = source.readString();
        this.previewUrl = source.readString();
        this.products = new ArrayList<>();
        // Product's class loader is passed so the list entries can be rebuilt as Product objects.
        source.readList(this.products, Product.class.getClassLoader());
    }

    /**
     * Create an empty instance not initialized by parcel
     */
    public SearchCatalogImpl() {
        // Defaults are empty strings, zero hits, permitted true and purchased false, so the
        // getters return usable values even when the XML lacks a tag.
        this.catId = "";
        this.groupId = "";
        this.catHits = 0;
        this.pageHits = 0;
        this.catName = "";
        this.text = "";
        this.permitted = true;
        this.purchased = false;
        this.elements = new ArrayList<>();
        this.catUrl = "";
        this.coverUrl = "";
        this.coverSmallUrl = "";
        this.searchUrl = "";
        this.previewUrl = "";
        this.products = new ArrayList<>();
    }

    /**
     * @param text
     *            the value text to set
     */
    public void setText(String text) {
        // null is stored as an empty string; the other string setters below follow the same rule.
        this.text = null == text ? "" : text;
    }


    /**
     * @param value
     *            the value permitted to set
     */
    public void setPermitted(boolean value) {
        this.permitted = value;
    }


    /**
     * @param value
     *            the catId to set
     */
    public void setCatId(String value) {
        this.catId = null == value ? "" : value;
    }


    /**
     * @param groupId
     *            the groupId to set
     */
    public void setGroupId(String groupId) {
        this.groupId = null == groupId ? "" : groupId;
    }


    /**
     * @param catName
     *            the catName to set
     */
    public void setCatName(String catName) {
        this.catName = null == catName ? "" : catName;
    }


    /**
     * @param catUrl
     *            the catUrl to set
     */
    public void setCatUrl(String catUrl) {
        this.catUrl = null == catUrl ? "" : catUrl;
    }


    /**
     * @param coverUrl
     *            the coverUrl to set
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = null == coverUrl ? "" : coverUrl;
    }


    /**
     * @param coverSmallUrl
     *            the coverSmallUrl to set
     */
    public void setCoverSmallUrl(String coverSmallUrl) {
        this.coverSmallUrl = null == coverSmallUrl ? "" : coverSmallUrl;
    }


    /**
     * @param searchUrl
     *            the searchUrl to set
     */
    public void setSearchUrl(String searchUrl) {
        this.searchUrl = null == searchUrl ? "" : searchUrl;
    }


    /**
     * @param previewUrl
     *            the previewUrl to set
     */
    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = null == previewUrl ? "" : previewUrl;
    }


    /**
     * @param element
     *            the element to set
     */
    public void addElement(String element) {
        // Appends as given, with no null-to-empty conversion; repeated calls keep duplicates in
        // call order.
        this.elements.add(element);
    }


    /**
     * @param pageHits
     *            the pageHits to set
     */
    public void setPageHits(int pageHits) {
        this.pageHits = pageHits;
    }


    /**
     * @param catHits
     *            the catHits to set
     */
    public void setCatHits(int catHits) {
        this.catHits = catHits;
    }


    /**
     * @param purchased
     *            the purchased to set
     */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }


    /**
     * @param product
     *            the product to set
     */
    public void addProduct(Product product) {
        // Products accumulate in call order; the parser calls this when a product end tag closes
        // inside a catalog.
        this.products.add(product);
    }


    /**
     * Creator
     */
    public static final Parcelable.Creator<SearchCatalogImpl> CREATOR = new Parcelable.Creator<SearchCatalogImpl>() {
        @Override
        public SearchCatalogImpl createFromParcel(Parcel source) {
            // Android looks up this public static CREATOR field to rebuild instances, and this
            // call defers to the private Parcel constructor.
            return new SearchCatalogImpl(source);
        }


        @Override
        public SearchCatalogImpl[] newArray(int size) {
            // Typed array that Parcel uses when unmarshalling arrays of this type.
            return new SearchCatalogImpl[size];
        }
    };
}
