/*
 * Combines several filters into one group, in which matching any one of them is enough.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

import java.util.List;

public class OrRealmFilter implements RealmFilter {
    private final List<RealmFilter> mFilters;

    public OrRealmFilter(List<RealmFilter> filters) {
        this.mFilters = filters;
    }

    @Override
    public void applyFilter(RealmQuery query) {
        // Group the filters, joined one by one with OR.
        query.beginGroup();
        for (int i = 0; i < mFilters.size(); i++) {
            mFilters.get(i).applyFilter(query);
            // The last filter gets no trailing or. For example, three filters a, b and c produce
            // a, or, b, or, c inside the group.
            if (i < mFilters.size() -1) {
                query.or();
            }
        }
        query.endGroup();
    }
}
