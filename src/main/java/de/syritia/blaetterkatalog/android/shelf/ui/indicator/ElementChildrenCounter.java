/*
 * Badge view that shows a count in a TextView, styled by optional XML attributes for background
 * tint, text colour and an initial number. applyAttributes runs once from the constructor and must
 * inflate the layout before the attributes are read. After that, setCounterValue replaces the
 * text, and hide and show toggle the whole view.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ElementChildrenCounter extends FrameLayout {

    private TextView counterText;

    /**
     * Last value that parsed as a number, starting at 0. It also serves as the default for the
     * ecc_number attribute, which changes only the text and leaves this field at 0.
     */
    private Integer counterValue = 0;

    public ElementChildrenCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.element_children_counter, this);
        counterText = findViewById(R.id.element_child_counter_text);
        counterText.setText(String.valueOf(counterValue));
        if (attrs != null) {
            TypedArray styledAttributes = getContext().getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.ElementChildrenCounter, 0, 0);

            try {
                if (styledAttributes.hasValue(R.styleable.ElementChildrenCounter_ecc_background_color)) {
                    int color = styledAttributes.getColor(R.styleable.ElementChildrenCounter_ecc_background_color, 0);
                    // On API 16 and up the background is wrapped and mutated, so the tint affects
                    // this instance alone before it is set back on the TextView.
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        Drawable backgroundDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(counterText.getBackground()).mutate();
                        androidx.core.graphics.drawable.DrawableCompat.setTint(backgroundDrawable, color);
                        counterText.setBackground(backgroundDrawable);
                    } else {
                        // this will unfortunately alter every instance of this resource
                        androidx.core.graphics.drawable.DrawableCompat.setTint(counterText.getBackground(), color);
                    }
                }

                if (styledAttributes.hasValue(R.styleable.ElementChildrenCounter_ecc_foreground_color)) {
                    // The white fallback is never used here because hasValue was checked first;
                    // the same holds for the 0 in the background branch.
                    int color = styledAttributes.getColor(R.styleable.ElementChildrenCounter_ecc_foreground_color, 0xffffffff);
                    counterText.setTextColor(color);
                }

                if (styledAttributes.hasValue(R.styleable.ElementChildrenCounter_ecc_number)) {
                    int number = styledAttributes.getInteger(R.styleable.ElementChildrenCounter_ecc_number, counterValue);
                    counterText.setText(String.valueOf(number));
                }
            } finally {
                // Recycled in finally, so the TypedArray is released on every path.
                styledAttributes.recycle();
            }
        }
    }

    /**
     * Counter view gets hidden.
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Counter view gets shown.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void setCounterValue(String newValue) {
        // Null clears the text and leaves counterValue unchanged.
        if (null == newValue) {
            counterText.setText("");
            return;
        }

        try {
            // Only numeric text updates counterValue. For example, "12" stores 12, while "9+"
            // keeps the previous value. The text is shown as given in both cases.
            counterValue = Integer.parseInt(newValue);
        } catch (NumberFormatException nfe) {
            // ignore, non-numeric text is shown as it is
        }

        counterText.setText(newValue);
    }
}
