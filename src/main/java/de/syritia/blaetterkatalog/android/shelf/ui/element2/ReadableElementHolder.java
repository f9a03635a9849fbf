/*
 * Extends the shelf element holder with a read button and a download control styled as a buy
 * button. After the base bind, it forces the download control visible with its buy label, titles
 * it with the first single-retail product, and then resets the read button. resetReadButton hides
 * the button and lets the read label take precedence over the preview label. A later price change
 * event replaces the download control text.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.ItemChanges;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfItemListener;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;

import java.util.List;

public class ReadableElementHolder extends ShelfElementHolder {
    private Button readButton;

    public ReadableElementHolder(View itemView, ShelfItemListener listener, StringLookup stringProvider, Settings settings, app.login.security.SecurityService securityService, Boolean previewSupported, Boolean purchaseSupported) {
        super(itemView, listener, stringProvider, settings, securityService, previewSupported, purchaseSupported);
        readButton = itemView.findViewById(R.id.read);
        readButton.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // The read button forwards to onElementInfoClick, whether it currently shows the read or
        // the preview label.
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onElementInfoClick(getElement());
                }
            }
        });
    }

    /**
     * Returns the first product flagged as single retail, in list order, or null when the element
     * is null, its product list is null, or no product passes that test.
     */
    private Product findFirstProduct(CatalogElement catalogElement) {
        Product r = null;
        if (catalogElement != null) {
            List<Product> p = catalogElement.getProducts();
            if (p != null) {
                for (Product product : p) {
                    if (product.isSingleRetail()) {
                        r = product;
                        break;
                    }
                }
            }
        }
        return r;
    }

    /**
     * INVISIBLE marks that no label has been applied since the last reset. A null button counts as
     * not hidden, so neither label is ever applied.
     */
    private boolean isReadButtonHidden() {
        return (readButton != null) && (readButton.getVisibility() == View.INVISIBLE);
    }

    /**
     * Runs after showReadButton, so the preview label appears only when the element is not
     * purchased and has a non-empty preview URL.
     */
    private void showPreviewButton() {
        if (isReadButtonHidden()) {
            if ((getElement().getPreviewUrl() != null) && !getElement().getPreviewUrl().isEmpty()) {
                readButton.setText(getStringProvider().getText(R.string.common_kiosk_button_preview));
                readButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showReadButton() {
        if (isReadButtonHidden()) {
            if (getElement().isPurchased()) {
                readButton.setText(getStringProvider().getText(R.string.common_kiosk_button_read));
                readButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bind(Shelf shelf, ElementItem item, ImageRepository imageRepository) {
        super.bind(shelf, item, imageRepository);

        // super.bind runs updateDownloadStatus, which may leave the control hidden; setting it
        // VISIBLE here overrides that for every element this holder binds.
        EditionDownloadControl downloadControl = getDownloadControl();
        downloadControl.showBuyLabel();
        downloadControl.setVisibility(View.VISIBLE);
        if (getElement() instanceof CatalogElement) {
            Product product = findFirstProduct((CatalogElement) getElement());
            if (product != null) {
                downloadControl.setButtonText(product.getTitle());
            }
        }

        resetReadButton();
    }

    /**
     * Hiding first clears any label left by a previous bind of this recycled holder. A button that
     * stays INVISIBLE still keeps its layout space.
     */
    public void resetReadButton() {
        if (readButton != null) {
            readButton.setVisibility(View.INVISIBLE);

            showReadButton();
            showPreviewButton();
        }
    }

    @Override
    public void onElementChanged(ItemChanges changes) {
        super.onElementChanged(changes);
        // The price value is cast to String and shown as the control's text, replacing the product
        // title set in bind.
        if (changes.hasKey("PRODUCT_PRICE_CHANGED")) {
            getDownloadControl().setButtonText((String) changes.get2("PRODUCT_PRICE_CHANGED"));
        }
    }
}
