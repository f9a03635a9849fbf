/*
 * Hosts the cart flow in a ViewPager with swiping turned off: a cart list, an order form and a
 * terms page, built as views and placed in a CartPagerAdapter. CartHandler and an Otto Bus are
 * injected. onAttach finds the OnCartSentListener on the parent fragment or the activity and
 * throws if neither has one. The bus is registered in onResume and unregistered in onPause, so
 * reload events only arrive while the fragment is resumed; each one resets the pager to the first
 * page and re-initialises the list.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager.SwipeDisablingViewPager;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import dagger.android.support.DaggerFragment;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.anko.AnkoContext;

public class CartFragment extends DaggerFragment {

    public interface OnCartSentListener {
        void onCartSent();
    }

    @Inject
    protected CartHandler cartHandler;
    @Inject
    public Bus bus;

    private OnCartSentListener listener;
    private SwipeDisablingViewPager pager;
    private CartListUi cartListUi;


    public Bus getBus() {
        return bus;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    public interface OnCartBadgeUpdateListener {
        void onCartBadgeUpdate(String badgeNumber);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        OnCartSentListener tempListener = null;

        // A parent fragment that implements the listener takes precedence over the hosting
        // activity.
        if (getParentFragment() != null && getParentFragment() instanceof OnCartSentListener) {
            tempListener = (OnCartSentListener) getParentFragment();
        } else {

            if (activity instanceof OnCartSentListener) {
                tempListener = (OnCartSentListener) activity;
            } else {
                // Fails at attach time so that a host without the listener is caught before any
                // view is built.
                throw new RuntimeException("parent activity must implement listener interface");
            }
        }
        listener = tempListener;
    }

    private void disableTouchEvents(View view) {
        if (view != null) {
            // Returning true consumes every touch that reaches the root itself, so taps on empty
            // panel areas do not fall through to the views behind it.
            view.setOnTouchListener((v, e) -> true);
        }
    }

    @Subscribe
    public void onCartReload(CartReloadEvent cartReloadEvent) {
        if (pager != null) {
            pager.setCurrentItem(0);
        }
        if (cartListUi != null) {
            cartListUi.handleInitial();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.cart_panel_fragment, container, false);

        disableTouchEvents(root);

        pager = root.findViewById(R.id.cart_content);
        // Null when no handler was injected; in that case no pages are built at all.
        String cartListTitle = cartHandler != null ? cartHandler.getCartListTitle() : null;

        if (cartHandler != null) {
            cartListUi = new CartListUi(
                    cartHandler,
                    pager,
                    cartListTitle,
                    getActivity(),
                    new OnCartSentListener() {
                        @Override
                        public void onCartSent() {
                            if (listener != null) {
                                listener.onCartSent();
                            }
                        }
                    }
            );

            CartPagerAdapter pagerAdapter = new CartPagerAdapter();

            if (pager != null) {
                pager.setAdapter(pagerAdapter);
                pager.setSwipeEnabled(false);
                pager.setCurrentItem(0);
            }

            // The order of adds fixes the page indices: 0 list, 1 form, 2 terms. The terms page's
            // back button depends on this order.
            List<View> xView = pagerAdapter.getCartViews();
            assert cartListUi != null;
            View initialView = cartListUi.createView(AnkoContext.Companion.create(getActivity(), root, false));
            xView.add(initialView);
            xView.add(new CartFormUi(cartHandler, pager, cartListTitle).createView(AnkoContext.Companion.create(getActivity(), root, false)));
            // The terms page gets the resolved listener directly instead of the wrapper used for
            // the list page.
            xView.add(new CartAGBUi(cartHandler, pager, cartListTitle, getActivity(), listener).createView(AnkoContext.Companion.create(getActivity(), root, false)));
            // The adapter was set on the pager before the views were added, so this notification
            // is what makes the three pages appear.
            pagerAdapter.notifyDataSetChanged();

            assert cartListUi != null;
            // Loads the list's first state only after all three pages exist.
            cartListUi.handleInitial();
        }

        return root;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a fresh fragment with no arguments; its dependencies arrive later by injection.
         */
        public final CartFragment createInstance() {
            return new CartFragment();
        }
    }

    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so the bus never holds a paused fragment.
        bus.unregister(this);
    }

    public void onResume() {
        super.onResume();
        bus.register(this);
    }
}
