/*
 * Turns off the shared animate flag on CartItemListCallback's companion as soon as the user starts
 * dragging the list, then passes the event on to the base listener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import androidx.recyclerview.widget.RecyclerView;

public final class CartListScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 1 = SCROLL_STATE_DRAGGING
        if (newState == 1) {
            CartItemListCallback.Companion companion = CartItemListCallback.companionInstance;
            if (companion.getAnimate()) {
                companion.setAnimate(false);
            }
        }

        super.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * Package-private, so only code in this package can create it; CartListUi.handleInitial
     * creates a new one on each call.
     */
    CartListScrollListener() {
    }
}
