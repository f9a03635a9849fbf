/*
 * Builds, in code, the view tree for one cart row without a price. A horizontal root holds a 10 dp
 * delete-icon column and a weighted vertical content column. That column stacks a bold one-line
 * title, a two-line description, a row pairing the italic article number with a numeric amount
 * field, and a closing divider, with 15 dp spacers between. Each child is created from its
 * parent's context, attached with addView, and then given LinearLayout params. The root is added
 * to the AnkoContext and also returned.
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
 * Holds no state; each createView call builds a new, independent tree.
 */
public final class CartListItemUi {
    public View createView(AnkoContext<? extends View> ui) {
        // The Kotlin check throws at once if ui is null, before any view is built.
        Intrinsics.checkNotNullParameter(ui, "ui");
        View root = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(ui), 0));
        _LinearLayout rootLayout = (_LinearLayout) root;

        // Orientation 0 is LinearLayout.HORIZONTAL, which places the bin column to the left of the
        // content column.
        rootLayout.setOrientation(0);
        // The same dimension resource pads the root on all sides and the content column on its
        // left and right, resolved to pixels through each view's context.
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
        // The drawable is tinted with base_tint_color in SRC_ATOP mode, so the icon's colour
        // follows that resource.
        binImage.setColorFilter(androidx.core.content.ContextCompat.getColor(binImage.getContext(), R.color.base_tint_color));
        binImage.setId(R.id.cart_item_bin);
        binImage.setImageResource(trashcan);
        binImage.setContentDescription(binImage.getContext().getString(R.string.content_description_delete));
        AnkoInternals.INSTANCE.addView(binLayout, binView);
        int binWidth = CustomLayoutPropertiesKt.getWrapContent();
        int binHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams binParams = new LinearLayout.LayoutParams(binWidth, binHeight);
        // Gravity 16 is Gravity.CENTER_VERTICAL, which centres the icon vertically in the
        // full-height bin column.
        binParams.gravity = 16;
        binImage.setLayoutParams(binParams);
        AnkoInternals.INSTANCE.addView(rootLayout, binLayoutView);
        _LinearLayout binContainer = binLayout;

        Context binContext = rootLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(binContext, "context");
        // The bin column is a fixed 10 dp (20 px at density 2.0) and matches the root's height.
        int binLayoutWidth = DimensionsKt.dip(binContext, 10);
        int binLayoutHeight = CustomLayoutPropertiesKt.getMatchParent();
        binContainer.setLayoutParams(new LinearLayout.LayoutParams(binLayoutWidth, binLayoutHeight));
        // The factory yields a vertical _LinearLayout, so children stack in the order they are
        // added.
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
        // Ellipsize END with a single-line limit keeps a long bold title to one line that ends in
        // an ellipsis.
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
        // The 10 dp right margin adds to the column's right padding for both the title and the
        // description.
        titleParams.rightMargin = DimensionsKt.dip(titleContext, 10);
        titleText.setLayoutParams(titleParams);
        View descriptionView = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        TextView description = (TextView) descriptionView;
        description.setId(R.id.cart_item_description);
        description.setEllipsize(TextUtils.TruncateAt.END);
        // The description wraps to at most two lines, and any further text is cut with an
        // ellipsis.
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
        // This spacer is a 15 dp full-width gap between the description and the article number
        // row.
        spacerAdded.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, DimensionsKt.dip(spacerContext, 15)));
        View rowView = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(content), 0));
        _LinearLayout row = (_LinearLayout) rowView;

        // The row is horizontal. The article number has width 0 and weight 1, and the amount field
        // is a fixed 100 dp without weight, so the amount is measured first and the article number
        // fills the rest. For example, a 300 px row at density 1.0 gives the amount 100 px and the
        // article number 200 px.
        row.setOrientation(0);
        View articleNumberView = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(row), 0));
        TextView articleNumber = (TextView) articleNumberView;
        articleNumber.setId(R.id.cart_item_article_number);
        Sdk27PropertiesKt.setLines(articleNumber, 1);
        // Style 2 is Typeface.ITALIC. The article number is held to one line with no ellipsize
        // set.
        articleNumber.setTypeface(Typeface.defaultFromStyle(2));
        AnkoInternals.INSTANCE.addView(row, articleNumberView);
        TextView articleNumberText = articleNumber;

        Context articleNumberContext = row.getContext();
        Intrinsics.checkExpressionValueIsNotNull(articleNumberContext, "context");
        int articleNumberWidth = DimensionsKt.dip(articleNumberContext, 0);
        int articleNumberHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams articleNumberParams = new LinearLayout.LayoutParams(articleNumberWidth, articleNumberHeight);
        articleNumberParams.weight = 1.0f;
        articleNumberText.setLayoutParams(articleNumberParams);
        View amountView = $$Anko$Factories$Sdk27View.INSTANCE.getEDIT_TEXT().invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(row), 0));
        final EditText amount = (EditText) amountView;
        amount.setId(R.id.cart_item_amount);
        // Input type 2 is InputType.TYPE_CLASS_NUMBER and IME option 6 is
        // EditorInfo.IME_ACTION_DONE. Gravity 17 is Gravity.CENTER, which centres the typed
        // number.
        amount.setInputType(2);
        amount.setImeOptions(6);
        amount.setGravity(17);
        // The listener returns true for every action id, so every editor action counts as handled,
        // but only done clears the focus.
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
        AnkoInternals.INSTANCE.addView(row, amountView);
        EditText amountText = amount;

        Context amountContext = row.getContext();
        Intrinsics.checkExpressionValueIsNotNull(amountContext, "context");
        // The amount field's fixed 100 dp width is what leaves the remaining row width to the
        // weighted article number.
        int amountWidth = DimensionsKt.dip(amountContext, 100);
        int amountHeight = CustomLayoutPropertiesKt.getWrapContent();
        amountText.setLayoutParams(new LinearLayout.LayoutParams(amountWidth, amountHeight));
        AnkoInternals.INSTANCE.addView(content, rowView);
        _LinearLayout rowAdded = row;

        int rowWidth = CustomLayoutPropertiesKt.getMatchParent();
        int rowHeight = CustomLayoutPropertiesKt.getWrapContent();
        rowAdded.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, rowHeight));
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
        // closing line.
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
        // Width 0 with the root's only weight lets the content column take all the width left
        // after the padding and the bin column.
        contentParams.weight = 1.0f;
        contentAdded.setLayoutParams(contentParams);
        // The root is attached to the AnkoContext and then returned; the cast holds because the
        // factory built a _LinearLayout.
        AnkoInternals.INSTANCE.addView(ui, root);
        return (LinearLayout) root;
    }
}
