package app.login.security.user;

import app.login.User;

/**
 * The user while nobody is logged in.
 */
public class AnonymousUser extends User {

  @Override
  public boolean isActive() {
    return false;
  }
}
