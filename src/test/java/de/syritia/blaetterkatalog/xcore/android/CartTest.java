package de.syritia.blaetterkatalog.xcore.android;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** V7: the add-to-cart area of page 1 puts its article with an amount into the cart, which lists it and sends the order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ViewerTestBase {

    @Test
    public void cartAreaAddsArticleToCart() throws Exception {
        java.util.Map<String, String> cart = new java.util.HashMap<>(); // as the shelf passes them with cart.enabled=true
        cart.put("cart_enabled", "true");
        cart.put("cart_uri", BASE + "/cart");
        open(builder("e1", download("e1")).withSettings(cart).buildIntent());
        tap(540, 240 + 160 * 6);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_button_cart));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ui.onCartClicked();
        assertNotNull(find(screen(), TextView.class, "STB-2026-49-KAL"));
        click(find(screen(), android.widget.Button.class, "Send order"));
        assertEquals(BASE + "/cart?CartItems=STB-2026-49-KAL%7C1",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }
}
