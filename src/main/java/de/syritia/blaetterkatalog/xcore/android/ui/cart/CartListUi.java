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

import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import k.b.a.b0;
import k.b.a.b_2;
import k.b.a.c_2;
import k.b.a.g_2;
import k.b.a.j_2;
import k.b.a.k_2;
import k.b.a.o;
import k.b.a.t;
import k.b.a.z;

import l.a.a;

public final class CartListUi {
    private CartListAdapter cartListAdapter;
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
    final CartFragment.OnCartSentListener cartSentListener;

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
                    a.l("Total Price could not be calculated. Error in parsing of price:%s", priceVal);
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

    private final void handleButtonRemoveAll() {
        cartListAdapter.removeAll();
        calculateNewTotal();
        showEmptyView();
    }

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

    private final void hideEmptyView() {
        TextView textView = this.emptyView;
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }

    }

    private final void setItemList(ArrayList<CartItem> list) {
        cartListAdapter.setItemList(list);
    }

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

    public View createView(g_2<? extends View> ui) {
        k.b.a.a factories = k.b.a.a.d;
        Function1<Context, z> linearLayoutFactory = factories.a();
        k.b.a.k0.a internals = k.b.a.k0.a.a_4;
        View rootView = linearLayoutFactory.invoke(internals.e(internals.b(ui), 0));
        z root = (z) rootView;

        // header: title and divider
        View headerView = (View) factories.a().invoke(internals.e(internals.b(root), 0));
        z header = (z) headerView;
        b_2 viewFactories = b_2.Y;
        View titleView = (View) viewFactories.g().invoke(internals.e(internals.b(header), 0));
        TextView titleText = (TextView) titleView;
        o.b(titleText, R.color.side_panel_header_background_color);
        // 17 = Gravity.CENTER
        titleText.setGravity(17);
        int paddingNormal = R.dimen.padding_normal;
        Context titleContext = titleText.getContext();
        k_2.a(titleText, k.b.a.l_2.a(titleContext, paddingNormal));
        k_2.d(titleText, R.color.side_panel_header_text_color);
        titleText.setTextSize(18.0F);
        internals.a(header, titleView);
        int titleWidth = j_2.a();
        int titleHeight = j_2.b();
        titleText.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, titleHeight));
        tvTitle = titleText;
        View divider = (View) viewFactories.h().invoke(internals.e(internals.b(header), 0));
        o.b(divider, R.color.side_panel_header_divider_color);
        internals.a(header, divider);
        int dividerWidth = j_2.a();
        Context headerContext = header.getContext();
        int dividerHeight = k.b.a.l_2.b(headerContext, 1);
        divider.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, dividerHeight));
        internals.a(root, headerView);
        int headerWidth = j_2.a();
        int headerHeight = j_2.b();
        headerView.setLayoutParams(new LinearLayout.LayoutParams(headerWidth, headerHeight));

        // content: item list and empty message
        c_2 groupFactories = c_2.t;
        View contentView = (View) groupFactories.a().invoke(internals.e(internals.b(root), 0));
        t content = (t) contentView;
        View listView = (View) k.b.a.l0.a.a.b.a().invoke(internals.e(internals.b(content), 0));
        k.b.a.l0.a.b_2 list = (k.b.a.l0.a.b_2) listView;
        list.setPadding(8, 8, 8, 8);
        Context listContext = list.getContext();
        list.setLayoutManager(new WrapContentLinearLayoutManager(listContext));
        list.setAdapter(cartListAdapter);
        // 33554432 = View.SCROLLBARS_OUTSIDE_OVERLAY
        list.setScrollBarStyle(33554432);
        internals.a(content, listView);
        RecyclerView recycler = (RecyclerView) listView;
        int listWidth = j_2.a();
        int listHeight = j_2.a();
        recycler.setLayoutParams(new FrameLayout.LayoutParams(listWidth, listHeight));
        recyclerView = recycler;
        int emptyMessage = R.string.shopping_panel_message_empty;
        View emptyTextView = (View) viewFactories.g().invoke(internals.e(internals.b(content), 0));
        TextView emptyText = (TextView) emptyTextView;
        emptyText.setGravity(17);
        Context emptyContext = emptyText.getContext();
        int emptyPadding = k.b.a.l_2.a(emptyContext, paddingNormal);
        emptyText.setPadding(emptyPadding, emptyPadding, emptyPadding, emptyPadding);
        k_2.d(emptyText, R.color.bookmarks_empty_list_message_color);
        emptyText.setText(emptyMessage);
        internals.a(content, emptyTextView);
        int emptyWidth = j_2.a();
        int emptyHeight = j_2.a();
        emptyText.setLayoutParams(new FrameLayout.LayoutParams(emptyWidth, emptyHeight));
        emptyView = emptyText;
        internals.a(root, contentView);
        int contentWidth = j_2.a();
        Context rootContext = root.getContext();
        int contentHeight = k.b.a.l_2.b(rootContext, 0);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(contentWidth, contentHeight);
        contentParams.weight = 1.0F;
        contentView.setLayoutParams(contentParams);

        // footer: action buttons
        View footerView = (View) groupFactories.c().invoke(internals.e(internals.b(root), 0));
        b0 footer = (b0) footerView;
        int paddingLarge = R.dimen.padding_large;
        Context footerContext0 = footer.getContext();
        k_2.e(footer, k.b.a.l_2.a(footerContext0, paddingLarge));
        Context footerContext1 = footer.getContext();
        k_2.b(footer, k.b.a.l_2.a(footerContext1, paddingLarge));
        Context footerContext2 = footer.getContext();
        k_2.c(footer, k.b.a.l_2.a(footerContext2, paddingLarge));

        int editLabel = R.string.shopping_panel_button_edit;
        View editView = (View) viewFactories.a().invoke(internals.e(internals.b(footer), 0));
        Button editButton = (Button) editView;
        int buttonBackground = R.drawable.login_button;
        o.b(editButton, buttonBackground);
        Context editContext0 = editButton.getContext();
        k_2.b(editButton, k.b.a.l_2.a(editContext0, paddingLarge));
        Context editContext1 = editButton.getContext();
        k_2.c(editButton, k.b.a.l_2.a(editContext1, paddingLarge));
        int buttonTextColor = R.color.colorPrimary;
        k_2.d(editButton, buttonTextColor);
        editButton.setVisibility(8);
        editButton.setTextSize(12.0F);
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
        internals.a(footer, editView);
        int editWidth = j_2.b();
        int editHeight = j_2.b();
        editButton.setLayoutParams(new RelativeLayout.LayoutParams(editWidth, editHeight));
        btnEdit = editButton;

        int backLabel = R.string.common_button_back;
        View backView = (View) viewFactories.a().invoke(internals.e(internals.b(footer), 0));
        Button backButton = (Button) backView;
        o.b(backButton, buttonBackground);
        Context backContext0 = backButton.getContext();
        k_2.b(backButton, k.b.a.l_2.a(backContext0, paddingLarge));
        Context backContext1 = backButton.getContext();
        k_2.c(backButton, k.b.a.l_2.a(backContext1, paddingLarge));
        k_2.d(backButton, buttonTextColor);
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
        internals.a(footer, backView);
        int backWidth = j_2.b();
        int backHeight = j_2.b();
        backButton.setLayoutParams(new RelativeLayout.LayoutParams(backWidth, backHeight));
        btnBack = backButton;

        int submitLabel = R.string.shopping_panel_button_submit;
        View submitView = (View) viewFactories.a().invoke(internals.e(internals.b(footer), 0));
        Button submitButton = (Button) submitView;
        o.b(submitButton, buttonBackground);
        Context submitContext0 = submitButton.getContext();
        k_2.b(submitButton, k.b.a.l_2.a(submitContext0, paddingLarge));
        Context submitContext1 = submitButton.getContext();
        k_2.c(submitButton, k.b.a.l_2.a(submitContext1, paddingLarge));
        submitButton.setTextSize(12.0F);
        k_2.d(submitButton, buttonTextColor);
        submitButton.setVisibility(8);
        CartSubmitClickHandler submitClick = new CartSubmitClickHandler(submitButton, this);
        submitButton.setOnClickListener(new ClickListenerAdapter(submitClick));
        submitButton.setText(submitLabel);
        internals.a(footer, submitView);
        int submitWidth = j_2.b();
        int submitHeight = j_2.b();
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(submitWidth, submitHeight);
        // ALIGN_PARENT_RIGHT and ALIGN_PARENT_END
        submitParams.addRule(11);
        submitParams.addRule(21);
        submitButton.setLayoutParams(submitParams);
        btnContinue = submitButton;

        int removeAllLabel = R.string.shopping_panel_button_delete;
        View removeAllView = (View) viewFactories.a().invoke(internals.e(internals.b(footer), 0));
        Button removeAllButton = (Button) removeAllView;
        o.b(removeAllButton, buttonBackground);
        Context removeAllContext0 = removeAllButton.getContext();
        k_2.b(removeAllButton, k.b.a.l_2.a(removeAllContext0, paddingLarge));
        Context removeAllContext1 = removeAllButton.getContext();
        k_2.c(removeAllButton, k.b.a.l_2.a(removeAllContext1, paddingLarge));
        k_2.d(removeAllButton, buttonTextColor);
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
        internals.a(footer, removeAllView);
        int removeAllWidth = j_2.b();
        int removeAllHeight = j_2.b();
        RelativeLayout.LayoutParams removeAllParams = new RelativeLayout.LayoutParams(removeAllWidth, removeAllHeight);
        removeAllParams.addRule(11);
        removeAllParams.addRule(21);
        removeAllButton.setLayoutParams(removeAllParams);
        btnRemoveAll = removeAllButton;
        internals.a(root, footerView);
        int footerWidth = j_2.a();
        int footerHeight = j_2.b();
        footerView.setLayoutParams(new LinearLayout.LayoutParams(footerWidth, footerHeight));

        internals.a(ui, rootView);
        LinearLayout layout = (LinearLayout) rootView;
        showTitle(title);
        return layout;
    }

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
            listview.l(new CartListScrollListener());

        }
        setItemList(cartItems);
    }

    public final void showEmptyView() {
        hideEditView();
        TextView textView = this.emptyView;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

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

    public final void showTitle(String title) {
        TextView titleView = this.tvTitle;
        if (titleView != null) {
            titleView.setText(title);
        }

    }

    public CartListUi(CartHandler cartHandler, ViewPager pager, String title, Activity activity, CartFragment.OnCartSentListener cartSentListener) {
        this.cartSentListener = cartSentListener;
        this.cartHandler = cartHandler;
        this.pager = pager;
        this.title = title;
        this.activity = activity;
        this.cartListAdapter = new CartListAdapter(this, cartHandler);

    }
}
