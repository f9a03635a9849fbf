/*
 * Sets the three package-visible fields of FeedbackFragment, one static setter each. These must
 * run before the fragment's view exists, since onViewCreated and send read resources and settings.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class FeedbackFragmentMembersInjector {

    public static void injectUseBkbo(FeedbackFragment instance, boolean useBkbo) {
        instance.useBkbo = useBkbo;
    }

    public static void injectResources(FeedbackFragment instance, CatalogSession resources) {
        instance.resources = resources;
    }

    public static void injectSettings(FeedbackFragment instance, Settings settings) {
        instance.settings = settings;
    }
}
