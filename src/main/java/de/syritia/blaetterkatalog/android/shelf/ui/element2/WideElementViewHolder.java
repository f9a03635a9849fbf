/*
 * Readable element holder whose only change is a larger cover maximum width of 600 dp, converted
 * to pixels with the display metrics and rounded. The constructor passes all its arguments to the
 * parent unchanged.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfItemListener;
import app.login.security.SecurityService;

public class WideElementViewHolder extends ReadableElementHolder {

    public WideElementViewHolder(View itemView, ShelfItemListener listener, StringLookup stringLookup,
                                 Settings settings, SecurityService securityService,
                                 Boolean canStore, Boolean canOpenSample) {
        super(itemView, listener, stringLookup, settings, securityService, canStore, canOpenSample);
    }

    @Override
    protected int getCoverMaxWidth() {
        // Math.round is applied to the float pixel value, so a fractional result rounds to the
        // nearest pixel rather than truncating.
        return Math.round(DisplayUtils.dpToPx(600, itemView.getResources().getDisplayMetrics()));
    }
}
