/*
 * A cart row view holder that, after the base binding, puts the item's price string into an
 * EditText as-is, without parsing or formatting it.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.View;
import android.widget.EditText;

import de.syritia.blaetterkatalog.xcore.android.R;

public final class CartListViewHolderPrice extends CartListViewHolder {
    private final EditText price;

    @Override
    public void bind(CartItem cartItem, boolean removed, boolean isDraggedItem) {
        super.bind(cartItem, removed, isDraggedItem);
        this.price.setText(cartItem.getPrice());
    }

    public CartListViewHolderPrice(View groupView, CartListAdapter action) {
        super(groupView, action);
        // Looked up once per holder so that each bind can reuse it; the cast fails if the layout's
        // view is not an EditText.
        View priceView = groupView.findViewById(R.id.cart_item_price);
        this.price = (EditText)priceView;
    }
}
