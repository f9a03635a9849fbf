/*
 * Dagger factory for ConfigurationValidator. create() returns one shared factory instance, and
 * get() delegates to the static provider, which builds a new validator on every call.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import dagger.internal.Factory;

public final class ConfigurationValidatorFactory implements Factory<ConfigurationValidator> {
    private static final ConfigurationValidatorFactory INSTANCE = new ConfigurationValidatorFactory();

    public static ConfigurationValidatorFactory create() {
        return INSTANCE;
    }

    public static ConfigurationValidator provideConfigurationValidator() {
        return new ConfigurationValidator();
    }

    @Override
    public ConfigurationValidator get() {
        return provideConfigurationValidator();
    }
}
