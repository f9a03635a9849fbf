/*
 * An immutable username/password pair, used both as login input and as the value loadCredentials
 * rebuilds from Hawk.
 */
package login.handler;

import login.api.Credentials2;

public class LoginCredentials implements Credentials2 {
    private final String username;
    private final String password;

    public LoginCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public String getUsername() {
        return this.username;
    }
}
