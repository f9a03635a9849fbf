/*
 * Unchecked exception that carries only a message, with no cause.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.exception;

public class StateException extends RuntimeException {

    public StateException(final String message) {
        super(message);
    }
}
