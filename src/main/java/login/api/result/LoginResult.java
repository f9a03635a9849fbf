package login.api.result;

import app.login.ErrorCode;
import app.login.security.LoginErrorType;

/**
 * A failed login: for which user, what kind of failure and the error code to show.
 */
public final class LoginResult {
    private final String user;
    private final LoginErrorType errorType;
    private final ErrorCode errorCode;

    private LoginResult(String user, LoginErrorType errorType, ErrorCode errorCode) {
        this.user = user;
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public static LoginResult create(String user, LoginErrorType errorType, ErrorCode errorCode) {
        return new LoginResult(user, errorType, errorCode);
    }

    public LoginErrorType getErrorType() {
        return this.errorType;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }
}
