/*
 * Favorite holder variant that changes only the cover sizes: a fixed cover width of 60 dp and a
 * cover maximum width of 800 dp. Both are converted to pixels with the display metrics and
 * rounded. Binding, wrapper handling and download state come from FavoriteElementViewHolder
 * unchanged.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;
import app.login.security.SecurityService;

public class LargeFavoriteViewHolder extends FavoriteElementViewHolder {

    public LargeFavoriteViewHolder(View itemView, ShelfElementViewHolder.ElementListener listener, StringLookup stringLookup,
                                   Settings settings, SecurityService securityService,
                                   boolean canStore, boolean canOpenSample) {
        super(itemView, listener, stringLookup, settings, securityService, canStore, canOpenSample);
    }


    @Override
    protected int getCoverWidth() {
        return Math.round(DisplayUtils.dpToPx(60, itemView.getResources().getDisplayMetrics()));
    }

    @Override
    protected int getCoverMaxWidth() {
        return Math.round(DisplayUtils.dpToPx(800, itemView.getResources().getDisplayMetrics()));
    }
}
