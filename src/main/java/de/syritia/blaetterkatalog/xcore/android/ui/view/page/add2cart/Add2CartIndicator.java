/*
 * Shows a single cart-list icon inside a LinearLayout and forwards taps on it to an optional
 * listener. Construction reads the colour attributes first and then inflates the icon, whose
 * background is tinted with the attribute colour. The listener can be set at any time, because it
 * is only looked up when a click happens.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import static android.graphics.Color.WHITE;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.xcore.android.R;

public class Add2CartIndicator extends LinearLayout {

    private ImageView icon;
    private OnUserInteractionListener listener;
    private int iconColor;
    /**
     * Stays 0 when the view is built without attributes, so the background tint is then fully
     * transparent.
     */
    private int iconBackgroundColor;

    public interface OnUserInteractionListener {

        void onOpenArticleList();
    }

    public Add2CartIndicator(Context context) {
        super(context);
        init(null);
    }

    public Add2CartIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Add2CartIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void addIcon() {
        icon = (ImageView) LayoutInflater.from(getContext())
                .inflate(R.layout.add_2_cart_button, this, false);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener may have been set, and in that case the click is ignored.
                if (listener != null) {
                    listener.onOpenArticleList();
                }
            }
        });
        // mutate() keeps the tint from spreading to other views that share the same background
        // drawable state.
        DrawableCompat.setTint(icon.getBackground().mutate(), iconBackgroundColor);
        icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.add_2_cart_list));
        addView(icon);
    }

    private void init(AttributeSet attrs) {

        // The one-argument constructor passes null, which skips attribute reading.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.Add2CartIndicator,
                    0, 0);

            try {
                iconColor = a
                        .getColor(R.styleable.Add2CartIndicator_iconColorAdd2Cart, WHITE);
                // If the attribute is absent, this falls back to a semi-transparent black.
                iconBackgroundColor = a
                        .getColor(R.styleable.Add2CartIndicator_iconBackgroundColorAdd2Cart,
                                0x77000000);
            } finally {
                // Recycling in finally returns the TypedArray even if reading a colour throws.
                a.recycle();
            }
        }

        // This must run after the attributes are read, because addIcon applies
        // iconBackgroundColor.
        addIcon();
    }

    public void setListener(OnUserInteractionListener listener) {
        this.listener = listener;
    }
}
