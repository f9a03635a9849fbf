/*
 * Builds LoginMenuItem instances for Dagger injection from one Provider per constructor argument.
 * get delegates to the static provideInstance, which asks each provider for a value once and
 * passes the results straight into a new LoginMenuItem. Every get therefore yields a fresh item
 * built from whatever the providers return at that moment. newInstance is a static shortcut for
 * the constructor. Providers are not checked for null here, so a null provider raises a
 * NullPointerException only when get runs.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.squareup.otto.Bus;

import app.login.security.SecurityService;

/**
 * The fields hold Provider objects rather than resolved values, so each lookup is deferred until
 * an item is requested, not done when the factory is built.
 */
public final class LoginMenuItemFactory implements Factory<LoginMenuItem> {
    private final Provider<BaseApplication> applicationProvider;
    private final Provider<ShelfActivity> activityProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<CatalogSession> localizerProvider;
    private final Provider<Bus> drawerListenerProvider;
    private final Provider<SecurityService> loginControllerProvider;

    public LoginMenuItemFactory(
            Provider<BaseApplication> applicationProvider,
            Provider<ShelfActivity> activityProvider,
            Provider<Settings> settingsProvider,
            Provider<CatalogSession> localizerProvider,
            Provider<Bus> drawerListenerProvider,
            Provider<SecurityService> loginControllerProvider) {
        this.applicationProvider = applicationProvider;
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
        this.localizerProvider = localizerProvider;
        this.drawerListenerProvider = drawerListenerProvider;
        this.loginControllerProvider = loginControllerProvider;
    }

    @Override
    public LoginMenuItem get() {
        return provideInstance(
                this.applicationProvider,
                this.activityProvider,
                this.settingsProvider,
                this.localizerProvider,
                this.drawerListenerProvider,
                this.loginControllerProvider);
    }

    public static LoginMenuItemFactory newInstance(
            Provider<BaseApplication> applicationProvider,
            Provider<ShelfActivity> activityProvider,
            Provider<Settings> settingsProvider,
            Provider<CatalogSession> localizerProvider,
            Provider<Bus> drawerListenerProvider,
            Provider<SecurityService> loginControllerProvider) {
        return new LoginMenuItemFactory(
                applicationProvider,
                activityProvider,
                settingsProvider,
                localizerProvider,
                drawerListenerProvider,
                loginControllerProvider);
    }

    /**
     * Being static, it builds an item from any set of providers without needing a factory
     * instance.
     */
    public static LoginMenuItem provideInstance(
            Provider<BaseApplication> applicationProvider,
            Provider<ShelfActivity> activityProvider,
            Provider<Settings> settingsProvider,
            Provider<CatalogSession> localizerProvider,
            Provider<Bus> drawerListenerProvider,
            Provider<SecurityService> loginControllerProvider) {
        // Java evaluates the arguments left to right, so the providers are called in constructor
        // order, application first and security service last. If one throws, the later providers
        // are not called and no item is created.
        return new LoginMenuItem(
                applicationProvider.get(),
                activityProvider.get(),
                settingsProvider.get(),
                localizerProvider.get(),
                drawerListenerProvider.get(),
                loginControllerProvider.get());
    }
}
