/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * Thrown when an object with an existing primary key value is created or copied in without update.
 */
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
