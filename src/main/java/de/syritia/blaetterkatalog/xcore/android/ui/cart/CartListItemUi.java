package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.syritia.blaetterkatalog.xcore.android.R;

import j.y.c.h_2;

import k.b.a.b_2;
import k.b.a.c_2;
import k.b.a.g_2;
import k.b.a.j_2;
import k.b.a.k0.a;
import k.b.a.k_2;
import k.b.a.l_2;
import k.b.a.o;
import k.b.a.z;

public final class CartListItemUi {
    public View createView(g_2<? extends View> ui) {
        h_2.f(ui, "ui");
        View root = c_2.t.b().invoke(a.a_4.e(a.a_4.b(ui), 0));
        z rootLayout = (z) root;

        rootLayout.setOrientation(0);
        int padding_normal = R.dimen.padding_normal;
        Context rootPaddingContext = rootLayout.getContext();
        h_2.b(rootPaddingContext, "context");
        k_2.a(rootLayout, l_2.a(rootPaddingContext, padding_normal));
        Context rootSecondPaddingContext = rootLayout.getContext();
        h_2.b(rootSecondPaddingContext, "context");
        k_2.e(rootLayout, l_2.a(rootSecondPaddingContext, padding_normal));
        View binLayoutView = c_2.t.b().invoke(a.a_4.e(a.a_4.b(rootLayout), 0));
        z binLayout = (z) binLayoutView;
        binLayout.setId(R.id.cart_item_bin_layout);
        int trashcan = R.drawable.trashcan;
        View binView = b_2.Y.d().invoke(a.a_4.e(a.a_4.b(binLayout), 0));
        ImageView binImage = (ImageView) binView;
        binImage.setColorFilter(androidx.core.content.a.d(binImage.getContext(), R.color.base_tint_color));
        binImage.setId(R.id.cart_item_bin);
        binImage.setImageResource(trashcan);
        a.a_4.a(binLayout, binView);
        int binWidth = j_2.b();
        int binHeight = j_2.b();
        LinearLayout.LayoutParams binParams = new LinearLayout.LayoutParams(binWidth, binHeight);
        binParams.gravity = 16;
        binImage.setLayoutParams(binParams);
        a.a_4.a(rootLayout, binLayoutView);
        z binContainer = binLayout;

        Context binContext = rootLayout.getContext();
        h_2.b(binContext, "context");
        int binLayoutWidth = l_2.b(binContext, 10);
        int binLayoutHeight = j_2.a();
        binContainer.setLayoutParams(new LinearLayout.LayoutParams(binLayoutWidth, binLayoutHeight));
        View contentView = k.b.a.a.d.a().invoke(a.a_4.e(a.a_4.b(rootLayout), 0));
        z content = (z) contentView;

        Context contentPaddingContext = content.getContext();
        h_2.b(contentPaddingContext, "context");
        k_2.b(content, l_2.a(contentPaddingContext, padding_normal));
        Context contentSecondPaddingContext = content.getContext();
        h_2.b(contentSecondPaddingContext, "context");
        k_2.c(content, l_2.a(contentSecondPaddingContext, padding_normal));
        View titleView = b_2.Y.g().invoke(a.a_4.e(a.a_4.b(content), 0));
        TextView title = (TextView) titleView;
        title.setId(R.id.cart_item_title);
        title.setEllipsize(TextUtils.TruncateAt.END);
        o.d(title, 1);
        title.setMaxLines(1);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        a.a_4.a(content, titleView);
        TextView titleText = title;

        int titleWidth = j_2.a();
        int titleHeight = j_2.b();
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(titleWidth, titleHeight);
        Context titleContext = content.getContext();
        h_2.b(titleContext, "context");
        titleParams.rightMargin = l_2.b(titleContext, 10);
        titleText.setLayoutParams(titleParams);
        View descriptionView = b_2.Y.g().invoke(a.a_4.e(a.a_4.b(content), 0));
        TextView description = (TextView) descriptionView;
        description.setId(R.id.cart_item_description);
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setMaxLines(2);
        a.a_4.a(content, descriptionView);
        TextView descriptionText = description;

        int descriptionWidth = j_2.a();
        int descriptionHeight = j_2.b();
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(descriptionWidth, descriptionHeight);
        Context descriptionContext = content.getContext();
        h_2.b(descriptionContext, "context");
        descriptionParams.rightMargin = l_2.b(descriptionContext, 10);
        descriptionText.setLayoutParams(descriptionParams);
        View spacerView = b_2.Y.h().invoke(a.a_4.e(a.a_4.b(content), 0));
        View spacer = spacerView;

        a.a_4.a(content, spacerView);
        View spacerAdded = spacer;

        int spacerWidth = j_2.a();
        Context spacerContext = content.getContext();
        h_2.b(spacerContext, "context");
        spacerAdded.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, l_2.b(spacerContext, 15)));
        View rowView = c_2.t.b().invoke(a.a_4.e(a.a_4.b(content), 0));
        z row = (z) rowView;

        row.setOrientation(0);
        View articleNumberView = b_2.Y.g().invoke(a.a_4.e(a.a_4.b(row), 0));
        TextView articleNumber = (TextView) articleNumberView;
        articleNumber.setId(R.id.cart_item_article_number);
        o.d(articleNumber, 1);
        articleNumber.setTypeface(Typeface.defaultFromStyle(2));
        a.a_4.a(row, articleNumberView);
        TextView articleNumberText = articleNumber;

        Context articleNumberContext = row.getContext();
        h_2.b(articleNumberContext, "context");
        int articleNumberWidth = l_2.b(articleNumberContext, 0);
        int articleNumberHeight = j_2.b();
        LinearLayout.LayoutParams articleNumberParams = new LinearLayout.LayoutParams(articleNumberWidth, articleNumberHeight);
        articleNumberParams.weight = 1.0f;
        articleNumberText.setLayoutParams(articleNumberParams);
        View amountView = b_2.Y.c().invoke(a.a_4.e(a.a_4.b(row), 0));
        final EditText amount = (EditText) amountView;
        amount.setId(R.id.cart_item_amount);
        amount.setInputType(2);
        amount.setImeOptions(6);
        amount.setGravity(17);
        amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME action "done" drops the focus from the amount field
                if (actionId == 6) {
                    amount.clearFocus();
                }
                return true;
            }
        });
        a.a_4.a(row, amountView);
        EditText amountText = amount;

        Context amountContext = row.getContext();
        h_2.b(amountContext, "context");
        int amountWidth = l_2.b(amountContext, 100);
        int amountHeight = j_2.b();
        amountText.setLayoutParams(new LinearLayout.LayoutParams(amountWidth, amountHeight));
        a.a_4.a(content, rowView);
        z rowAdded = row;

        int rowWidth = j_2.a();
        int rowHeight = j_2.b();
        rowAdded.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, rowHeight));
        View bottomSpacerView = b_2.Y.h().invoke(a.a_4.e(a.a_4.b(content), 0));
        View bottomSpacer = bottomSpacerView;

        a.a_4.a(content, bottomSpacerView);
        View bottomSpacerAdded = bottomSpacer;

        int bottomSpacerWidth = j_2.a();
        Context bottomSpacerContext = content.getContext();
        h_2.b(bottomSpacerContext, "context");
        bottomSpacerAdded.setLayoutParams(new LinearLayout.LayoutParams(bottomSpacerWidth, l_2.b(bottomSpacerContext, 15)));
        View dividerView = b_2.Y.h().invoke(a.a_4.e(a.a_4.b(content), 0));
        View divider = dividerView;

        o.b(divider, R.color.side_panel_header_divider_color);
        a.a_4.a(content, dividerView);
        View dividerAdded = divider;

        int dividerWidth = j_2.a();
        Context dividerContext = content.getContext();
        h_2.b(dividerContext, "context");
        dividerAdded.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, l_2.b(dividerContext, 1)));
        a.a_4.a(rootLayout, contentView);
        z contentAdded = content;

        Context contentContext = rootLayout.getContext();
        h_2.b(contentContext, "context");
        int contentWidth = l_2.b(contentContext, 0);
        int contentHeight = j_2.b();
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(contentWidth, contentHeight);
        contentParams.weight = 1.0f;
        contentAdded.setLayoutParams(contentParams);
        a.a_4.a(ui, root);
        return (LinearLayout) root;
    }
}
