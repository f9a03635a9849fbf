package app.login.security;

/**
 * What went wrong with a login or an authenticated shelf request: no answer from the server
 * ({@link #HTTP_ERROR}), an answer that could not be read ({@link #PARSE_ERROR}) or an error
 * the server answered with ({@link #ERROR_IN_RESPONSE}). The detail is an {@link app.login.ErrorCode}.
 */
public enum LoginErrorType {
    HTTP_ERROR,
    PARSE_ERROR,
    ERROR_IN_RESPONSE
}
