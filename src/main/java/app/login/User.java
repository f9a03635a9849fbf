package app.login;

public abstract class User {

  private String name;
  private String login;

  public String getName() {
    return name;
  }

  public String getLogin() {
    return login;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public abstract boolean isActive();

  /** The name the user logs in with. */
  public String getUserName() {
    return getLogin();
  }

  /** The password the user logged in with; none unless a login was made. */
  public String getUserPassword() {
    return null;
  }

  /** Whether there are credentials to send along with requests. */
  public boolean hasCredentials() {
    return getUserName() != null && !getUserName().isEmpty() && getUserPassword() != null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof User)) return false;

    User user = (User) o;

    if (getName() != null ? !getName().equals(user.getName()) : user.getName() != null) return false;
    if (getLogin() != null ? !getLogin().equals(user.getLogin()) : user.getLogin() != null) return false;
    return isActive() == user.isActive();

  }

  @Override
  public int hashCode() {
    int result = 31 + (getName() != null ? getName().hashCode() : 0);
    result = 31 * result + (getLogin() != null ? getLogin().hashCode() : 0);
    result = 31 * result + (isActive() ? 1231 : 1237);
    return result;
  }

  @Override
  public String toString() {
    return "User{" +
        "name='" + name + '\'' +
        '}';
  }
}
