/*
 * Unchecked exception that carries no message or state of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

public class ShelfException extends RuntimeException {
}
