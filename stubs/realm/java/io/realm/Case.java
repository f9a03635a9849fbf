/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
