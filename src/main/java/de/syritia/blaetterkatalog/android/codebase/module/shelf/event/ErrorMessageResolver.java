package de.syritia.blaetterkatalog.android.codebase.module.shelf.event;

import android.content.Context;

import app.login.security.LoginErrorType;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfSource;

/**
 * Resolves error messages depending on the error the server returns
 */

public class ErrorMessageResolver {

    private final ShelfSource service;

    public ErrorMessageResolver(final ShelfSource service) {
        this.service = service;
    }


    /**
     * Loads the string resource named 'bkbo_error_' + the catalog's string lookup,
     * falling back to a generic message for the error type.
     *
     * @param context context used to look up the resources
     * @param service source holding the catalog and the error type
     * @return The string loaded or an empty one as fallback
     */
    public static String getErrorMessage(final Context context, ShelfSource service) {
        String errorCode = service.getCatalog().getKey();
        int res = context.getResources().getIdentifier("bkbo_error_" + errorCode, "string", context.getPackageName());
        if (res != 0)
            return context.getString(res);
        if (service.getShelf() == LoginErrorType.HTTP_ERROR || service.getShelf() == LoginErrorType.PARSE_ERROR) {
            res = context.getResources().getIdentifier("bkbo_error_bk40005", "string", context.getPackageName());
            if (res != 0)
                return context.getString(res);
        }
        else if (service.getShelf() == LoginErrorType.ERROR_IN_RESPONSE) {
            res = context.getResources().getIdentifier("bkbo_error_bk20003", "string", context.getPackageName());
            if (res != 0)
                return context.getString(res);
        }
        return "";
    }

    public ShelfSource getService() {
        return service;
    }
}
