/*
 * Binds QueryFilter to RealmQuery for the filters in this package.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.QueryFilter;

import io.realm.RealmQuery;

public interface RealmFilter extends QueryFilter<RealmQuery> {
}
