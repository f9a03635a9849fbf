/*
 * Keeps an enabled flag and a string value as a Realm object; Page2.copy uses copy to give each
 * copied page its own setting.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmObject;

public class Setting extends RealmObject {

    /**
     * Defaults to true for a new Setting, so copy sets it explicitly to carry a false value over
     * from the source.
     */
    private boolean enabled = true;
    private String value;

    public Setting() {
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Setting copy() {
        Setting s = new Setting();
        s.setEnabled(isEnabled());
        s.setValue(getValue());
        return s;
    }
}
