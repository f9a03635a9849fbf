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

public final class CartListItemPriceUi {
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
        View articleNumberView = b_2.Y.g().invoke(a.a_4.e(a.a_4.b(content), 0));
        TextView articleNumber = (TextView) articleNumberView;
        articleNumber.setId(R.id.cart_item_article_number);
        o.d(articleNumber, 1);
        articleNumber.setTypeface(Typeface.defaultFromStyle(2));
        a.a_4.a(content, articleNumberView);
        TextView articleNumberText = articleNumber;

        int articleNumberWidth = j_2.a();
        int articleNumberHeight = j_2.b();
        articleNumberText.setLayoutParams(new LinearLayout.LayoutParams(articleNumberWidth, articleNumberHeight));
        View secondSpacerView = b_2.Y.h().invoke(a.a_4.e(a.a_4.b(content), 0));
        View secondSpacer = secondSpacerView;

        a.a_4.a(content, secondSpacerView);
        View secondSpacerAdded = secondSpacer;

        int secondSpacerWidth = j_2.a();
        Context secondSpacerContext = content.getContext();
        h_2.b(secondSpacerContext, "context");
        secondSpacerAdded.setLayoutParams(new LinearLayout.LayoutParams(secondSpacerWidth, l_2.b(secondSpacerContext, 15)));
        View labelRowView = c_2.t.b().invoke(a.a_4.e(a.a_4.b(content), 0));
        z labelRow = (z) labelRowView;

        labelRow.setOrientation(0);
        View amountLabelView = b_2.Y.g().invoke(a.a_4.e(a.a_4.b(labelRow), 0));
        TextView amountLabel = (TextView) amountLabelView;
        amountLabel.setText("Menge");
        a.a_4.a(labelRow, amountLabelView);
        TextView amountLabelText = amountLabel;

        Context amountLabelContext = labelRow.getContext();
        h_2.b(amountLabelContext, "context");
        int amountLabelWidth = l_2.b(amountLabelContext, 0);
        int amountLabelHeight = j_2.b();
        LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(amountLabelWidth, amountLabelHeight);
        amountLabelParams.weight = 1.0f;
        amountLabelText.setLayoutParams(amountLabelParams);
        View priceLabelView = b_2.Y.g().invoke(a.a_4.e(a.a_4.b(labelRow), 0));
        TextView priceLabel = (TextView) priceLabelView;
        priceLabel.setText("Preis");
        a.a_4.a(labelRow, priceLabelView);
        TextView priceLabelText = priceLabel;

        Context priceLabelContext = labelRow.getContext();
        h_2.b(priceLabelContext, "context");
        int priceLabelWidth = l_2.b(priceLabelContext, 0);
        int priceLabelHeight = j_2.b();
        LinearLayout.LayoutParams priceLabelParams = new LinearLayout.LayoutParams(priceLabelWidth, priceLabelHeight);
        priceLabelParams.weight = 0.75f;
        priceLabelText.setLayoutParams(priceLabelParams);
        a.a_4.a(content, labelRowView);
        z labelRowAdded = labelRow;

        int labelRowWidth = j_2.a();
        int labelRowHeight = j_2.b();
        labelRowAdded.setLayoutParams(new LinearLayout.LayoutParams(labelRowWidth, labelRowHeight));
        View inputRowView = c_2.t.b().invoke(a.a_4.e(a.a_4.b(content), 0));
        z inputRow = (z) inputRowView;

        inputRow.setOrientation(0);
        View amountContainerView = c_2.t.b().invoke(a.a_4.e(a.a_4.b(inputRow), 0));
        z amountContainer = (z) amountContainerView;
        View amountView = b_2.Y.c().invoke(a.a_4.e(a.a_4.b(amountContainer), 0));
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
        a.a_4.a(amountContainer, amountView);
        EditText amountText = amount;

        Context amountContext = amountContainer.getContext();
        h_2.b(amountContext, "context");
        int amountWidth = l_2.b(amountContext, 100);
        int amountHeight = j_2.b();
        amountText.setLayoutParams(new LinearLayout.LayoutParams(amountWidth, amountHeight));
        a.a_4.a(inputRow, amountContainerView);
        z amountContainerAdded = amountContainer;

        Context amountContainerContext = inputRow.getContext();
        h_2.b(amountContainerContext, "context");
        int amountContainerWidth = l_2.b(amountContainerContext, 0);
        int amountContainerHeight = j_2.b();
        LinearLayout.LayoutParams amountContainerParams = new LinearLayout.LayoutParams(amountContainerWidth, amountContainerHeight);
        amountContainerParams.weight = 1.0f;
        amountContainerAdded.setLayoutParams(amountContainerParams);
        View priceContainerView = c_2.t.b().invoke(a.a_4.e(a.a_4.b(inputRow), 0));
        z priceContainer = (z) priceContainerView;
        View priceView = b_2.Y.c().invoke(a.a_4.e(a.a_4.b(priceContainer), 0));
        EditText price = (EditText) priceView;
        price.setId(R.id.cart_item_price);
        price.setEnabled(false);
        price.setInputType(1);
        price.setGravity(17);
        a.a_4.a(priceContainer, priceView);
        EditText priceText = price;
        z priceContainerAdded = priceContainer;

        Context priceContext = priceContainerAdded.getContext();
        h_2.b(priceContext, "context");
        int priceWidth = l_2.b(priceContext, 100);
        int priceHeight = j_2.b();
        priceText.setLayoutParams(new LinearLayout.LayoutParams(priceWidth, priceHeight));
        a.a_4.a(inputRow, priceContainerView);
        z priceContainerLaidOut = priceContainerAdded;

        Context priceContainerContext = inputRow.getContext();
        h_2.b(priceContainerContext, "context");
        int priceContainerWidth = l_2.b(priceContainerContext, 0);
        int priceContainerHeight = j_2.b();
        LinearLayout.LayoutParams priceContainerParams = new LinearLayout.LayoutParams(priceContainerWidth, priceContainerHeight);
        priceContainerParams.weight = 0.75f;
        priceContainerLaidOut.setLayoutParams(priceContainerParams);
        a.a_4.a(content, inputRowView);
        z inputRowAdded = inputRow;

        int inputRowWidth = j_2.a();
        int inputRowHeight = j_2.b();
        inputRowAdded.setLayoutParams(new LinearLayout.LayoutParams(inputRowWidth, inputRowHeight));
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
