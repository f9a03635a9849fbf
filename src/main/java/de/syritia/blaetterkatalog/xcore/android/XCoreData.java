/*
 * Carries two string-to-string maps, translations and app settings, across an Android Parcel.
 * writeToParcel writes translations first and appSettings second, and the private parcel
 * constructor reads them back in that same order through getSafeHashMap, so the two orders must
 * stay in step. A map that reads back as null becomes an empty HashMap, so neither field is ever
 * null. The getters return the stored maps themselves.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class XCoreData implements Parcelable {

    private final Map<String, String> translations;
    private final Map<String, String> appSettings;

    private HashMap<String, String> getSafeHashMap(Parcel parcel) {
        HashMap<String, String> hashMap;
        // The class loader passed here is the one used to resolve the map's entries, which are
        // plain Strings.
        hashMap = parcel.readHashMap(HashMap.class.getClassLoader());
        if (hashMap == null)
            hashMap = new HashMap<>();
        return hashMap;
    }

    public Map<String, String> getAppSettings() {
        return appSettings;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }

    public static final Creator<XCoreData> CREATOR = new Creator<XCoreData>() {
        @Override
        public XCoreData createFromParcel(Parcel parcel) {
            return new XCoreData(parcel);
        }

        @Override
        public XCoreData[] newArray(int i) {
            return new XCoreData[i];
        }
    };

    @Override
    public int describeContents() {
        // Neither map contains file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeMap(translations);
        parcel.writeMap(appSettings);
    }

    public XCoreData() {
        translations = new HashMap<>();
        appSettings = new HashMap<>();
    }

    private XCoreData(Parcel parcel) {
        // Must read in the same order as writeToParcel, otherwise translations and settings would
        // come back swapped.
        translations = getSafeHashMap(parcel);
        appSettings = getSafeHashMap(parcel);
    }
}
