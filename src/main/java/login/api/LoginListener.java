package login.api;

import login.api.result.LoginResult;

/**
 * Told by a {@link LoginHandler} how a login or logout went.
 */
public interface LoginListener {
    void onLoginSuccess(Credentials2 credentials);

    void onLoginFailure(LoginResult result);

    void onLogout();
}
