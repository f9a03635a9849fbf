/*
 * Names a group of Download entries kept in a RealmList; copy rebuilds that list item by item so
 * the copy and the source share no Download objects.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model2;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Group extends RealmObject {

    private String name;
    /**
     * Starts as an empty list, but setDownloads can replace it with null, which copyDownloads
     * allows for.
     */
    private RealmList<Download> downloads = new RealmList<>();

    public Group() {
    }

    /**
     * Returns a new list of Download.copy results in source order; a null downloads field gives an
     * empty list, so a copied group always has a non-null list.
     */
    private RealmList<Download> copyDownloads() {
        RealmList<Download> clones = new RealmList<>();
        if (getDownloads() != null) {
            for (Download d : getDownloads()) {
                clones.add(d.copy());
            }
        }
        return clones;
    }

    public String getName() {
        return name;
    }

    public RealmList<Download> getDownloads() {
        return downloads;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDownloads(RealmList<Download> downloads) {
        this.downloads = downloads;
    }

    public Group copy() {
        Group g = new Group();
        g.setName(getName());
        g.setDownloads(copyDownloads());
        return g;
    }
}
