package login.api;

/**
 * Logs in and out against the configured server (BKBO or OAuth) and keeps the credentials
 * of the last successful login. Results go to the {@link LoginListener}.
 */
public interface LoginHandler {
    /**
     * The credentials kept after the last successful login, or {@code null} if there are none.
     */
    Credentials2 loadCredentials();

    void login(Credentials2 credentials);

    void logout();

    void setListener(LoginListener listener);
}
