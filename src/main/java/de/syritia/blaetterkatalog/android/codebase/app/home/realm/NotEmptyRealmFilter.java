/*
 * Restricts a Realm query to objects whose named field is not empty.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

public class NotEmptyRealmFilter implements RealmFilter {
    private final String fieldName;

    public NotEmptyRealmFilter(String fieldName) {
        this.fieldName = fieldName;
    }


    /**
     * A null query, or a null or empty field name, makes applyFilter do nothing instead of adding
     * a condition.
     */
    private boolean canApplyFilter(RealmQuery query) {
        return query != null && fieldName != null && !fieldName.isEmpty();
    }

    @Override
    public void applyFilter(RealmQuery query) {
        if (canApplyFilter(query)) {
            query.isNotEmpty(fieldName);
        }
    }
}
