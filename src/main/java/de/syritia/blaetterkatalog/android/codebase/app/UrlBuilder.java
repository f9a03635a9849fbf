/*
 * Turns a relative path template into an absolute path under a base directory, filling in
 * placeholders from the current catalog session's selections.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.io.File;

public class UrlBuilder {
    private final File baseDirectory;
    private final CatalogSession languageContext;
    private final Settings settings;

    public UrlBuilder(File base, CatalogSession language, Settings settings) {
        this.baseDirectory = base;
        this.languageContext = language;
        this.settings = settings;
    }

    public String buildUrl(String raw, boolean passDirectory) {
        String result = null;

        if (this.baseDirectory != null && this.languageContext != null) {
            String updatedUrl = raw;
            String prefix;

            if (this.languageContext.getSettings() != null && this.languageContext.getSettings().getDefaultCatalog() != null) {
                updatedUrl = updatedUrl.replace("{catalog-language}", this.languageContext.getSettings().getDefaultCatalog().getCode());
            }

            if (this.languageContext.getLanguageRepository() != null && this.languageContext.getLanguageRepository().getDefaultLanguage() != null) {
                updatedUrl = updatedUrl.replace("{display-language}", this.languageContext.getLanguageRepository().getDefaultLanguage().getCode());
            }

            if (this.languageContext.getCatalogIndex() != null && this.languageContext.getCatalogIndex().getSelectedGroup() != null) {
                updatedUrl = updatedUrl.replace("{targetgroup}", this.languageContext.getCatalogIndex().getSelectedGroup().getCode());
            }

            if (passDirectory) {
                prefix = "file://";

            } else {
                prefix = "";
            }

            // A leading slash is added when missing, so the relative part joins the base path with
            // a separator.
            if (!updatedUrl.startsWith("/")) {
                updatedUrl = "/" + updatedUrl;
            }

            result = prefix + this.baseDirectory.getAbsolutePath() + updatedUrl;
        }

        return result;
    }
}
