/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * The field holding the primary key: copyToRealmOrUpdate/insertOrUpdate update the stored object with the same key; createObject(Class, key) sets it.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
