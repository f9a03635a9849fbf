package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

/**
 * Base of the app's Realm modules; the application configures Realm with the set of them.
 */
public abstract class BaseRealmModule {
}
