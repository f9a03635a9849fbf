/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * Marker interface of model classes that do not extend RealmObject.
 */
package io.realm;

public interface RealmModel {
}
