/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * Backlinks field (RealmResults of the objects linking here through the named field). The in-memory
 * store does not compute backlinks: such a field is not stored and keeps what the object holds.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LinkingObjects {
    String value() default "";
}
