/*
 * Contract for side-menu entries: validity, target URL, label and icon resource.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.sidemenu;

public interface SidemenuItem {
    boolean isValid();

    String getUrl();

    String getLabel();

    int getIconResId();
}
