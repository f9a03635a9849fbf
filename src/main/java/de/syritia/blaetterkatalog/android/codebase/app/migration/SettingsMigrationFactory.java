package de.syritia.blaetterkatalog.android.codebase.app.migration;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import e.c.c_2;

import i.a.a;

public final class SettingsMigrationFactory implements c_2<SettingsMigration> {
	private final a<Settings> settingsProvider;
	private final a<Context> contextProvider;
	private final a<SettingsKeyMapper> keyMapperProvider;


	public SettingsMigrationFactory(a<Settings> settingsProvider, a<Context> contextProvider, a<SettingsKeyMapper> keyMapperProvider) {
		this.settingsProvider = settingsProvider;
		this.contextProvider = contextProvider;
		this.keyMapperProvider = keyMapperProvider;
	}


	@Override
	public SettingsMigration get() {
		return provide(settingsProvider, contextProvider, keyMapperProvider);
	}


	public static SettingsMigrationFactory create(a<Settings> settingsProvider, a<Context> contextProvider, a<SettingsKeyMapper> keyMapperProvider) {
		return new SettingsMigrationFactory(settingsProvider, contextProvider, keyMapperProvider);
	}


	public static SettingsMigration provide(a<Settings> settingsProvider, a<Context> contextProvider, a<SettingsKeyMapper> keyMapperProvider) {
		return new SettingsMigration(settingsProvider.get(), contextProvider.get(), keyMapperProvider.get());
	}
}
