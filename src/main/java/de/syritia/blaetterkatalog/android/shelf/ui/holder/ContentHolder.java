/*
 * Immutable wrapper around one Element2 content value; the constructor stores the reference as
 * given, null included.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class ContentHolder {

    private final Element2 content;

    public ContentHolder(Element2 content) {
        this.content = content;
    }

    public Element2 getContent() {
        return content;
    }
}
