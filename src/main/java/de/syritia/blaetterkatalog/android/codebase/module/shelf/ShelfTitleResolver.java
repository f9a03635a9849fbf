/*
 * Chooses which URL an element shows as its title and whether that title is shown.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import app.login.security.SecurityService;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;

public class ShelfTitleResolver {

    private SecurityService settingsStore;
    private boolean enabled;

    public ShelfTitleResolver(SecurityService settingsStore, boolean enabled) {
        this.settingsStore = settingsStore;
        this.enabled = enabled;
    }

    /**
     * True only for a CatalogElement with at least one product.
     */
    private static boolean hasSections(Element2 element) {
        return element instanceof CatalogElement && ((CatalogElement) element).getProducts() != null
                && ((CatalogElement) element).getProducts().size() > 0;
    }

    private boolean isSectionSubtitleVisible(Element2 element) {
        return hasSections(element) && element.isPurchased();
    }

    /**
     * Any user who is not active counts as restricted.
     */
    private boolean isRestrictedUser() {
        return !settingsStore.getCurrentSession().getUser().isActive();
    }

    /**
     * The preview URL is returned only when the preview URL is non-empty, the element is not
     * offline, the resolver is enabled, no section subtitle is visible, the element is not public,
     * and the element has sections or the user is restricted. In every other case the catalog URL
     * is returned.
     */
    public String getDisplayTitle(Element2 element) {
        if ((element.getPreviewUrl() != null) && (!element.getPreviewUrl().isEmpty()) && !element.isAvailableOffline() && this.enabled && !isSectionSubtitleVisible(element) && !element.isPublic()) {
            if (!hasSections(element) && !isRestrictedUser()) {
                return element.getCatalogUrl();
            } else {
                return element.getPreviewUrl();
            }
        }

        return element.getCatalogUrl();
    }

    public boolean shouldShowTitle(Element2 element) {
        // True exactly when getDisplayTitle returns the preview URL. Because of short-circuiting,
        // the security service is consulted only when every earlier check passes and the element
        // has no sections.
        return (element.getPreviewUrl() != null) && (!element.getPreviewUrl().isEmpty()) && !element.isAvailableOffline() && this.enabled && !isSectionSubtitleVisible(element) && !element.isPublic() && (hasSections(element) || isRestrictedUser());
    }
}
