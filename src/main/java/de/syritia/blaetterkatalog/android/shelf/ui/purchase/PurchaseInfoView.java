package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;

/**
 * The content of the purchase dialog of an edition: its name and one button per product it can be bought with.
 * Choosing a product starts the purchase of it and closes the dialog.
 */
public class PurchaseInfoView extends LinearLayout {

    private final PurchaseView purchaseView;

    public PurchaseInfoView(Context context, PurchaseView purchaseView) {
        super(context);
        this.purchaseView = purchaseView;
        setOrientation(VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Fills the view with the element's products.
     *
     * @param element the edition to buy
     * @param dialog  the dialog showing this view; dismissed once a product is chosen
     */
    public void bind(final CatalogElement element, final Dialog dialog) {
        removeAllViews();
        TextView headline = new TextView(getContext());
        headline.setText(element.getName());
        addView(headline);

        List<Product> products = element.getProducts();
        if (products == null) {
            return;
        }
        for (final Product product : products) {
            if (product.getInfo() != null && !product.getInfo().isEmpty()) {
                TextView info = new TextView(getContext());
                info.setText(product.getInfo());
                addView(info);
            }
            Button button = new Button(getContext());
            button.setText(product.getTitle() != null ? product.getTitle() : product.getProdIdent());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseView.showDialog(product, element, false);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            addView(button);
        }
    }
}
