/*
 * Checked exception for a rejected setting value; both constructors format the key and value into
 * one message, and the second also keeps the underlying cause.
 */
package de.syritia.blaetterkatalog.android.codebase.app.errors;

public class InvalidSettingException extends Exception {

  private static String buildMessage(String key, String value) {
    return String.format("Provided value: '%s' for key: '%s' is invalid.", value, key);
  }

  public InvalidSettingException(String key, String value) {
    super(buildMessage(key, value));
  }

  public InvalidSettingException(String key, String value, Throwable cause) {
    super(buildMessage(key, value), cause);
  }
}
