package de.syritia.blaetterkatalog.android.cfl.oauth.event;

/**
 * Posted on the bus when the OAuth access token was stored or removed
 * (see {@code login.handler.OAuthLogoutHandler}), so feeds depending on it reload.
 */
public class OAuthChangedEvent {

    public OAuthChangedEvent() {
    }
}
