/*
 * Turns a LoginResult into user-facing text by looking up Android string resources named after its
 * error code, with fallbacks chosen by error type.
 */
package app.login;

import android.content.Context;

import app.login.security.LoginErrorType;
import login.api.result.LoginResult;

public class ErrorMessages
{
    private final LoginResult error;

    public ErrorMessages(final LoginResult error)
    {
        this.error = error;
    }

    /**
     * Tries "bkbo_error_" plus the code's key first, e.g. BK21004 resolves "bkbo_error_bk21004";
     * getIdentifier returns 0 when no such string exists.
     */
    public static String getErrorMessage(final Context context, final LoginResult error)
    {
        final int resourceId = context.getResources().getIdentifier("bkbo_error_" + error.getErrorCode().getKey(), "string", context.getPackageName());
        if (resourceId != 0)
        {
            return context.getString(resourceId);
        }
        else if (error.getErrorType() == LoginErrorType.HTTP_ERROR || error.getErrorType() == LoginErrorType.PARSE_ERROR)
        {
            // HTTP and parse failures fall back to the bk40005 string.
            final int defaultResourceId = context.getResources().getIdentifier("bkbo_error_bk40005", "string", context.getPackageName());
            if (defaultResourceId != 0)
            {
                return context.getString(defaultResourceId);
            }
        }
        else if (error.getErrorType() == LoginErrorType.ERROR_IN_RESPONSE)
        {
            // Errors reported in the response fall back to the bk20001 string.
            final int defaultResourceId = context.getResources().getIdentifier("bkbo_error_bk20001", "string", context.getPackageName());
            if (defaultResourceId != 0)
            {
                return context.getString(defaultResourceId);
            }
        }

        // Reached for any other error type, or when the fallback resource is missing as well.
        return "";
    }

    public LoginResult getError()
    {
        return error;
    }
}
