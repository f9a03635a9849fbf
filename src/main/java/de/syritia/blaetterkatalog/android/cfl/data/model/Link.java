/*
 * A Realm-stored link holding label, href and type strings, with Lombok accessors; copy() builds a
 * new Link carrying the same three values.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmObject;

import lombok.Getter;
import lombok.Setter;

public class Link extends RealmObject {

    @Getter
    @Setter
    private String label;

    @Getter
    @Setter
    private String href;

    @Getter
    @Setter
    private String type;

    public Link copy() {
        Link link = new Link();

        link.setLabel(getLabel());
        link.setHref(getHref());
        link.setType(getType());

        return link;
    }

}
