/*
 * Dagger factory that builds a DefaultLanguageContext from four providers: Context, Settings, a
 * File and the event Bus. Both get and newInstance pull a fresh value from every provider on each
 * call and construct a new DefaultLanguageContext, and nothing is cached here.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import com.squareup.otto.Bus;
import android.content.Context;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

import java.io.File;

public final class AppStateFactory implements Factory<DefaultLanguageContext> {
    private final Provider<Context> contextProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<File> fileProvider;
    private final Provider<Bus> eventBusProvider;

    public AppStateFactory(Provider<Context> provider, Provider<Settings> provider2, Provider<File> provider3, Provider<Bus> provider4) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
        this.fileProvider = provider3;
        this.eventBusProvider = provider4;
    }

    @Override
    public DefaultLanguageContext get() {
        return newInstance(this.contextProvider, this.settingsProvider, this.fileProvider, this.eventBusProvider);
    }

    public static AppStateFactory create(Provider<Context> provider, Provider<Settings> provider2, Provider<File> provider3, Provider<Bus> provider4) {
        return new AppStateFactory(provider, provider2, provider3, provider4);
    }

    public static DefaultLanguageContext newInstance(Provider<Context> provider, Provider<Settings> provider2, Provider<File> provider3, Provider<Bus> provider4) {
        // Providers are read in constructor-argument order: context, settings, file, then bus.
        return new DefaultLanguageContext(provider.get(), provider2.get(), provider3.get(), provider4.get());
    }
}
