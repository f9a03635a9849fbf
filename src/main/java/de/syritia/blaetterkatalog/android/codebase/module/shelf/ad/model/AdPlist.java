/*
 * Holds the fields of one ad plist as a mutable bean that can travel inside an Intent through
 * Parcelable. The service fills it field by field from a parsed plist, sets the updated and local
 * flags, and sends it as a broadcast extra. toString renders the same fields as JSON-style text
 * for logging.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdPlist implements Parcelable {

    /**
     * Set by the loaders to whether this plist's version is higher than the version the caller
     * already knows; a freshly constructed instance starts as true.
     */
    private boolean updated;
    private boolean local;

    private int version;
    private String type;
    private String link;
    private String adGraphic;
    private String url;
    private String data;

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAdGraphic() {
        return adGraphic;
    }

    public String getData() {
        return data;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setAdGraphic(String adGraphic) {
        this.adGraphic = adGraphic;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Values are joined without escaping. A null field prints as the quoted text "null", so a
     * missing type gives "type": "null", and a quote inside data would break the JSON shape.
     */
    @Override
    public String toString() {



        String plistAsJson = "{" + "\n";
        plistAsJson = plistAsJson + "	\"AdPlist\": {" + "\n";
        plistAsJson = plistAsJson + "		\"version\": " + getVersion()+",\n";
        plistAsJson = plistAsJson + "		\"type\": \"" + getType()+"\",\n";
        plistAsJson = plistAsJson + "		\"link\": \"" + getLink()+"\",\n";
        plistAsJson = plistAsJson + "		\"ad-graphic\": \"" + getAdGraphic()+"\",\n";
        plistAsJson = plistAsJson + "		\"url\": \"" + getUrl()+"\",\n";
        plistAsJson = plistAsJson + "		\"data\": \"" + getData()+"\"\n";
        plistAsJson = plistAsJson + "	}\n}";
        return plistAsJson;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the private Parcel constructor exactly; booleans are stored as
     * single bytes, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (updated?1:0));
        dest.writeByte((byte) (local?1:0));
        dest.writeInt(version);
        dest.writeString(type);
        dest.writeString(link);
        dest.writeString(adGraphic);
        dest.writeString(url);
        dest.writeString(data);
    }

    public static final Creator<AdPlist> CREATOR = new Creator<AdPlist>() {
        @Override
        public AdPlist createFromParcel(Parcel in) {
            return new AdPlist(in);
        }

        @Override
        public AdPlist[] newArray(int size) {
            return new AdPlist[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them; any nonzero byte counts as
     * true.
     */
    private AdPlist(Parcel in){
        updated = in.readByte() != 0;
        local = in.readByte() != 0;
        version = in.readInt();
        type = in.readString();
        link = in.readString();
        adGraphic = in.readString();
        url = in.readString();
        data = in.readString();
    }

    public AdPlist(){
        updated = true;
        local = false;
        version = 0;
        type = null;
        link = null;
        adGraphic = null;
        url = null;
        data = null;
    }
}
