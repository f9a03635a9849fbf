package de.syritia.blaetterkatalog.xcore.android.ui;

import android.os.Build;

import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

import java.util.Set;

/**
 * Creates the {@link CatalogConfig} of a catalog: a new {@link ApplicationConfig} set up from the app settings,
 * then handed through every {@link XCoreCatalogConfigExtender}.
 */
public class CatalogConfigProvider {

    private final Set<XCoreCatalogConfigExtender> xCoreCatalogConfigExtenders;
    private final String lastPageId;
    private final XCoreAppSettings xCoreAppSettings;
    private boolean pdfPreferLevel;

    public CatalogConfigProvider(Set<XCoreCatalogConfigExtender> xCoreCatalogConfigExtenders, String lastPageId, XCoreAppSettings xCoreAppSettings) {
        this.xCoreCatalogConfigExtenders = xCoreCatalogConfigExtenders;
        this.lastPageId = lastPageId;
        this.xCoreAppSettings = xCoreAppSettings;
    }

    public void setPdfPreferLevel(boolean pdfPreferLevel) {
        this.pdfPreferLevel = pdfPreferLevel;
    }

    public CatalogConfig provideCatalogConfig() {
        ApplicationConfig applicationConfig = new ApplicationConfig();
        applicationConfig.setCatalogIdentifier(xCoreAppSettings.getCatalogIdentifier());
        applicationConfig.setStartPageId(lastPageId);
        applicationConfig.setPreferLevelPDF(pdfPreferLevel);
        // pages are rendered from PDF with android.graphics.pdf.PdfRenderer (API 21)
        applicationConfig.setPDFRenderPossible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        CatalogConfig catalogConfig = new CatalogConfig(applicationConfig);
        if (xCoreCatalogConfigExtenders != null) {
            for (XCoreCatalogConfigExtender extender : xCoreCatalogConfigExtenders) {
                catalogConfig = extender.extend(catalogConfig);
            }
        }
        return catalogConfig;
    }
}
