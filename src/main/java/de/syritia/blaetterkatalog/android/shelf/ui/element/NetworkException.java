/*
 * Thrown by EditionUrlResolver when an HTTP probe fails with an IOException.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

public final class NetworkException extends Exception {
}
