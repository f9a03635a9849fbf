/*
 * Contract for an add-to-cart dialog that callers fill with article number, cart data, detail URI,
 * cart handler and whether its detail menu entry is enabled.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import androidx.appcompat.app.AppCompatDialogFragment;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import java.util.HashMap;

abstract public class Add2CartWindow extends AppCompatDialogFragment {

    abstract public void setArticleNumber(String articleNumber);

    abstract public void setCartData(HashMap<String, String> cartData);

    abstract public void setCartDetailUri(String cartDetailUri);

    abstract public void setMenuAdd2CartDetailEnabled(boolean state);

    abstract public void setCartHandler(CartHandler cartHandler);
}
