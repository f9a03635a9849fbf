/*
 * Declares the cart contract the UI layer works against: adding articles, reading, editing and
 * removing cart items, building the cart URL from form entries and items, and supplying labels.
 * The two nested callbacks let the host react to cart clicks and hand over a FragmentManager when
 * asked, instead of the handler holding one.
 */
package de.syritia.blaetterkatalog.xcore.android.api.handler;

import androidx.fragment.app.FragmentManager;

import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartItem;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;

import java.util.ArrayList;

public interface CartHandler {

    void addFormEntries();

    void clearCartItems();

    void editAmount(int position, String amount);

    String getAdd2CartTarget();

    CartItem getCartItem(String id);

    ArrayList<CartItem> getCartItems();

    ArrayList<CartItem> getCartItemsWithTestCartItems();

    String getCartListTitle();

    String getCartUrl(ArrayList<CartFormItem> formItems, ArrayList<CartItem> items);

    ArrayList<CartFormItem> getFormEntries();

    String getLabelAdd();

    String getLabelAddToCart();

    String getLabelCancel();

    /**
     * The module's add2cart list listener calls this with a null StringMap and multipleAdd false,
     * so implementations have to accept a null map.
     */
    void handleAdd2Cart(String articleNumber, StringMap stringMap, boolean multipleAdd);

    void openCart();

    void removeItemFromCart(String id);

    void setAdd2CartTarget(String add2CartTarget);

    void setCartClickedHandler(CartClickedHandler cartClickedHandler);

    void setFragmentManagerProvider(FragmentManagerProvider provider);

    void setUpdateCartBadgeListener(CartFragment.OnCartBadgeUpdateListener listener);

    void updateItemFromCart(CartItem existingItem);

    void updateOrPersistCartItem(CartItem intermediateItem);

    interface CartClickedHandler {
        void onCartClicked();
    }

    interface FragmentManagerProvider {
        FragmentManager getFragmentManager();
    }
}
