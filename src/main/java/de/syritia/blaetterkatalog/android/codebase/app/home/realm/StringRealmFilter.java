/*
 * Limits a Realm query to objects whose named String field equals the given value, through a
 * single equalTo condition.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

public class StringRealmFilter implements RealmFilter {

    private final String mFieldName;
    private final String mValue;


    public StringRealmFilter(String fieldName, String value) {
        this.mFieldName = fieldName;
        this.mValue = value;
    }

    @Override
    public void applyFilter(RealmQuery query) {
        query.equalTo(mFieldName, mValue);
    }
}
