/*
 * Handles clicks on the cart's Submit button. While the pager still has a later page, a click only
 * moves one page forward. On the last page it checks the network. If a connection is available, it
 * notifies the cart-sent listener, builds the cart URL from the handler's form entries and items,
 * and opens that URL with an ACTION_VIEW intent. If not, it shows a long toast instead.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.xcore.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CartSubmitClickHandler extends Lambda<Unit> implements Function1<View, Unit> {

    final CartListUi ui;
    final Button button;

    @Override
    public Unit invoke(View toast){
        ViewPager pager = ui.getPager();
        // With 3 pages and current page 1, 2 < 3 holds, so the pager moves to page 2. On page 2, 3
        // < 3 fails and the cart is sent. A null pager goes straight to sending.
        if (pager != null && pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1); // on to the customer form
            return Unit.INSTANCE;
        }

        if(NetworkUtils.isNetworkAvailable(button.getContext())){
            // The listener is notified before the URL is built and the browser intent is started.
            ui.cartSentListener.onCartSent();
            String carturl = ui.getCartHandler().getCartUrl(ui.getCartHandler().getFormEntries(),ui.getCartHandler().getCartItems());
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(carturl));
            ui.getActivity().startActivity(i);
        }
        else{
            ui.getActivity().runOnUiThread(()->{
                Toast.makeText(button.getContext(),
                        R.string.download_error_no_internet,
                        Toast.LENGTH_LONG).show();
            });
        }
        return Unit.INSTANCE;
    }

    CartSubmitClickHandler (Button b, CartListUi ui) {
        super(1);
        this.button = b;
        this.ui = ui;
    }
}
