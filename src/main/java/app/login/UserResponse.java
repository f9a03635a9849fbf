/*
 * Holds the User given at construction in a private final field.
 */
package app.login;

public class UserResponse {

  private final User user;

  public UserResponse(final User user) {
    this.user = user;
  }
}
