package de.syritia.blaetterkatalog.xcore.android.api.handler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public abstract class XCoreConfigExtensionHandler implements Parcelable {

    private Map<String, String> additionalPageMarkerValues = new HashMap<>();

    public static XCoreConfigExtensionHandler NULL = new XCoreConfigExtensionHandler() {
        @Override public void refresh() { }
    };

    public XCoreConfigExtensionHandler() { }

    protected XCoreConfigExtensionHandler(Parcel in) {
        this.additionalPageMarkerValues = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override public int describeContents() {
        return 0;
    }

    public String getExtendedSearchHighlightUrl() {
        return null;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeMap(this.additionalPageMarkerValues);
    }

    /**
     * Called whenever the added markers should be refreshed.
     */
    public abstract void refresh();

    /**
     * @return Whether the additional page xml should be force-posted. Default is false.
     */
    public boolean isForceAdditionalPageXmlPost() {
        return false;
    }

    /**
     * If set to true, the xml wont get loaded.
     *
     * @return Whether if the xml loading should be disabled. Default is false.
     */
    public boolean isAdditionalPageXmlLoadingDisabled() {
        return false;
    }

    public void addAdditionalPageMarkerValue(String key, String additionalPageMarkerValue) {
        this.additionalPageMarkerValues.put(key, additionalPageMarkerValue);
    }

    public Map<String, String> getAdditionalPageMarkerValues() {
        return this.additionalPageMarkerValues;
    }

}
