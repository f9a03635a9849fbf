package de.syritia.blaetterkatalog.xcore.android;

import android.content.DialogInterface;
import android.widget.TextView;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandlerImpl;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The add-to-cart area of page 1 puts its article with an amount into the cart, which lists it; the customer form
 * and the terms come before the order is sent. */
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
        androidx.appcompat.app.AlertDialog amount = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) amount.findViewById(R.id.add_2_cart_amount_field)).setText("3"); // the typed amount goes into the cart
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ui.onCartClicked();
        assertNotNull(find(screen(), TextView.class, "STB-2026-49-KAL"));
        click(find(screen(), android.widget.Button.class, "Send order")); // on to the customer form
        android.widget.EditText email = find(screen(), android.widget.EditText.class, "max.muster@shop.example");
        email.setText("kein-mail");
        click(find(screen(), android.widget.Button.class, "Continue"));
        assertEquals("invalid", String.valueOf(email.getError())); // the form stays until its entries are valid
        email.setText("anna@shop.example");
        find(screen(), android.widget.Spinner.class, null).setSelection(1); // the title chosen goes into the order
        click(find(screen(), android.widget.Button.class, "Continue"));
        android.widget.CheckBox terms = find(screen(), android.widget.CheckBox.class, "I accept the terms and conditions");
        click(terms);
        click(find((android.view.View) terms.getParent(), android.widget.Button.class, "Send order")); // under the terms
        assertEquals(BASE + "/cart?CartItems=STB-2026-49-KAL%7C3&Person=1234%2CBeispiel%20AG%2CFrau%2CNachname%2CVorname%2C"
                + "Mustermann%20Str.%2042%2CD%C3%BCsseldorf%2CDeutschland%2Canna%40shop.example%2C%2B49%20%2C%2B49%20",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void cartKeepsTitlesWithTheStoredStringsDelimiters() {
        CartHandlerImpl cart = new CartHandlerImpl(RuntimeEnvironment.getApplication(), null, null);
        CartItem item = new CartItem();
        item.setTitle("Kalender; 2026");
        item.setDescription("Tisch | Wand");
        item.setArticleNumber("STB-2026-49-KAL");
        item.setAmount(2);
        cart.updateOrPersistCartItem(item);
        CartItem stored = cart.getCartItems().get(0);
        assertEquals("Kalender; 2026", stored.getTitle());
        assertEquals("Tisch | Wand", stored.getDescription());
        assertEquals(2, stored.getAmount());
    }
}
