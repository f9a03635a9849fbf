package login.di;

import android.content.Context;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import app.login.ErrorCategory;
import app.login.ErrorCode;
import app.login.ErrorMessages;
import app.login.UserResponse;
import app.login.security.SecurityService;
import de.syritia.blaetterkatalog.android.codebase.app.AppStateFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CacheDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.EventBusFactory;
import de.syritia.blaetterkatalog.android.codebase.app.FilesDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import login.api.LoginHandler;
import login.handler.LoginCredentials;
import login.handler.LogoutHandler;
import login.handler.OAuthLogoutHandler;
import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login and logout through the handler LoginModule picks, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Bus bus = EventBusFactory.create().get();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private StandInServer server;

    public class Events {
        @Subscribe public void on(UserResponse e) { events.add(e); }
        @Subscribe public void on(ErrorMessages e) { events.add(e); }
        @Subscribe public void on(ErrorCategory e) { events.add(e); }
    }

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bkboLoginFailsWithMappedErrorThenLogsInAndOut() throws Exception {
        AppSettings settings = new AppSettings(context, CacheDirectoryFactory.provide(context));
        SecurityService security = security(settings, LogoutHandler.class);
        String permissions = "http://localhost:18080/bkbo/getPermissions.do?groupId=10&pf=adr&udid=" + settings.getUdid();

        security.login(new LoginCredentials("abo@derwinzer.example", "falsch"));
        ErrorMessages failure = await(ErrorMessages.class);
        assertEquals(ErrorCode.BK20001, failure.getError().getErrorCode());
        assertEquals(context.getString(R.string.bkbo_error_bk20001), ErrorMessages.getErrorMessage(context, failure.getError()));

        security.login(new LoginCredentials("abo@derwinzer.example", "weinlese"));
        await(UserResponse.class);
        assertEquals("abo@derwinzer.example", security.getUserProvider().getUser().getLogin());
        assertTrue(get(permissions).contains("\"group_id\":\"10\""));

        security.logout();
        await(ErrorCategory.class);
        assertFalse(security.getUserProvider().getUser().isActive());
        waitFor(() -> !get(permissions).contains("\"group_id\":\"10\""));
    }

    @Test
    public void oauthLoginKeepsTheAccessTokenUntilLogout() throws Exception {
        AppSettings settings = new AppSettings(context, CacheDirectoryFactory.provide(context)) {
            @Override
            public String getRawString(String key, String defaultValue) {
                return "oauth.enabled".equals(key) ? "true" : super.getRawString(key, defaultValue);
            }
        };
        SecurityService security = security(settings, OAuthLogoutHandler.class);

        security.login(new LoginCredentials("leser@derwinzer.example", "falsch"));
        assertEquals(ErrorCode.BK20001, await(ErrorMessages.class).getError().getErrorCode());

        security.login(new LoginCredentials("leser@derwinzer.example", "rebstock"));
        await(UserResponse.class);
        waitFor(() -> token() != null);

        security.logout();
        await(ErrorCategory.class);
        assertNull(token());
    }

    private SecurityService security(AppSettings settings, Class<?> expectedHandler) {
        LoginHandler handler = LoginHandlerFactory.proxyLoginHandler(settings, bus, context,
                AppStateFactory.newInstance(() -> context, () -> settings, () -> FilesDirectoryFactory.provide(context), () -> bus),
                settings.getBoolean("login.enabled", "false"), settings.getBoolean("oauth.enabled", "false"));
        assertEquals(expectedHandler, handler.getClass());
        bus.register(new Events());
        return new SecurityService(handler, bus);
    }

    private String token() {
        return context.getSharedPreferences("BkSharedPreferences", 0).getString("OAUTH_ACCESS_TOKEN", null);
    }

    private <T> T await(Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        waitFor(() -> events.stream().filter(type::isInstance).findFirst().map(e -> found[0] = e).map(events::remove).orElse(false));
        return type.cast(found[0]);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
