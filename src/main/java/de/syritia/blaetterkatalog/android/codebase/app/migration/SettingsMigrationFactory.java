/*
 * Creates SettingsMigration instances for Dagger from three providers. get delegates to the static
 * provide, which asks each provider for its settings object, context and key mapper on every call
 * and builds a new migration. That migration's constructor reads the migration key array and
 * initialises Hawk.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsMigrationFactory implements Factory<SettingsMigration> {
	private final Provider<Settings> settingsProvider;
	private final Provider<Context> contextProvider;
	private final Provider<SettingsKeyMapper> keyMapperProvider;


	public SettingsMigrationFactory(Provider<Settings> settingsProvider, Provider<Context> contextProvider, Provider<SettingsKeyMapper> keyMapperProvider) {
		this.settingsProvider = settingsProvider;
		this.contextProvider = contextProvider;
		this.keyMapperProvider = keyMapperProvider;
	}


	@Override
	public SettingsMigration get() {
		return provide(settingsProvider, contextProvider, keyMapperProvider);
	}


	/**
	 * A static entry point that stores the providers without resolving them; nothing is fetched
	 * until get or provide runs.
	 */
	public static SettingsMigrationFactory create(Provider<Settings> settingsProvider, Provider<Context> contextProvider, Provider<SettingsKeyMapper> keyMapperProvider) {
		return new SettingsMigrationFactory(settingsProvider, contextProvider, keyMapperProvider);
	}


	public static SettingsMigration provide(Provider<Settings> settingsProvider, Provider<Context> contextProvider, Provider<SettingsKeyMapper> keyMapperProvider) {
		return new SettingsMigration(settingsProvider.get(), contextProvider.get(), keyMapperProvider.get());
	}
}
