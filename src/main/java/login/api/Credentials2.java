package login.api;

/**
 * A user name and password, as typed into the login form or as kept after a successful login.
 */
public interface Credentials2 {
    String getUsername();

    String getPassword();
}
