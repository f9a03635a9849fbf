package de.syritia.blaetterkatalog.xcore.android.ui;

import de.syritia.blaetterkatalog.xcore.ApplicationConfig;

/**
 * The configuration a catalog is opened with; wraps the engine's {@link ApplicationConfig},
 * which the {@link de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender}s extend.
 */
public class CatalogConfig {

    private final ApplicationConfig applicationConfig;

    public CatalogConfig(ApplicationConfig applicationConfig) {
        this.applicationConfig = applicationConfig;
    }

    public ApplicationConfig getApplicationConfig() {
        return applicationConfig;
    }
}
