package app.login.security;

import timber.log.Timber;

import com.squareup.otto.Bus;

import app.login.BooleanValue;
import app.login.ErrorCategory;
import app.login.ErrorMessages;
import app.login.User;
import app.login.UserProvider;
import app.login.UserResponse;
import app.login.security.user.AnonymousUser;

import login.api.Credentials2;
import login.api.LoginHandler;
import login.api.LoginListener;
import login.api.result.LoginResult;

/**
 * The app's login state: who is logged in, login and logout through the configured
 * {@link LoginHandler}, and the bus events that tell the screens about it:
 * {@link BooleanValue} when a login ({@code true}) or logout ({@code false}) starts,
 * {@link UserResponse} after a login, {@link ErrorMessages} when a login failed and
 * {@link ErrorCategory} after a logout.
 * <p>
 * The state is the credentials the handler keeps after a successful login, so every
 * instance of this service sees the same user.
 */
public class SecurityService {

    private final LoginHandler loginHandler;
    private final Bus eventBus;
    private final UserProvider userProvider = new UserProvider() {
        @Override
        public User getUser() {
            return currentUser();
        }
    };

    public SecurityService(LoginHandler loginHandler, Bus eventBus) {
        this.loginHandler = loginHandler;
        this.eventBus = eventBus;
        this.loginHandler.setListener(new LoginListener() {
            @Override
            public void onLoginSuccess(Credentials2 credentials) {
                User user = credentials != null ? new CredentialsUser(credentials) : currentUser();
                SecurityService.this.eventBus.post(new UserResponse(user));
            }

            @Override
            public void onLoginFailure(LoginResult result) {
                SecurityService.this.eventBus.post(new ErrorMessages(result));
            }

            @Override
            public void onLogout() {
                Timber.d("Logout acknowledged by the server.");
            }
        });
    }

    /**
     * Gives the current user: an {@link AnonymousUser} while nobody is logged in.
     */
    public UserProvider getUserProvider() {
        return userProvider;
    }

    /** Same as {@link #getUserProvider()}. */
    public UserProvider getSession() {
        return userProvider;
    }

    /** Same as {@link #getUserProvider()}. */
    public UserProvider getCurrentSession() {
        return userProvider;
    }

    /** Same as {@link #getUserProvider()}. */
    public UserProvider getContextHolder() {
        return userProvider;
    }

    /**
     * Starts a login; the outcome arrives on the bus.
     */
    public void login(Credentials2 credentials) {
        eventBus.post(new BooleanValue(true));
        loginHandler.login(credentials);
    }

    /**
     * Logs the current user out (the handler forgets the stored credentials and tells the
     * server) and announces it on the bus if somebody was logged in.
     */
    public void logout() {
        boolean wasLoggedIn = currentUser().isActive();
        if (wasLoggedIn) {
            eventBus.post(new BooleanValue(false));
        }
        loginHandler.logout();
        if (wasLoggedIn && !currentUser().isActive()) {
            eventBus.post(new ErrorCategory());
        }
    }

    private User currentUser() {
        Credentials2 credentials = loginHandler.loadCredentials();
        if (credentials == null || credentials.getUsername() == null || credentials.getUsername().isEmpty()) {
            return new AnonymousUser();
        }
        return new CredentialsUser(credentials);
    }

    /**
     * The logged-in user, named by the credentials the login was made with.
     */
    private static final class CredentialsUser extends User {
        private final String password;

        CredentialsUser(Credentials2 credentials) {
            setName(credentials.getUsername());
            setLogin(credentials.getUsername());
            this.password = credentials.getPassword();
        }

        public String getPassword() {
            return password;
        }

        @Override
        public String getUserPassword() {
            return password;
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }
}
