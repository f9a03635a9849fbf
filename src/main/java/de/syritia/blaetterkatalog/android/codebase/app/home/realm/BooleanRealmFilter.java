/*
 * Narrows a Realm query to objects whose named field equals the given Boolean, by adding a single
 * equalTo condition.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

public class BooleanRealmFilter implements RealmFilter {
    private final String mFieldName;
    private final Boolean mValue;


    public BooleanRealmFilter(String fieldName, Boolean value) {
        this.mFieldName = fieldName;
        this.mValue = value;
    }

    @Override
    public void applyFilter(RealmQuery query) {
        query.equalTo(mFieldName, mValue);
    }
}
