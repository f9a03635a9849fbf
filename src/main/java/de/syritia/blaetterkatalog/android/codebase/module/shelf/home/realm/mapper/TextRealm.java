package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Special realm-object to store simple text-values inside a realm.
 */
@SuppressWarnings("unused")
public class TextRealm extends RealmObject {

    /**
     * setValue and getValue read and write this field. There is no primary key, so equal texts can
     * be stored as separate objects.
     */
    private String name;

    public TextRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getValue() {
        return realmGetValue();
    }

    public void setValue(String value) {
        realmSetValue(value);
    }

    public String realmGetValue() {
        return name;
    }

    public void realmSetValue(String value) {
        this.name = value;
    }
}
