/*
 * Unchecked exception for domain-level failures, with an optional cause that keeps the underlying
 * error.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.exception;

public class DomainException extends RuntimeException {

    public DomainException(final String message) {
        super(message);
    }

    public DomainException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
