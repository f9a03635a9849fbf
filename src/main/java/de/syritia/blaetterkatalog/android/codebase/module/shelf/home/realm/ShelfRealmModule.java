/*
 * Declares a Realm library module that includes every Realm model class of this library and builds
 * on BaseRealmModule.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public class ShelfRealmModule extends BaseRealmModule {
}
