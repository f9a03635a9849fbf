/*
 * Runnable that passes the token, the listener's dialog flag and its activity to the registrar's
 * server registration, on whatever thread runs it.
 */
package de.syritia.blaetterkatalog.android.codebase.app.push;

class TokenRegistrationTask implements Runnable {

  final TokenListener listener;
  final String token;

  TokenRegistrationTask(TokenListener listener, String token) {
    this.listener = listener;
    this.token = token;
  }

  @Override
  public void run() {
    listener.registrar.registerWithServer(token, listener.showDialog, listener.activity);
  }
}
