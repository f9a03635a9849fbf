/*
 * Builds, in code, the view tree for one cart row that shows a price. The root is horizontal and
 * holds a narrow delete-icon column and a weighted vertical content column. The content column
 * holds a title, a description, an article number, a "Menge"/"Preis" label row and a matching
 * input row with an editable amount field and a disabled price field, and it ends with a divider.
 * Each child is created from its parent's context, attached with addView, and only then given
 * LinearLayout params. The finished root is added to the AnkoContext and also returned.
 */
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

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._LinearLayout;

/**
 * Holds no state, so each createView call builds a fresh view tree that shares nothing with
 * earlier calls.
 */
public final class CartListItemPriceUi {
    public View createView(AnkoContext<? extends View> ui) {
        // The Kotlin check throws at once if ui is null, before any view is created.
        Intrinsics.checkNotNullParameter(ui, "ui");
        View root = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(ui), 0));
        _LinearLayout rootLayout = (_LinearLayout) root;

        // Orientation 0 is LinearLayout.HORIZONTAL, so the bin column and the content column sit
        // side by side.
        rootLayout.setOrientation(0);
        // This one dimension resource sets every padding in the row: horizontal and vertical on
        // the root, and left and right on the content column. Each dimen call resolves it to
        // pixels through the view's context.
        int padding_normal = R.dimen.padding_normal;
        Context rootPaddingContext = rootLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(rootPaddingContext, "context");
        CustomViewPropertiesKt.setHorizontalPadding(rootLayout, DimensionsKt.dimen(rootPaddingContext, padding_normal));
        Context rootSecondPaddingContext = rootLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(rootSecondPaddingContext, "context");
        CustomViewPropertiesKt.setVerticalPadding(rootLayout, DimensionsKt.dimen(rootSecondPaddingContext, padding_normal));
        View binLayoutView = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(rootLayout), 0));
        _LinearLayout binLayout = (_LinearLayout) binLayoutView;
        binLayout.setId(R.id.cart_item_bin_layout);
        int trashcan = R.drawable.trashcan;
        View binView = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(binLayout), 0));
        ImageView binImage = (ImageView) binView;
        // setColorFilter(int) tints the trashcan drawable with base_tint_color in SRC_ATOP mode,
        // so the icon takes its colour from that resource rather than from the drawable.
        binImage.setColorFilter(androidx.core.content.ContextCompat.getColor(binImage.getContext(), R.color.base_tint_color));
        binImage.setId(R.id.cart_item_bin);
        binImage.setImageResource(trashcan);
        // The localized delete description lets accessibility services announce the icon, which
        // has no text of its own.
        binImage.setContentDescription(binImage.getContext().getString(R.string.content_description_delete));
        AnkoInternals.INSTANCE.addView(binLayout, binView);
        int binWidth = CustomLayoutPropertiesKt.getWrapContent();
        int binHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams binParams = new LinearLayout.LayoutParams(binWidth, binHeight);
        // Gravity 16 is Gravity.CENTER_VERTICAL. As layout gravity inside the horizontal bin
        // layout, it centres the icon vertically within the full-height column.
        binParams.gravity = 16;
        binImage.setLayoutParams(binParams);
        AnkoInternals.INSTANCE.addView(rootLayout, binLayoutView);
        _LinearLayout binContainer = binLayout;

        Context binContext = rootLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(binContext, "context");
        // The bin column is a fixed 10 dp, which dip converts to pixels (20 px at density 2.0). It
        // matches the root's height, so the icon is centred over the whole row.
        int binLayoutWidth = DimensionsKt.dip(binContext, 10);
        int binLayoutHeight = CustomLayoutPropertiesKt.getMatchParent();
        binContainer.setLayoutParams(new LinearLayout.LayoutParams(binLayoutWidth, binLayoutHeight));
        // VERTICAL_LAYOUT_FACTORY yields a _LinearLayout with vertical orientation, so the
        // children added below stack from top to bottom in the order they are added.
        View contentView = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(rootLayout), 0));
        _LinearLayout content = (_LinearLayout) contentView;

        Context contentPaddingContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(contentPaddingContext, "context");
        CustomViewPropertiesKt.setLeftPadding(content, DimensionsKt.dimen(contentPaddingContext, padding_normal));
        Context contentSecondPaddingContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(contentSecondPaddingContext, "context");
        CustomViewPropertiesKt.setRightPadding(content, DimensionsKt.dimen(contentSecondPaddingContext, padding_normal));
        View titleView = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        TextView title = (TextView) titleView;
        title.setId(R.id.cart_item_title);
        // Ellipsize END together with a one-line limit cuts a long title to a single bold line
        // that ends in an ellipsis.
        title.setEllipsize(TextUtils.TruncateAt.END);
        Sdk27PropertiesKt.setLines(title, 1);
        title.setMaxLines(1);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        AnkoInternals.INSTANCE.addView(content, titleView);
        TextView titleText = title;

        int titleWidth = CustomLayoutPropertiesKt.getMatchParent();
        int titleHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(titleWidth, titleHeight);
        Context titleContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(titleContext, "context");
        // The 10 dp right margin is added on top of the column's right padding and keeps the title
        // clear of the right edge.
        titleParams.rightMargin = DimensionsKt.dip(titleContext, 10);
        titleText.setLayoutParams(titleParams);
        View descriptionView = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        TextView description = (TextView) descriptionView;
        description.setId(R.id.cart_item_description);
        description.setEllipsize(TextUtils.TruncateAt.END);
        // The description may wrap to a second line, but text beyond two lines is cut with an
        // ellipsis at the end.
        description.setMaxLines(2);
        AnkoInternals.INSTANCE.addView(content, descriptionView);
        TextView descriptionText = description;

        int descriptionWidth = CustomLayoutPropertiesKt.getMatchParent();
        int descriptionHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(descriptionWidth, descriptionHeight);
        Context descriptionContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(descriptionContext, "context");
        descriptionParams.rightMargin = DimensionsKt.dip(descriptionContext, 10);
        descriptionText.setLayoutParams(descriptionParams);
        View spacerView = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        View spacer = spacerView;

        AnkoInternals.INSTANCE.addView(content, spacerView);
        View spacerAdded = spacer;

        int spacerWidth = CustomLayoutPropertiesKt.getMatchParent();
        Context spacerContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(spacerContext, "context");
        // This empty View is a 15 dp full-width gap. The same height separates the article number,
        // the label/input block and the divider below.
        spacerAdded.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, DimensionsKt.dip(spacerContext, 15)));
        View articleNumberView = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        TextView articleNumber = (TextView) articleNumberView;
        articleNumber.setId(R.id.cart_item_article_number);
        Sdk27PropertiesKt.setLines(articleNumber, 1);
        // Style 2 is Typeface.ITALIC. The article number is held to one line, but unlike the title
        // it has no ellipsize set.
        articleNumber.setTypeface(Typeface.defaultFromStyle(2));
        AnkoInternals.INSTANCE.addView(content, articleNumberView);
        TextView articleNumberText = articleNumber;

        int articleNumberWidth = CustomLayoutPropertiesKt.getMatchParent();
        int articleNumberHeight = CustomLayoutPropertiesKt.getWrapContent();
        articleNumberText.setLayoutParams(new LinearLayout.LayoutParams(articleNumberWidth, articleNumberHeight));
        View secondSpacerView = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        View secondSpacer = secondSpacerView;

        AnkoInternals.INSTANCE.addView(content, secondSpacerView);
        View secondSpacerAdded = secondSpacer;

        int secondSpacerWidth = CustomLayoutPropertiesKt.getMatchParent();
        Context secondSpacerContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(secondSpacerContext, "context");
        secondSpacerAdded.setLayoutParams(new LinearLayout.LayoutParams(secondSpacerWidth, DimensionsKt.dip(secondSpacerContext, 15)));
        View labelRowView = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        _LinearLayout labelRow = (_LinearLayout) labelRowView;

        // The labels have width 0 and weights 1 and 0.75, the same as the input containers below,
        // so each label sits above its field. For example, with 350 px of row width "Menge" gets
        // 350 × 1 / 1.75 = 200 px and "Preis" gets 150 px.
        labelRow.setOrientation(0);
        View amountLabelView = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(labelRow), 0));
        TextView amountLabel = (TextView) amountLabelView;
        // Both labels are fixed German literals, not string resources, so they stay the same in
        // every locale.
        amountLabel.setText("Menge");
        AnkoInternals.INSTANCE.addView(labelRow, amountLabelView);
        TextView amountLabelText = amountLabel;

        Context amountLabelContext = labelRow.getContext();
        Intrinsics.checkExpressionValueIsNotNull(amountLabelContext, "context");
        int amountLabelWidth = DimensionsKt.dip(amountLabelContext, 0);
        int amountLabelHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(amountLabelWidth, amountLabelHeight);
        amountLabelParams.weight = 1.0f;
        amountLabelText.setLayoutParams(amountLabelParams);
        View priceLabelView = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(labelRow), 0));
        TextView priceLabel = (TextView) priceLabelView;
        priceLabel.setText("Preis");
        AnkoInternals.INSTANCE.addView(labelRow, priceLabelView);
        TextView priceLabelText = priceLabel;

        Context priceLabelContext = labelRow.getContext();
        Intrinsics.checkExpressionValueIsNotNull(priceLabelContext, "context");
        int priceLabelWidth = DimensionsKt.dip(priceLabelContext, 0);
        int priceLabelHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams priceLabelParams = new LinearLayout.LayoutParams(priceLabelWidth, priceLabelHeight);
        priceLabelParams.weight = 0.75f;
        priceLabelText.setLayoutParams(priceLabelParams);
        AnkoInternals.INSTANCE.addView(content, labelRowView);
        _LinearLayout labelRowAdded = labelRow;

        int labelRowWidth = CustomLayoutPropertiesKt.getMatchParent();
        int labelRowHeight = CustomLayoutPropertiesKt.getWrapContent();
        labelRowAdded.setLayoutParams(new LinearLayout.LayoutParams(labelRowWidth, labelRowHeight));
        View inputRowView = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        _LinearLayout inputRow = (_LinearLayout) inputRowView;

        inputRow.setOrientation(0);
        View amountContainerView = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(inputRow), 0));
        _LinearLayout amountContainer = (_LinearLayout) amountContainerView;
        View amountView = $$Anko$Factories$Sdk27View.INSTANCE.getEDIT_TEXT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(amountContainer), 0));
        final EditText amount = (EditText) amountView;
        amount.setId(R.id.cart_item_amount);
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, which gives a numeric keyboard. IME option
        // 6 is EditorInfo.IME_ACTION_DONE, the action the listener checks. Gravity 17 is
        // Gravity.CENTER and centres the typed value.
        amount.setInputType(2);
        amount.setImeOptions(6);
        amount.setGravity(17);
        // The listener returns true for every action id, so each editor action is reported as
        // handled; only the done action has an effect.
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
        AnkoInternals.INSTANCE.addView(amountContainer, amountView);
        EditText amountText = amount;

        Context amountContext = amountContainer.getContext();
        Intrinsics.checkExpressionValueIsNotNull(amountContext, "context");
        // The field itself is a fixed 100 dp wide inside its container, while the container
        // carries the 1.0 weight share of the input row.
        int amountWidth = DimensionsKt.dip(amountContext, 100);
        int amountHeight = CustomLayoutPropertiesKt.getWrapContent();
        amountText.setLayoutParams(new LinearLayout.LayoutParams(amountWidth, amountHeight));
        AnkoInternals.INSTANCE.addView(inputRow, amountContainerView);
        _LinearLayout amountContainerAdded = amountContainer;

        Context amountContainerContext = inputRow.getContext();
        Intrinsics.checkExpressionValueIsNotNull(amountContainerContext, "context");
        int amountContainerWidth = DimensionsKt.dip(amountContainerContext, 0);
        int amountContainerHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams amountContainerParams = new LinearLayout.LayoutParams(amountContainerWidth, amountContainerHeight);
        // Weight 1.0 out of a total of 1.75 matches the "Menge" label, which keeps the amount
        // container aligned under it.
        amountContainerParams.weight = 1.0f;
        amountContainerAdded.setLayoutParams(amountContainerParams);
        View priceContainerView = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(inputRow), 0));
        _LinearLayout priceContainer = (_LinearLayout) priceContainerView;
        View priceView = $$Anko$Factories$Sdk27View.INSTANCE.getEDIT_TEXT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(priceContainer), 0));
        EditText price = (EditText) priceView;
        price.setId(R.id.cart_item_price);
        // The disabled price field shows a value but takes no input. Input type 1 is
        // InputType.TYPE_CLASS_TEXT, and gravity 17 centres the text as on the amount field.
        price.setEnabled(false);
        price.setInputType(1);
        price.setGravity(17);
        AnkoInternals.INSTANCE.addView(priceContainer, priceView);
        EditText priceText = price;
        _LinearLayout priceContainerAdded = priceContainer;

        Context priceContext = priceContainerAdded.getContext();
        Intrinsics.checkExpressionValueIsNotNull(priceContext, "context");
        // Like the amount field, the price field is a fixed 100 dp wide inside a weighted
        // container.
        int priceWidth = DimensionsKt.dip(priceContext, 100);
        int priceHeight = CustomLayoutPropertiesKt.getWrapContent();
        priceText.setLayoutParams(new LinearLayout.LayoutParams(priceWidth, priceHeight));
        AnkoInternals.INSTANCE.addView(inputRow, priceContainerView);
        _LinearLayout priceContainerLaidOut = priceContainerAdded;

        Context priceContainerContext = inputRow.getContext();
        Intrinsics.checkExpressionValueIsNotNull(priceContainerContext, "context");
        int priceContainerWidth = DimensionsKt.dip(priceContainerContext, 0);
        int priceContainerHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams priceContainerParams = new LinearLayout.LayoutParams(priceContainerWidth, priceContainerHeight);
        // Weight 0.75 matches the "Preis" label, so the price column lines up under it.
        priceContainerParams.weight = 0.75f;
        priceContainerLaidOut.setLayoutParams(priceContainerParams);
        AnkoInternals.INSTANCE.addView(content, inputRowView);
        _LinearLayout inputRowAdded = inputRow;

        int inputRowWidth = CustomLayoutPropertiesKt.getMatchParent();
        int inputRowHeight = CustomLayoutPropertiesKt.getWrapContent();
        inputRowAdded.setLayoutParams(new LinearLayout.LayoutParams(inputRowWidth, inputRowHeight));
        View bottomSpacerView = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        View bottomSpacer = bottomSpacerView;

        AnkoInternals.INSTANCE.addView(content, bottomSpacerView);
        View bottomSpacerAdded = bottomSpacer;

        int bottomSpacerWidth = CustomLayoutPropertiesKt.getMatchParent();
        Context bottomSpacerContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(bottomSpacerContext, "context");
        bottomSpacerAdded.setLayoutParams(new LinearLayout.LayoutParams(bottomSpacerWidth, DimensionsKt.dip(bottomSpacerContext, 15)));
        View dividerView = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        View divider = dividerView;

        // The divider is a full-width View, 1 dp high, whose background colour resource draws the
        // line that closes the content column.
        Sdk27PropertiesKt.setBackgroundResource(divider, R.color.side_panel_header_divider_color);
        AnkoInternals.INSTANCE.addView(content, dividerView);
        View dividerAdded = divider;

        int dividerWidth = CustomLayoutPropertiesKt.getMatchParent();
        Context dividerContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(dividerContext, "context");
        dividerAdded.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, DimensionsKt.dip(dividerContext, 1)));
        AnkoInternals.INSTANCE.addView(rootLayout, contentView);
        _LinearLayout contentAdded = content;

        Context contentContext = rootLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(contentContext, "context");
        int contentWidth = DimensionsKt.dip(contentContext, 0);
        int contentHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(contentWidth, contentHeight);
        // With width 0 and the only weight in the root, the content column takes all the width
        // left after the root padding and the 10 dp bin column.
        contentParams.weight = 1.0f;
        contentAdded.setLayoutParams(contentParams);
        // The root is added to the AnkoContext before it is returned, so the caller's context
        // holds the same view. The cast holds because the factory built a _LinearLayout.
        AnkoInternals.INSTANCE.addView(ui, root);
        return (LinearLayout) root;
    }
}
