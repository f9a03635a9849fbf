/*
 * Unchecked exception for image failures; it carries a message and, optionally, the underlying
 * cause.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.exception;

public class ImageException extends RuntimeException{

    public ImageException(final String message) {
        super(message);
    }

    public ImageException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
