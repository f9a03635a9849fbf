/*
 * A LinearLayout that pairs a bookmark icon with a text bubble, arranges the two according to
 * DisplayType and switches the icon image and bubble visibility according to State. Initialization
 * reads optional XML attributes, then calls setDisplayType, which inflates and orders both child
 * views. Only after that does it call setState, because refreshState dereferences the icon and the
 * label. A tap on the icon asks the listener to remove or set a bookmark depending on the current
 * state, and a tap on the bubble asks it to add a comment. The label text lives in a field so it
 * survives the children being rebuilt.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.xcore.android.R;

public class BookmarkIndicator extends LinearLayout {

    public interface OnUserInteractionListener {
        void onRemoveBookmark();
        void onSetBookmark();
        void onAddComment();
    }

    public enum State {
        /**
         * The ids are matched against the integer read from the state XML attribute; fromId throws
         * IllegalArgumentException for any other value, so an unknown attribute value makes init
         * fail.
         */
        UNSET(0), SET(1), JUST_ADDED(2);

        private final int id;
        State(int id) { this.id = id; }

        static State fromId(int id) {
            for(final State state : State.values()) {
                if(state.id == id) return state;
            }
            throw new IllegalArgumentException();
        }
    }

    public enum DisplayType {
        /**
         * The first two are laid out horizontally, icon first or bubble first; the TOP pair stack
         * the bubble above the icon, aligned left or right.
         */
        LEFT_BUBBLE_RIGHT(0), RIGHT_BUBBLE_LEFT(1), LEFT_BUBBLE_TOP(2), RIGHT_BUBBLE_TOP(3);

        private final int id;
        DisplayType(int id) { this.id = id; }

        static DisplayType fromId(int id) {
            for(final DisplayType type : DisplayType.values()) {
                if(type.id == id) return type;
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * Starts null, so the refreshState call made by setDisplayType during init matches no branch
     * until setState assigns the first value.
     */
    private State state;

    private ImageView icon;
    private TextView label;

    private DisplayType displayType;

    private String labelText;

    /**
     * Filled from attributes with fallback defaults in init; when the view is built without
     * attributes, both colors remain 0.
     */
    @ColorInt
    private int iconColor;
    @ColorInt
    private int iconBackgroundColor;

    private OnUserInteractionListener listener;

    public BookmarkIndicator(Context context) {
        super(context);
        init(null);
    }

    public BookmarkIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BookmarkIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        State customState = State.UNSET;
        DisplayType customDisplayType = DisplayType.LEFT_BUBBLE_RIGHT;

        if(attrs != null) {
            // Uses 0 for the default style attribute and the default style resource, so only XML
            // and theme values apply; the finally block recycles the array even when fromId
            // throws.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.BookmarkIndicator,
                    0, 0);

            try {
                if(a.hasValue(R.styleable.BookmarkIndicator_state)) {
                    customState = State.fromId(a.getInt(R.styleable.BookmarkIndicator_state, 0));
                }

                if(a.hasValue(R.styleable.BookmarkIndicator_displayType)) {
                    customDisplayType = DisplayType.fromId(a.getInt(R.styleable.BookmarkIndicator_displayType, 0));
                }

                if(a.hasValue(R.styleable.BookmarkIndicator_labelText)) {
                    labelText = a.getString(R.styleable.BookmarkIndicator_labelText);
                }

                iconColor = a.getColor(R.styleable.BookmarkIndicator_iconColor, Color.WHITE);
                iconBackgroundColor = a.getColor(R.styleable.BookmarkIndicator_iconBackgroundColor, 0x77000000);

            } finally {
                a.recycle();
            }
        }

        // The order matters: setDisplayType creates the icon and label that setState's
        // refreshState then uses.
        setDisplayType(customDisplayType);
        setState(customState);
    }

    private void addIcon() {
        icon = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.bookmark_button, this, false);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (state == State.SET || state == State.JUST_ADDED) {
                        listener.onRemoveBookmark();
                    } else if(state == State.UNSET) {
                        listener.onSetBookmark();
                    }
                }
            }
        });
        // Reapplied on every rebuild, since a display type change inflates a new icon. The
        // background is mutated first so the tint does not spread to other views that share the
        // drawable's state.
        icon.setColorFilter(iconColor);
        DrawableCompat.setTint(icon.getBackground().mutate(), iconBackgroundColor);
        addView(icon);
    }

    private void addTextField() {
        label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.text_bubble, this, false);
        Drawable background = null;
        // Each display type has its own bubble shape; SRC_ATOP recolors the drawable's pixels with
        // base_tint_color and keeps its shape.
        if(displayType == DisplayType.LEFT_BUBBLE_RIGHT) {
            background = getResources().getDrawable(R.drawable.bubble_left);
        } else if(displayType == DisplayType.RIGHT_BUBBLE_LEFT) {
            background = getResources().getDrawable(R.drawable.bubble_right);
        } else if(displayType == DisplayType.LEFT_BUBBLE_TOP) {
            background = getResources().getDrawable(R.drawable.bubble_left_top);
        } else if(displayType == DisplayType.RIGHT_BUBBLE_TOP) {
            background = getResources().getDrawable(R.drawable.bubble_right_top);
        }

        if(background != null) {
            background.setColorFilter(getResources().getColor(R.color.base_tint_color), PorterDuff.Mode.SRC_ATOP);
        }

        label.setBackgroundDrawable(background);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddComment();
                }
            }
        });

        // Runs on every rebuild so a previously stored labelText is restored on the new TextView.
        refreshLabel();

        addView(label);
    }

    public void setDisplayType(DisplayType displayType) {
        // Returns early for the same type to avoid a rebuild; the first call from init always
        // proceeds, because the field starts null.
        if(displayType == this.displayType) return;

        this.displayType = displayType;

        // Drops the old icon and label; the new instances replace the fields, and the refreshState
        // at the end reapplies the image and visibility for the current state.
        removeAllViews();

        if (displayType == DisplayType.LEFT_BUBBLE_RIGHT || displayType == DisplayType.RIGHT_BUBBLE_LEFT) {
            setOrientation(HORIZONTAL);
        } else {
            setOrientation(VERTICAL);
        }

        if (displayType == DisplayType.LEFT_BUBBLE_RIGHT) {
            addIcon();
            addTextField();
        } else if (displayType == DisplayType.RIGHT_BUBBLE_LEFT) {
            addTextField();
            addIcon();
        } else {
            if(displayType == DisplayType.LEFT_BUBBLE_TOP) {
                setGravity(Gravity.LEFT);
            } else {
                setGravity(Gravity.RIGHT);
            }
            addTextField();
            addIcon();
        }

        refreshState();
    }

    /**
     * UNSET and SET hide the bubble, and JUST_ADDED shows it with the check icon; a null state, as
     * during init, leaves both views untouched.
     */
    private void refreshState() {
        if (state == State.UNSET) {
            icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.bookmark));
            hideText();
        } else if (state == State.SET) {
            icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.bookmark_filled));
            hideText();
        } else if (state == State.JUST_ADDED) {
            icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.bookmark_check_filled));
            showText();
        }
    }

    private void refreshLabel() {
        if(labelText != null) {
            label.setText(labelText);
        } else {
            label.setText("");
        }
    }

    private void showText() {
        label.setVisibility(VISIBLE);
    }

    private void hideText() {
        label.setVisibility(GONE);
    }

    public void setLabel(String label) {
        this.labelText = label;
        refreshLabel();
    }

    public void setListener(OnUserInteractionListener listener) {
        this.listener = listener;
    }

    public void setState(State state) {
        // An unchanged state does nothing; going from SET to JUST_ADDED, for example, swaps in the
        // check icon and shows the bubble.
        if(state == this.state) return;

        this.state = state;
        refreshState();
    }

}
