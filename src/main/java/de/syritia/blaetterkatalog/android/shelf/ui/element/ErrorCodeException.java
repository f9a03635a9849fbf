/*
 * A ShelfException carrying an ErrorCode, with a message built as the code's key, " - ", and its
 * status line.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import app.login.ErrorCode;

public final class ErrorCodeException extends ShelfException {

    private final ErrorCode errorCode;

    /**
     * errorCode must not be null, because it is dereferenced before the field is assigned.
     */
    public ErrorCodeException(ErrorCode errorCode) {
        super(errorCode.getKey() + " - " + errorCode.getStatusLine());
        this.errorCode = errorCode;
    }

    public final ErrorCode getErrorCode() {
        return errorCode;
    }
}
