/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * Realm's generated model subclasses implement this; the in-memory store uses the model classes
 * themselves, so no object here is a proxy and the models' "instanceof RealmObjectProxy" checks are false.
 */
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
