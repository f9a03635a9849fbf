/*
 * Extends the parent holder with a wrapper view that is sized and toggled around the cover. Every
 * bind first hides the wrapper. It is shown again only by updateDownloadViews, once the element's
 * download status is none of requested, downloading or extracting. onMeasured narrows the wrapper
 * to the measured width minus one cover border on each side. Each helper checks for a missing
 * wrapper, so layouts without that view are left untouched.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import app.login.security.SecurityService;

public class FavoriteElementViewHolder extends ShelfElementHolder {

    /**
     * May be null when the inflated layout has no favorite_wrapper view; every use checks for
     * that.
     */
    private LinearLayout favoriteWrapper;

    public FavoriteElementViewHolder(View itemView, ElementListener listener, StringLookup stringResolver, Settings settings,
                                     SecurityService securityService,
                                     Boolean canStore, Boolean canOpenSample) {
        super(itemView, listener, stringResolver, settings, securityService, canStore, canOpenSample);

        favoriteWrapper = itemView.findViewById(R.id.favorite_wrapper);
    }

    private void hideFavorite2() {
        if (favoriteWrapper != null) {
            favoriteWrapper.setVisibility(View.GONE);
        }
    }

    private void setFavoriteWidth(int width) {
        if (favoriteWrapper != null) {
            ViewGroup.LayoutParams layoutParams = favoriteWrapper.getLayoutParams();
            // Removes one border on each side: a measured width of 300 px with a 4 px border gives
            // 300 − 8 = 292 px.
            layoutParams.width = width - (favoriteWrapper.getResources().getDimensionPixelSize(R.dimen.shelf_cover_border_width) * 2);
            favoriteWrapper.setLayoutParams(layoutParams);
        }
    }

    private void showFavorite2() {
        if (favoriteWrapper != null) {
            favoriteWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMeasured(int width, int height) {
        setFavoriteWidth(width);
    }

    @Override
    protected void updateDownloadViews() {
        super.updateDownloadViews();

        switch (getElement().getDownloadStatus()) {
            case REQUESTED:
            case DOWNLOADING:
            case EXTRACTING:
                hideFavorite2();
                break;
            default:
                showFavorite2();
                break;
        }
    }

    @Override
    public void bind(Shelf shelf, ElementItem item, ImageRepository imageRepository) {
        // Hidden before the parent binds so a recycled holder never shows the previous element's
        // wrapper.
        hideFavorite2();
        super.bind(shelf, item, imageRepository);
    }
}
