/*
 * Shows one tappable icon that switches the page between normal browsing and annotation drawing.
 * The constructors read the state and colors from XML attributes, inflate the icon and apply the
 * initial state. initViews must then supply the application object and the surrounding views
 * before the first tap, because the click paths use menuView, annotationView, markerView and xcore
 * without null checks. In UNSET, a tap hides the bottom bar and menu and shows the annotation
 * view. In SET, a tap cancels drawing and restores the bars. setState switches the icon between
 * its outline and filled drawables.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.SidePanelController;

/*
 * Displays the annotation state indicator as an icon that toggles annotation mode.
 */
public class AnnotationIndicator extends LinearLayout {

    /* Displays the annotation state indicator */
    private ImageView icon;
    /* The current annotation state */
    private State state;

    /**
     * Read from attributes in init before addIcon applies them; with no attributes both stay at
     * the int default of zero.
     */
    private int iconColor;
    private int iconBackgroundColor;

    /**
     * Set only by initViews. The click paths null-check only sidePanelController and bottomBar, so
     * only those two may be left null.
     */
    private Application xcore;
    private SidePanelController sidePanelController;

    private View bottomBar;

    private View menuView;
    private View annotationView;
    private ImageView markerView;


    public AnnotationIndicator(Context context) {
        super(context);
        init(null);
    }

    public AnnotationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AnnotationIndicator(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void addIcon() {
        // Inflating without attaching returns the ImageView itself, which is tinted and then added
        // by hand.
        icon = (ImageView) LayoutInflater
                .from(getContext())
                .inflate(R.layout.annotation_button, this, false);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In SET, onAnnotationsCancelClicked already sets UNSET, so the following setState
                // call changes nothing; a null state matches neither branch and the tap is
                // ignored.
                if (state == State.SET) {
                    onAnnotationsCancelClicked();
                    setState(State.UNSET);
                } else if (state == State.UNSET) {
                    onAnnotationsCreateClicked();
                    setState(State.SET);
                }
            }
        });

        // The filter stays on the ImageView, so drawables swapped in later by refreshState are
        // tinted too.
        icon.setColorFilter(iconColor);

        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same background.
        DrawableCompat.setTint(icon.getBackground().mutate(), iconBackgroundColor);
        addView(icon);
    }

    private void init(AttributeSet attrs) {
        /* Initial state if no value has been set */
        State initialState = State.UNSET;

        if (attrs != null) {
            /* Get the customizable properties from the attributes */
            TypedArray typedArray = this.getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.AnnotationIndicator,
                    0,
                    0);

            try {
                /* Retrieve underlying state value from the attributes. Defaults to 0 */
                int stateId = R.styleable.AnnotationIndicator_stateAnnotation;
                // Only a present attribute replaces the UNSET default. A value with no matching
                // State, such as 2, makes fromId throw, and the finally block still recycles the
                // array.
                if (typedArray.hasValue(stateId)) {
                    initialState = State.fromId(typedArray.getInt(stateId, 0));
                }
                iconColor = typedArray.getColor(R.styleable.AnnotationIndicator_iconColorAnnotation, Color.WHITE);
                iconBackgroundColor = typedArray.getColor(R.styleable.AnnotationIndicator_iconBackgroundColorAnnotation, Color.TRANSPARENT);

            } finally {
                typedArray.recycle();
            }
        }

        addIcon();
        icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.balloon_and_pen));
        setState(initialState);
    }

    private void refreshState() {

        if (state == State.UNSET) {
            icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.balloon_and_pen));

        } else if (state == State.SET) {
            icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.balloon_and_pen_filled));
        }

    }

    /**
     * Set the current state and refresh
     */
    public void setState(State state) {
        // The field starts as null, so the first call from init always refreshes the icon;
        // repeating the current state does nothing.
        if (state != this.state) {
            this.state = state;
            refreshState();
        }
    }

    public void onAnnotationsCreateClicked() {
        if (sidePanelController != null) {
            sidePanelController.closePanel();
        }
        if (bottomBar != null) {
            // fadeOut waits 200 ms before it runs, so the bars start fading only when the 200 ms
            // fade-in of annotationView, started below, has finished.
            bottomBar.setAnimation(fadeOut());
            bottomBar.getAnimation().start();
            bottomBar.setVisibility(GONE);

            menuView.setAnimation(fadeOut());
            menuView.getAnimation().start();
            menuView.setVisibility(GONE);
        } else {
            menuView.setAnimation(fadeOut());
            menuView.getAnimation().start();
            menuView.setVisibility(GONE);
        }

        annotationView.setAnimation(fadeIn());
        annotationView.getAnimation().start();
        annotationView.setVisibility(View.VISIBLE);
        // Runs the click listener set on markerView, if any, as if the user had tapped it.
        markerView.callOnClick();
    }

    public void onAnnotationsCancelClicked() {
        xcore.cancelDrawAnnotation();

        if (bottomBar != null) {
            // Unlike the create path, the views are made visible before their fade-in starts.
            bottomBar.setVisibility(VISIBLE);
            bottomBar.setAnimation(fadeIn());
            bottomBar.getAnimation().start();

            menuView.setVisibility(VISIBLE);
            menuView.setAnimation(fadeIn());
            menuView.getAnimation().start();
        } else {
            menuView.setVisibility(VISIBLE);
            menuView.setAnimation(fadeIn());
            menuView.getAnimation().start();
        }

        annotationView.setAnimation(fadeOut());
        annotationView.getAnimation().start();
        annotationView.setVisibility(GONE);
        // Also resets the icon when this method is called from outside the click handler.
        setState(State.UNSET);
    }

    /**
     * Must run after construction and before the icon is tapped; the references are kept, not
     * copied.
     */
    public void initViews(Application xcore, SidePanelController sidePanelController, View bottomBar, View menuView, View annotationView, ImageView markerView) {
        this.xcore = xcore;
        this.sidePanelController = sidePanelController;

        this.bottomBar = bottomBar;

        this.menuView = menuView;
        this.annotationView = annotationView;
        this.markerView = markerView;
    }

    private Animation fadeIn() {
        // Each call returns a new animation, so no two views share one; alpha rises from 0 to 1
        // over 200 ms, slowing towards the end.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(200);

        return anim;
    }

    private Animation fadeOut() {
        // Waits 200 ms, then drops alpha from 1 to 0 over 200 ms while speeding up, ending 400 ms
        // after start.
        Animation anim = new AlphaAnimation(1f, 0.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setStartOffset(200);
        anim.setDuration(200);

        return anim;
    }

    public enum State {
        UNSET(0),
        SET(1);

        private final int id;

        State(int id) {
            this.id = id;
        }

        /**
         * Maps 0 to UNSET and 1 to SET by linear search; any other id throws
         * IllegalArgumentException without a message.
         */
        static State fromId(int id) {
            for (State type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            throw new IllegalArgumentException();
        }
    }
}
