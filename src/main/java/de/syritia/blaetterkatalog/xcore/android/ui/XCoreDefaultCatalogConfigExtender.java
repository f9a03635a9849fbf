/*
 * Writes app-wide defaults into a CatalogConfig's application config: the background colours and
 * fade speed, the fly-in time, the screen density, link and active-link colours taken from Android
 * colour resources, a legacy search highlight URL when the settings ask for it, and a fill
 * rectangle colour. It changes the passed config in place and returns that same object, not a
 * copy.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.util.ColorUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

public class XCoreDefaultCatalogConfigExtender implements XCoreCatalogConfigExtender {
    private final Context context;
    private final XCoreAppSettings xCoreAppSettings;

    public XCoreDefaultCatalogConfigExtender(Context context, XCoreAppSettings xCoreAppSettings) {
        this.context = context;
        this.xCoreAppSettings = xCoreAppSettings;
    }

    @Override
    public CatalogConfig extend(CatalogConfig config) {

        // Resolved through the stored Context, so the colour follows that Context's resources.
        config.getApplicationConfig().setInitialBackgroundColor(ContextCompat.getColor(context, R.color.catalogBackgroundColor));
        config.getApplicationConfig().setDestinationBackgroundColor(Color.parseColor("#AAAAAA"));
        config.getApplicationConfig().setBackgroundColorFadeInSpeed(0.005);
        config.getApplicationConfig().setFlyInTime(30);
        // Android display density is the scale factor over 160 dpi, for example 2.0 on an xhdpi
        // screen.
        config.getApplicationConfig().setDensity(context.getResources().getDisplayMetrics().density);

        int linkColor = ContextCompat.getColor(context, R.color.link_color);
        // The resource colour is a packed ARGB int with alpha in the top byte, but it is passed
        // here as separate red, green, blue and alpha arguments in that order.
        config.getApplicationConfig().setLinkColor(ColorUtils.redComponent(linkColor), ColorUtils.greenComponent(linkColor),
                ColorUtils.blueComponent(linkColor), ColorUtils.alphaComponent(linkColor));

        int linkActiveColor = ContextCompat.getColor(context, R.color.link_highlight_color);
        config.getApplicationConfig().setLinkActiveColor(ColorUtils.redComponent(linkActiveColor), ColorUtils.greenComponent(linkActiveColor),
                ColorUtils.blueComponent(linkActiveColor), ColorUtils.alphaComponent(linkActiveColor));

        // When the flag is false, the config's existing highlight URL is left unchanged.
        if (xCoreAppSettings.isLegacySearchHighlightUrl()) {
            config.getApplicationConfig().setSearchHighlightUrl("details.php?search_session=(*search_session*)&page=(*page_id*)");
        }

        // %08x prints the int as eight lowercase hex digits, alpha first, treating it as unsigned;
        // opaque red 0xFFFF0000 becomes "#ffff0000".
        String fillRectColor = String.format("#%08x", ContextCompat.getColor(context, R.color.fill_rect_color));
        if (!fillRectColor.isEmpty()) {
            config.getApplicationConfig().setFillRectColor(fillRectColor);
        }

        return config;
    }
}
