/*
 * Checked exception whose message names the rejected value and its key.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.exception;

public class ValidationException extends Exception {

    public ValidationException(final String key, final String value) {
        super(buildMessage(key, value));
    }

    public ValidationException(final String key, final String value, final Throwable throwable) {
        super(buildMessage(key, value), throwable);
    }

    /**
     * The value comes first in the message: key "color" and value "x" give "Provided value: 'x'
     * for key: 'color' is invalid."
     */
    private static String buildMessage(final String key, final String value) {
        return String.format("Provided value: '%s' for key: '%s' is invalid.", value, key);
    }
}
