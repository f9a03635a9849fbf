/*
 * Declares a Realm library module that takes in every Realm model class of this library.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl;

import io.realm.annotations.RealmModule;

@RealmModule(library = true,
        allClasses = true)
public class CFLRealmModule {

}
