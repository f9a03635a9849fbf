/*
 * Records a version's name, build, signature and a long timestamp as a Realm object; copy returns
 * a new Version with all four values and is used by Page2.copy.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmObject;

public class Version extends RealmObject {

    /**
     * A primitive long, so an unset timestamp reads as 0 and is copied as 0.
     */
    private long timestamp;
    private String name;
    private String signature;
    private String build;

    public Version() {
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public String getBuild() {
        return build;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public Version copy() {
        Version v = new Version();
        v.setName(getName());
        v.setBuild(getBuild());
        v.setTimestamp(getTimestamp());
        v.setSignature(getSignature());
        return v;
    }
}
