/*
 * Supplies a User through its single getUser method.
 */
package app.login;

public interface UserProvider {

  User getUser();
}
