// Stand-in for net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout (net.opacapp:multiline-collapsingtoolbar),
// not served by any registry here. The sources call setTitle, getTitle, setCollapsedTitleTextColor and
// setExpandedTitleTextAppearance, which material's CollapsingToolbarLayout (1.2.1) has; material 1.2.1 also
// draws a multi-line expanded title itself (maxLines). Like the library, the expanded title takes up to 3 lines
// unless the layout sets app:maxLines.
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class CollapsingToolbarLayout extends com.google.android.material.appbar.CollapsingToolbarLayout {
    private static final int DEFAULT_MAX_LINES = 3;

    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.google.android.material.R.styleable.CollapsingToolbarLayout, defStyleAttr, 0);
        try {
            if (!a.hasValue(com.google.android.material.R.styleable.CollapsingToolbarLayout_maxLines)) {
                setMaxLines(DEFAULT_MAX_LINES);
            }
        } finally {
            a.recycle();
        }
    }
}
