/*
 * Declares a Realm library module that covers all model classes of this module.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public class CommonRealmModule extends BaseRealmModule {}
