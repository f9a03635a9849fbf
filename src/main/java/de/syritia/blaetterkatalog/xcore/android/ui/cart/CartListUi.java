/*
 * Builds the cart panel's view tree in code with Anko factories, then switches it between a browse
 * mode and an edit mode. The tree has a header with the title and a divider, a frame that holds
 * the item RecyclerView with an empty-cart message on top of it, and a footer with Edit, Back,
 * Submit and Remove-all buttons. Every button starts hidden. hideEditView and showEditView then
 * pick which buttons show, judging by whether the CartHandler holds items. createView must run
 * before the view-state methods can change anything, because they skip view fields that are still
 * null. Submit clicks go to CartSubmitClickHandler, which reads the pager, handler, activity and
 * listener from this object.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;

import timber.log.Timber;

public final class CartListUi {
    /**
     * Created in the constructor and given this object and the handler, so it exists before
     * createView attaches it to the list. hideEditView, showEditView and handleButtonRemoveAll
     * call it without a null check.
     */
    private CartListAdapter cartListAdapter;
    /**
     * The view fields stay null until createView assigns them. Each state method checks them for
     * null, so calling those methods before createView leaves the views untouched.
     */
    private Button btnBack;
    private Button btnContinue;
    private Button btnEdit;
    private Button btnRemoveAll;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private TextView emptyView;
    private LinearLayout priceLayout;
    private TextView priceTotal;
    private final CartHandler cartHandler;
    private final ViewPager pager;
    private final String title;
    private final Activity activity;
    /**
     * Package-private so that CartSubmitClickHandler can notify it just before it opens the cart
     * URL.
     */
    final CartFragment.OnCartSentListener cartSentListener;

    /**
     * Sums price times amount over the items and formats the sum as a de-DE currency string. Each
     * price string is parsed with the German number format, with a comma for decimals and a dot
     * for grouping. For example, "1.234,50" with amount 2 gives 2469.0. Items whose price
     * StringUtils reports as empty are skipped. NumberFormat.parse reads only a leading number, so
     * trailing text is ignored, and it throws only when the string does not start with a number.
     */
    private final String calculatePriceTotal(ArrayList<CartItem> cartItems) {
        double total = 0.00;
        var parseLocale = new Locale("de", "DE");
        var formatter = NumberFormat.getNumberInstance(parseLocale);

        var currencyFormatter = NumberFormat.getCurrencyInstance(parseLocale);
        for (var item : cartItems) {
            var priceVal = item.getPrice();
            if (!StringUtils.isEmpty(priceVal)) {
                try {
                    double priceDouble = formatter.parse(priceVal).doubleValue();
                    total += priceDouble * item.getAmount();
                } catch (ParseException e) {
                    Timber.w("Total Price could not be calculated. Error in parsing of price:%s", priceVal);
                    // The first unparseable price ends the loop and returns a formatted zero, and
                    // the partial sum so far is dropped.
                    return currencyFormatter.format(0.00);

                }
            }
        }
        return currencyFormatter.format(total);
    }

    public final CartHandler getCartHandler() {
        return this.cartHandler;
    }

    public final ViewPager getPager() {
        return this.pager;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    private final void handleButtonBack() {
        showInitialView();
    }

    private final void handleButtonEdit() {
        showEditView();
    }

    /**
     * showEmptyView runs hideEditView first, so the bins are switched off and the footer drops
     * back to browse mode before the empty message appears.
     */
    private final void handleButtonRemoveAll() {
        cartListAdapter.removeAll();
        calculateNewTotal();
        showEmptyView();
    }

    /**
     * Leaves edit mode. All four buttons are hidden first, then Edit and Submit are shown again
     * only when the handler's list is non-null and not empty. An empty cart therefore ends up with
     * no footer buttons at all.
     */
    private final void hideEditView() {
        Button temp = this.btnEdit;
        if (temp != null) {
            temp.setVisibility(View.GONE);
        }

        temp = this.btnBack;
        if (temp != null) {
            temp.setVisibility(View.GONE);
        }
        temp = this.btnRemoveAll;
        if (temp != null) {
            temp.setVisibility(View.GONE);
        }

        temp = this.btnContinue;
        if (temp != null) {
            temp.setVisibility(View.GONE);
        }

        var items = cartHandler.getCartItems();
        if (items != null && items.size() > 0) {

            temp = this.btnEdit;
            if (temp != null) {
                temp.setVisibility(View.VISIBLE);
            }

            temp = this.btnContinue;
            if (temp != null) {
                temp.setVisibility(View.VISIBLE);
            }
        }

        cartListAdapter.setBinVisibility(false);
    }

    /**
     * INVISIBLE rather than GONE. The message is a full-size overlay in the same FrameLayout as
     * the list, so hiding it just uncovers the list below.
     */
    private final void hideEmptyView() {
        TextView textView = this.emptyView;
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }

    }

    private final void setItemList(ArrayList<CartItem> list) {
        cartListAdapter.setItemList(list);
    }

    /**
     * Enters edit mode: Back and Remove all become visible, Edit and Submit are hidden, and the
     * adapter shows its bin controls.
     */
    private final void showEditView() {
        Button temp = this.btnEdit;
        if (temp != null) {
            temp.setVisibility(View.GONE);
        }
        temp = this.btnBack;
        if (temp != null) {
            temp.setVisibility(View.VISIBLE);
        }

        temp = this.btnRemoveAll;
        if (temp != null) {
            temp.setVisibility(View.VISIBLE);
        }

        temp = this.btnContinue;
        if (temp != null) {
            temp.setVisibility(View.GONE);
        }
        cartListAdapter.setBinVisibility(true);
    }

    public final void calculateNewTotal() {
        cartHandler.getCartItems();
    }

    /**
     * Builds three stacked sections inside a vertical LinearLayout and attaches the result to the
     * Anko context. Each child is created from its parent's context and added to that parent. Only
     * then does it get layout params of the parent's own type (LinearLayout, FrameLayout or
     * RelativeLayout), because a view's params must match its container.
     */
    public View createView(AnkoContext<? extends View> ui) {
        $$Anko$Factories$CustomViews factories = $$Anko$Factories$CustomViews.INSTANCE;
        Function1<Context, _LinearLayout> linearLayoutFactory = factories.getVERTICAL_LAYOUT_FACTORY();
        AnkoInternals internals = AnkoInternals.INSTANCE;
        View rootView = linearLayoutFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(ui), 0));
        _LinearLayout root = (_LinearLayout) rootView;

        // header: title and divider
        View headerView = (View) factories.getVERTICAL_LAYOUT_FACTORY().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
        _LinearLayout header = (_LinearLayout) headerView;
        $$Anko$Factories$Sdk27View viewFactories = $$Anko$Factories$Sdk27View.INSTANCE;
        View titleView = (View) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(header), 0));
        TextView titleText = (TextView) titleView;
        Sdk27PropertiesKt.setBackgroundResource(titleText, R.color.side_panel_header_background_color);
        // 17 = Gravity.CENTER
        titleText.setGravity(17);
        // This is a resource id, not a size. DimensionsKt.dimen resolves it to pixels against each
        // view's context.
        int paddingNormal = R.dimen.padding_normal;
        Context titleContext = titleText.getContext();
        CustomViewPropertiesKt.setHorizontalPadding(titleText, DimensionsKt.dimen(titleContext, paddingNormal));
        CustomViewPropertiesKt.setTextColorResource(titleText, R.color.side_panel_header_text_color);
        titleText.setTextSize(18.0F);
        internals.addView(header, titleView);
        int titleWidth = CustomLayoutPropertiesKt.getMatchParent();
        int titleHeight = CustomLayoutPropertiesKt.getWrapContent();
        titleText.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, titleHeight));
        tvTitle = titleText;
        View divider = (View) viewFactories.getVIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(header), 0));
        Sdk27PropertiesKt.setBackgroundResource(divider, R.color.side_panel_header_divider_color);
        internals.addView(header, divider);
        int dividerWidth = CustomLayoutPropertiesKt.getMatchParent();
        Context headerContext = header.getContext();
        // 1 dp converted to pixels for the screen density, for example 3 px at density 3.0.
        int dividerHeight = DimensionsKt.dip(headerContext, 1);
        divider.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, dividerHeight));
        internals.addView(root, headerView);
        int headerWidth = CustomLayoutPropertiesKt.getMatchParent();
        int headerHeight = CustomLayoutPropertiesKt.getWrapContent();
        headerView.setLayoutParams(new LinearLayout.LayoutParams(headerWidth, headerHeight));

        // content: item list and empty message
        $$Anko$Factories$Sdk27ViewGroup groupFactories = $$Anko$Factories$Sdk27ViewGroup.INSTANCE;
        View contentView = (View) groupFactories.getFRAME_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
        _FrameLayout content = (_FrameLayout) contentView;
        View listView = (View) org.jetbrains.anko.recyclerview.v7.$$Anko$Factories$RecyclerviewV7ViewGroup.INSTANCE.getRECYCLER_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(content), 0));
        org.jetbrains.anko.recyclerview.v7._RecyclerView list = (org.jetbrains.anko.recyclerview.v7._RecyclerView) listView;
        // Raw pixels, not dp, so this padding does not scale with screen density.
        list.setPadding(8, 8, 8, 8);
        Context listContext = list.getContext();
        list.setLayoutManager(new WrapContentLinearLayoutManager(listContext));
        // Attaches the adapter that was built in the constructor, so the handler's items can be
        // pushed into it later by handleInitial.
        list.setAdapter(cartListAdapter);
        // 33554432 = View.SCROLLBARS_OUTSIDE_OVERLAY
        list.setScrollBarStyle(33554432);
        internals.addView(content, listView);
        RecyclerView recycler = (RecyclerView) listView;
        int listWidth = CustomLayoutPropertiesKt.getMatchParent();
        int listHeight = CustomLayoutPropertiesKt.getMatchParent();
        recycler.setLayoutParams(new FrameLayout.LayoutParams(listWidth, listHeight));
        // Kept so that handleInitial can register the drag listener on the list.
        recyclerView = recycler;
        int emptyMessage = R.string.shopping_panel_message_empty;
        // Added after the list in the same FrameLayout, so it is drawn on top of the list;
        // showEmptyView and hideEmptyView toggle it.
        View emptyTextView = (View) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(content), 0));
        TextView emptyText = (TextView) emptyTextView;
        emptyText.setGravity(17);
        Context emptyContext = emptyText.getContext();
        int emptyPadding = DimensionsKt.dimen(emptyContext, paddingNormal);
        emptyText.setPadding(emptyPadding, emptyPadding, emptyPadding, emptyPadding);
        CustomViewPropertiesKt.setTextColorResource(emptyText, R.color.bookmarks_empty_list_message_color);
        emptyText.setText(emptyMessage);
        internals.addView(content, emptyTextView);
        int emptyWidth = CustomLayoutPropertiesKt.getMatchParent();
        int emptyHeight = CustomLayoutPropertiesKt.getMatchParent();
        emptyText.setLayoutParams(new FrameLayout.LayoutParams(emptyWidth, emptyHeight));
        emptyView = emptyText;
        internals.addView(root, contentView);
        int contentWidth = CustomLayoutPropertiesKt.getMatchParent();
        Context rootContext = root.getContext();
        // A height of 0 with a weight of 1 makes the frame take all the vertical space left over
        // by the header and footer.
        int contentHeight = DimensionsKt.dip(rootContext, 0);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(contentWidth, contentHeight);
        contentParams.weight = 1.0F;
        contentView.setLayoutParams(contentParams);

        // footer: action buttons
        View footerView = (View) groupFactories.getRELATIVE_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
        _RelativeLayout footer = (_RelativeLayout) footerView;
        int paddingLarge = R.dimen.padding_large;
        Context footerContext0 = footer.getContext();
        CustomViewPropertiesKt.setVerticalPadding(footer, DimensionsKt.dimen(footerContext0, paddingLarge));
        Context footerContext1 = footer.getContext();
        CustomViewPropertiesKt.setLeftPadding(footer, DimensionsKt.dimen(footerContext1, paddingLarge));
        Context footerContext2 = footer.getContext();
        CustomViewPropertiesKt.setRightPadding(footer, DimensionsKt.dimen(footerContext2, paddingLarge));

        int editLabel = R.string.shopping_panel_button_edit;
        View editView = (View) viewFactories.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(footer), 0));
        Button editButton = (Button) editView;
        int buttonBackground = R.drawable.login_button;
        Sdk27PropertiesKt.setBackgroundResource(editButton, buttonBackground);
        Context editContext0 = editButton.getContext();
        CustomViewPropertiesKt.setLeftPadding(editButton, DimensionsKt.dimen(editContext0, paddingLarge));
        Context editContext1 = editButton.getContext();
        CustomViewPropertiesKt.setRightPadding(editButton, DimensionsKt.dimen(editContext1, paddingLarge));
        int buttonTextColor = R.color.colorPrimary;
        CustomViewPropertiesKt.setTextColorResource(editButton, buttonTextColor);
        // 8 is View.GONE. The button stays hidden until hideEditView or showEditView runs.
        editButton.setVisibility(8);
        editButton.setTextSize(12.0F);
        // A local class that implements Kotlin's Function1 so that ClickListenerAdapter can wrap
        // it. super(1) gives the lambda arity of one argument.
        class EditClick extends Lambda<Unit> implements Function1<View, Unit> {
            @Override
            public Unit invoke(View btn) {
                handleButtonEdit();
                return Unit.INSTANCE;
            }

            EditClick() {
                super(1);
            }
        }
        editButton.setOnClickListener(new ClickListenerAdapter(new EditClick()));
        editButton.setText(editLabel);
        internals.addView(footer, editView);
        int editWidth = CustomLayoutPropertiesKt.getWrapContent();
        int editHeight = CustomLayoutPropertiesKt.getWrapContent();
        // No position rules, so Edit sits at the footer's start edge. Back is placed the same way,
        // and the state methods never show the two together.
        editButton.setLayoutParams(new RelativeLayout.LayoutParams(editWidth, editHeight));
        btnEdit = editButton;

        int backLabel = R.string.common_button_back;
        View backView = (View) viewFactories.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(footer), 0));
        Button backButton = (Button) backView;
        Sdk27PropertiesKt.setBackgroundResource(backButton, buttonBackground);
        Context backContext0 = backButton.getContext();
        CustomViewPropertiesKt.setLeftPadding(backButton, DimensionsKt.dimen(backContext0, paddingLarge));
        Context backContext1 = backButton.getContext();
        CustomViewPropertiesKt.setRightPadding(backButton, DimensionsKt.dimen(backContext1, paddingLarge));
        CustomViewPropertiesKt.setTextColorResource(backButton, buttonTextColor);
        backButton.setVisibility(8);
        backButton.setTextSize(12.0F);
        class BackClick extends Lambda<Unit> implements Function1<View, Unit> {
            @Override
            public Unit invoke(View btn) {
                handleButtonBack();
                return Unit.INSTANCE;
            }

            BackClick() {
                super(1);
            }
        }
        backButton.setOnClickListener(new ClickListenerAdapter(new BackClick()));
        backButton.setText(backLabel);
        internals.addView(footer, backView);
        int backWidth = CustomLayoutPropertiesKt.getWrapContent();
        int backHeight = CustomLayoutPropertiesKt.getWrapContent();
        backButton.setLayoutParams(new RelativeLayout.LayoutParams(backWidth, backHeight));
        btnBack = backButton;

        int submitLabel = R.string.shopping_panel_button_submit;
        View submitView = (View) viewFactories.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(footer), 0));
        Button submitButton = (Button) submitView;
        Sdk27PropertiesKt.setBackgroundResource(submitButton, buttonBackground);
        Context submitContext0 = submitButton.getContext();
        CustomViewPropertiesKt.setLeftPadding(submitButton, DimensionsKt.dimen(submitContext0, paddingLarge));
        Context submitContext1 = submitButton.getContext();
        CustomViewPropertiesKt.setRightPadding(submitButton, DimensionsKt.dimen(submitContext1, paddingLarge));
        submitButton.setTextSize(12.0F);
        CustomViewPropertiesKt.setTextColorResource(submitButton, buttonTextColor);
        submitButton.setVisibility(8);
        // Given the button for its context and this object for the pager, handler, activity and
        // listener.
        CartSubmitClickHandler submitClick = new CartSubmitClickHandler(submitButton, this);
        submitButton.setOnClickListener(new ClickListenerAdapter(submitClick));
        submitButton.setText(submitLabel);
        internals.addView(footer, submitView);
        int submitWidth = CustomLayoutPropertiesKt.getWrapContent();
        int submitHeight = CustomLayoutPropertiesKt.getWrapContent();
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(submitWidth, submitHeight);
        // ALIGN_PARENT_RIGHT and ALIGN_PARENT_END
        submitParams.addRule(11);
        submitParams.addRule(21);
        submitButton.setLayoutParams(submitParams);
        btnContinue = submitButton;

        int removeAllLabel = R.string.shopping_panel_button_delete;
        View removeAllView = (View) viewFactories.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(footer), 0));
        Button removeAllButton = (Button) removeAllView;
        Sdk27PropertiesKt.setBackgroundResource(removeAllButton, buttonBackground);
        Context removeAllContext0 = removeAllButton.getContext();
        CustomViewPropertiesKt.setLeftPadding(removeAllButton, DimensionsKt.dimen(removeAllContext0, paddingLarge));
        Context removeAllContext1 = removeAllButton.getContext();
        CustomViewPropertiesKt.setRightPadding(removeAllButton, DimensionsKt.dimen(removeAllContext1, paddingLarge));
        CustomViewPropertiesKt.setTextColorResource(removeAllButton, buttonTextColor);
        removeAllButton.setVisibility(8);
        removeAllButton.setTextSize(12.0F);
        class RemoveAllClick extends Lambda<Unit> implements Function1<View, Unit> {
            @Override
            public Unit invoke(View it) {
                handleButtonRemoveAll();
                return Unit.INSTANCE;
            }

            RemoveAllClick() {
                super(1);
            }
        }
        removeAllButton.setOnClickListener(new ClickListenerAdapter(new RemoveAllClick()));
        removeAllButton.setText(removeAllLabel);
        internals.addView(footer, removeAllView);
        int removeAllWidth = CustomLayoutPropertiesKt.getWrapContent();
        int removeAllHeight = CustomLayoutPropertiesKt.getWrapContent();
        RelativeLayout.LayoutParams removeAllParams = new RelativeLayout.LayoutParams(removeAllWidth, removeAllHeight);
        // Same end-edge spot as Submit. showEditView and hideEditView keep at most one of the two
        // visible.
        removeAllParams.addRule(11);
        removeAllParams.addRule(21);
        removeAllButton.setLayoutParams(removeAllParams);
        btnRemoveAll = removeAllButton;
        internals.addView(root, footerView);
        int footerWidth = CustomLayoutPropertiesKt.getMatchParent();
        int footerHeight = CustomLayoutPropertiesKt.getWrapContent();
        footerView.setLayoutParams(new LinearLayout.LayoutParams(footerWidth, footerHeight));

        internals.addView(ui, rootView);
        LinearLayout layout = (LinearLayout) rootView;
        // Must come after tvTitle is assigned above, or showTitle would find a null field and do
        // nothing.
        showTitle(title);
        return layout;
    }

    /**
     * Called once the view exists. It sets browse-mode buttons, shows or hides the empty message,
     * registers a scroll listener and loads the handler's items into the adapter.
     */
    public final void handleInitial() {
        ArrayList<CartItem> cartItems = cartHandler.getCartItems();
        hideEditView();
        if (cartItems.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }

        RecyclerView listview = recyclerView;
        if (listview != null) {
            // A further listener is added on every call, and none is removed here.
            listview.addOnScrollListener(new CartListScrollListener());

        }
        setItemList(cartItems);
    }

    /**
     * hideEditView runs first, so when the handler's list is empty, every footer button ends up
     * hidden along with the message shown.
     */
    public final void showEmptyView() {
        hideEditView();
        TextView textView = this.emptyView;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The Back button returns here. It restores browse-mode buttons, then shows or hides the empty
     * message from the handler's current list, treating null as empty.
     */
    public final void showInitialView() {
        hideEditView();

        ArrayList<CartItem> cartItems = cartHandler.getCartItems();
        if (cartItems != null && cartItems.size() > 0) {
            hideEmptyView();

        } else {
            showEmptyView();
            Button continueButton = this.btnContinue;
            if (continueButton != null) {
                continueButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Does nothing before createView, because tvTitle is still null.
     */
    public final void showTitle(String title) {
        TextView titleView = this.tvTitle;
        if (titleView != null) {
            titleView.setText(title);
        }

    }

    /**
     * The adapter is built last, once the fields it may read through this object are set.
     */
    public CartListUi(CartHandler cartHandler, ViewPager pager, String title, Activity activity, CartFragment.OnCartSentListener cartSentListener) {
        this.cartSentListener = cartSentListener;
        this.cartHandler = cartHandler;
        this.pager = pager;
        this.title = title;
        this.activity = activity;
        this.cartListAdapter = new CartListAdapter(this, cartHandler);

    }
}
