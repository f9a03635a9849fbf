/*
 * Group element that behaves like GroupElement but reports type USER_GROUP.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public class UserGroupElement extends GroupElement {
    @Override
    public ElementType getType() {
        return ElementType.USER_GROUP;
    }
}
