/*
 * Builds the edition detail screen in code with Anko and lets a ShelfElementPresenter drive it
 * through the ShelfView callbacks. createView must run first, because it stores the Context and
 * every view reference the callbacks touch; until then each callback finds its view null and does
 * nothing. Callbacks set the download control's Status and switch the overlay on the cover between
 * three indicator states. Clicks on the cover, read button, favorite star, download control and
 * progress wedge are handed to the presenter, and onAttached binds the presenter to this view and
 * editionId before asking it to refresh the cover.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ProgressWedgeIndicator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.Orientation;
import timber.log.Timber;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko.appcompat.v7.$$Anko$Factories$AppcompatV7View;
import org.jetbrains.anko.sdk27.listeners.Sdk27ListenersListenersKt;
import org.jetbrains.anko.sdk27.listeners.__View_OnAttachStateChangeListener;

public final class EditionDetailUi implements ShelfView {

    /**
     * Handed to the presenter in onAttached so it knows which edition this screen shows.
     */
    private final String editionId;
    private final ShelfElementPresenter presenter;
    private View rootView;

    private Button readButton;
    private ImageView coverView;
    /**
     * Holds the overlay FrameLayout that sits over the cover. Its visibility shows or hides the
     * wedge, spinner and text inside it all at once.
     */
    private ViewGroup controlsLayout;
    private ImageView favoriteView;
    private TextView titleView;
    private ProgressWedgeIndicator progressIndicator;
    private TextView progressText;
    private ProgressBar extractingBar;
    private EditionDownloadControl downloadControl;
    /**
     * Set in createView. It is used for string lookups in applyIndicatorState and for display
     * metrics in getPageCount, both of which cope with it being null.
     */
    private Context context;
    /**
     * When this is null, getPageCount falls back to 600 dp.
     */
    private Integer widthDp;

    public EditionDetailUi(ShelfElementPresenter presenter, String editionId) {
        this.presenter = presenter;
        this.editionId = editionId;
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space. The title is laid out above it and the
     * download control aligns to its top, so their positions stay put while the button is hidden.
     */
    @Override
    public void showDownloadState(String s, boolean readButtonVisible) {
        Button readButton = this.readButton;
        if (readButton != null) {
            readButton.setText(s);
            readButton.setVisibility(readButtonVisible? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public ImageView getImageView() {
        return coverView;
    }

    /**
     * The given string becomes the download control's button text, paired with status PURCHASE.
     * The indicator overlay is left in whatever state it was in.
     */
    @Override
    public void showError(String price) {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null){
            downloadControl.setButtonText(price);
            downloadControl.setStatus(EditionDownloadControl.Status.PURCHASE);
        }
    }

    /**
     * Sets status DOWNLOAD and applies HIDE, which makes the overlay invisible and resets its text
     * to the loading string.
     */
    @Override
    public void showLoading() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.DOWNLOAD);
        }
        applyIndicatorState(IndicatorState.HIDE);
    }

    /**
     * Leaves the view in the same state as showLoading: status DOWNLOAD with the overlay hidden.
     */
    @Override
    public void hideLoading() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.DOWNLOAD);
        }
        applyIndicatorState(IndicatorState.HIDE);
    }

    /**
     * The DOWNLOAD indicator state shows the overlay, wedge and text and hides the extraction
     * spinner. The wedge then gets the raw float and the text the caller's preformatted string;
     * this is the only callback that puts caller text into progressText.
     */
    @Override
    public void showProgress(String progressAsString, float progress) {
        EditionDownloadControl downloadControl = this.downloadControl;
        if (downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.PROGRESS);
        }
        applyIndicatorState(IndicatorState.DOWNLOAD);
        ProgressWedgeIndicator progressWedgeIndicator = this.progressIndicator;
        if (progressWedgeIndicator != null) {
            progressWedgeIndicator.setProgress(progress);
        }
        TextView progressText = this.progressText;
        if(progressText != null) {
            progressText.setText(progressAsString);
        }
    }

    @Override
    public void showMessage(String s) {
        TextView titleView = this.titleView;
        if(titleView != null) {
            titleView.setText(s);
        }
    }

    /**
     * Maps the empty state to status DELETE and hides the overlay.
     */
    @Override
    public void showEmptyState() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.DELETE);
        }
        applyIndicatorState(IndicatorState.HIDE);
    }

    /**
     * Maps this callback to status EXTRACTING and to the UNZIP overlay, which shows the spinner
     * and the extracting text in place of the wedge.
     */
    @Override
    public void hideEmptyState() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.EXTRACTING);
        }
        applyIndicatorState(IndicatorState.UNZIP);
    }

    /**
     * Returns a width in pixels, not a count derived from content. Example: with a context, no
     * widthDp and a display density of 2.0, 600 dp becomes 1200. With no context at all, the fixed
     * 650 is returned without any conversion.
     */
    @Override
    public int getPageCount() {
        Resources resources = context != null ? context.getResources() : null;
        Float widthInDp = widthDp != null ? widthDp.floatValue() : null;
        int pageCount = 650;
        if(resources != null && widthInDp != null) {
            pageCount = Math.round(DisplayUtils.dpToPx(widthInDp, resources.getDisplayMetrics()));
        } else if (resources != null) {
            pageCount = Math.round(DisplayUtils.dpToPx(600.0f, resources.getDisplayMetrics()));
        }
        return pageCount;
    }

    /**
     * Each view is copied into a local and null-checked, because this can run before createView
     * has filled the fields. Children set VISIBLE still stay unseen while their parent
     * controlsLayout is INVISIBLE, as in HIDE. When context is null, the text is set to null,
     * which shows as empty.
     */
    private void applyIndicatorState(IndicatorState state) {
        final ViewGroup controlsLayout = this.controlsLayout;
        final View progressIndicator = this.progressIndicator;
        final TextView progressText = this.progressText;
        final ProgressBar extractionIndicator = this.extractingBar;

        switch (state) {
            case DOWNLOAD: {
                if (controlsLayout != null) {
                    controlsLayout.setVisibility(View.VISIBLE);
                }
                if (progressIndicator != null) {
                    progressIndicator.setVisibility(View.VISIBLE);
                }
                if (progressText != null) {
                    progressText.setVisibility(View.VISIBLE);
                }
                if (extractionIndicator != null) {
                    extractionIndicator.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case HIDE: {
                if (progressIndicator != null) {
                    progressIndicator.setVisibility(View.VISIBLE);
                }
                if (progressText != null) {
                    progressText.setText(context != null ? context.getText(R.string.shelf_btn_progress_loading) : null);
                    progressText.setVisibility(View.VISIBLE);
                }
                if (controlsLayout != null) {
                    controlsLayout.setVisibility(View.INVISIBLE);
                }
                if (extractionIndicator != null) {
                    extractionIndicator.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case UNZIP: {
                if (controlsLayout != null) {
                    controlsLayout.setVisibility(View.VISIBLE);
                }
                if (extractionIndicator != null) {
                    extractionIndicator.setVisibility(View.VISIBLE);
                }
                if (progressText != null) {
                    progressText.setText(context != null ? context.getText(R.string.common_download_extracting) : null);
                    progressText.setVisibility(View.VISIBLE);
                }
                if (progressIndicator != null) {
                    progressIndicator.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    /**
     * HIDE is used by showLoading, hideLoading and showEmptyState. DOWNLOAD is used by
     * showProgress and UNZIP by hideEmptyState.
     */
    private enum IndicatorState {
        HIDE,
        DOWNLOAD,
        UNZIP
    }

    /**
     * Only changes the control's status to UPDATE_AVAILABLE; the overlay is left untouched.
     */
    @Override
    public void refresh() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.UPDATE_AVAILABLE);
        }
    }

    /**
     * The refreshing flag is shown as the favorite star's selected state, which its selector
     * drawable turns into the matching image. FavoriteClick later reads this same state back.
     */
    @Override public void setRefreshing(boolean refreshing) {
        if (favoriteView != null) {
            favoriteView.setSelected(refreshing);
        }
    }

    /**
     * bind runs before refreshCover, so the presenter already knows this view and edition when it
     * is asked for the cover.
     */
    public final void onAttached() {
        Timber.i("EditionDetailUI added to window");
        getPresenter().bind(this, editionId);
        getPresenter().refreshCover();
    }

    public final ShelfElementPresenter getPresenter() {
        return presenter;
    }

    /**
     * Builds the whole tree and stores each view in its field for the callbacks. RelativeLayout
     * resolves sibling ids at layout time, so a rule may name a view that is added later, such as
     * the cover placed above the title. The order is cover, title, read button, favorite star and
     * download control, then the overlay with its wedge, spinner and text.
     */
    public View createView(AnkoContext<? extends View> ui){
        context = ui.getCtx();
        int coverWidth = CustomLayoutPropertiesKt.getWrapContent();
        int coverHeight = CustomLayoutPropertiesKt.getMatchParent();
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        Orientation portrait = Orientation.PORTRAIT;
        // In portrait the cover spans the width instead of the height
        if (AnkoInternals.testConfiguration(ui.getCtx(), null, null, null, portrait, null, null, null, null, null, null, null)) {
            coverWidth = CustomLayoutPropertiesKt.getMatchParent();
            coverHeight = CustomLayoutPropertiesKt.getWrapContent();
            scaleType = ImageView.ScaleType.FIT_END;
        }

        $$Anko$Factories$Sdk27ViewGroup viewGroupFactories = $$Anko$Factories$Sdk27ViewGroup.INSTANCE;
        Function1<Context, _RelativeLayout> relativeLayoutFactory = viewGroupFactories.getRELATIVE_LAYOUT();
        AnkoInternals internals = AnkoInternals.INSTANCE;
        View root = relativeLayoutFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(ui), 0));
        _RelativeLayout layout = (_RelativeLayout) root;
        layout.setLayoutParams(new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getMatchParent()));
        // Gravity 17 is Gravity.CENTER.
        layout.setGravity(17);

        $$Anko$Factories$Sdk27View viewFactories = $$Anko$Factories$Sdk27View.INSTANCE;
        View coverItem = (View) viewFactories.getIMAGE_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        ImageView cover = (ImageView) coverItem;
        cover.setId(R.id.edition_detail_imageview);
        cover.setScaleType(scaleType);
        cover.setOnClickListener(new ClickListenerAdapter(new CoverClick()));
        cover.setAdjustViewBounds(true);
        // A placeholder cover is shown until the presenter supplies one through getImageView.
        cover.setImageResource(R.drawable.default_document_cover_with_background);
        internals.addView(layout, coverItem);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        int padding = DimensionsKt.dip(layout.getContext(), 8);
        // 8 dp padding on the root; it is set again to the same value when the overlay is added.
        layout.setPadding(padding, padding, padding, padding);
        CustomLayoutPropertiesKt.setMargin(coverParams, DimensionsKt.dip(layout.getContext(), 16));
        // Rule 2 is ABOVE and 14 is CENTER_HORIZONTAL, so the cover sits centred above the title.
        coverParams.addRule(2, R.id.edition_detail_title);
        coverParams.addRule(14);
        cover.setLayoutParams(coverParams);
        this.coverView = cover;

        View titleItem = (View) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        TextView title = (TextView) titleItem;
        title.setId(R.id.edition_detail_title);
        // setLines fixes the height at two lines even for short titles, and longer titles are cut
        // with an ellipsis after the second line.
        Sdk27PropertiesKt.setLines(title, 2);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        CustomViewPropertiesKt.setTextColorResource(title, R.color.media_shelf_item_title_color);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18.0F);
        internals.addView(layout, titleItem);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent());
        titleParams.bottomMargin = DimensionsKt.dip(layout.getContext(), 8);
        titleParams.rightMargin = DimensionsKt.dip(layout.getContext(), 8);
        // Rule 5 is ALIGN_LEFT, 2 is ABOVE and 0 is LEFT_OF. This stacks the title between the
        // cover and the read button, left-aligned with the cover and stopping before the favorite
        // star.
        titleParams.addRule(5, R.id.edition_detail_imageview);
        titleParams.addRule(2, R.id.edition_detail_button_read);
        titleParams.addRule(0, R.id.edition_detail_favorite_selector);
        title.setLayoutParams(titleParams);
        this.titleView = title;

        View readItem = (View) viewFactories.getBUTTON().invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        Button button = (Button) readItem;
        button.setId(R.id.edition_detail_button_read);
        Sdk27PropertiesKt.setBackgroundResource(button, R.drawable.login_button);
        button.setGravity(17);
        // 4 is View.INVISIBLE; the button appears only once showDownloadState asks for it.
        button.setVisibility(4);
        button.setOnClickListener(new ClickListenerAdapter(new ReadClick()));
        button.setText(R.string.common_kiosk_button_read);
        internals.addView(layout, readItem);
        RelativeLayout.LayoutParams readParams = new RelativeLayout.LayoutParams(DimensionsKt.dip(layout.getContext(), 120), CustomLayoutPropertiesKt.getWrapContent());
        // Rule 12 is ALIGN_PARENT_BOTTOM, which anchors the vertical stack at the bottom of the
        // root.
        readParams.addRule(12);
        readParams.addRule(5, R.id.edition_detail_imageview);
        readParams.bottomMargin = DimensionsKt.dip(layout.getContext(), 8);
        button.setLayoutParams(readParams);
        this.readButton = button;

        View favoriteItem = (View) $$Anko$Factories$AppcompatV7View.INSTANCE.getTINTED_IMAGE_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        ImageView favorite = (ImageView) favoriteItem;
        favorite.setId(R.id.edition_detail_favorite_selector);
        favorite.setAdjustViewBounds(true);
        favorite.setClickable(true);
        favorite.setOnClickListener(new ClickListenerAdapter(new FavoriteClick()));
        // SRC_IN tints every drawn pixel of the star with the base tint colour and keeps the
        // drawable's alpha.
        favorite.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(favorite.getContext(),
                R.color.base_tint_color), PorterDuff.Mode.SRC_IN));
        favorite.setImageResource(R.drawable.favorite_star_selector);
        favorite.setContentDescription(favorite.getContext().getString(R.string.tabbar_item_title_favorites));
        internals.addView(layout, favoriteItem);
        RelativeLayout.LayoutParams favoriteParams = new RelativeLayout.LayoutParams(DimensionsKt.dip(layout.getContext(), 30), CustomLayoutPropertiesKt.getWrapContent());
        // Rules 5 and 7 align the star's left and right edges with the download control, and rules
        // 6 and 8 align its top and bottom with the title. This puts the star in the title's row,
        // directly above the control and as wide as it.
        favoriteParams.addRule(5, R.id.edition_detail_download_control);
        favoriteParams.addRule(6, R.id.edition_detail_title);
        favoriteParams.addRule(7, R.id.edition_detail_download_control);
        favoriteParams.addRule(8, R.id.edition_detail_title);
        favorite.setLayoutParams(favoriteParams);
        this.favoriteView = favorite;

        View controlItem = AnkoInternals.initiateView(internals.wrapContextIfNeeded(internals.getContext(layout), 0), EditionDownloadControl.class);
        EditionDownloadControl control = (EditionDownloadControl) controlItem;
        control.setId(R.id.edition_detail_download_control);
        // The control itself is passed in so each click can report the status the control holds at
        // that moment.
        control.setOnClickListener(new ClickListenerAdapter(new DownloadControlClick(control)));
        internals.addView(layout, controlItem);
        RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent());
        // Rule 6 aligns the control's top with the read button and rule 7 its right edge with the
        // cover, keeping it level with the button at the cover's right.
        controlParams.addRule(6, R.id.edition_detail_button_read);
        controlParams.addRule(7, R.id.edition_detail_imageview);
        controlParams.addRule(12);
        controlParams.bottomMargin = DimensionsKt.dip(layout.getContext(), 8);
        controlItem.setLayoutParams(controlParams);
        this.downloadControl = (EditionDownloadControl) controlItem;

        // Semi-transparent overlay on top of the cover holding the download indicators
        View overlayItem = (View) viewGroupFactories.getFRAME_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        _FrameLayout overlay = (_FrameLayout) overlayItem;
        Sdk27PropertiesKt.setBackgroundColor(overlay, Color.parseColor("#99FFFFFF"));
        // Starts INVISIBLE; applyIndicatorState shows it for DOWNLOAD and UNZIP.
        overlay.setVisibility(4);
        // Giving the overlay a click listener makes it clickable, so while it is shown, taps on it
        // are taken by the overlay and do not reach the cover underneath.
        overlay.setOnClickListener(new ClickListenerAdapter(NoOpClick.INSTANCE));

        View indicatorItem = AnkoInternals.initiateView(internals.wrapContextIfNeeded(internals.getContext(overlay), 0), ProgressWedgeIndicator.class);
        ProgressWedgeIndicator indicator = (ProgressWedgeIndicator) indicatorItem;
        indicator.setId(R.id.edition_detail_download_progress_indicator);
        indicator.setOnClickListener(new ClickListenerAdapter(new PreviewClick()));
        internals.addView(overlay, indicatorItem);
        // The wedge is a square of the indicator size, centred in the overlay by gravity 17.
        indicatorItem.setLayoutParams(new FrameLayout.LayoutParams(
                DimensionsKt.dimen(overlay.getContext(), R.dimen.element_download_indicator_size),
                DimensionsKt.dimen(overlay.getContext(), R.dimen.element_download_indicator_size), 17));
        this.progressIndicator = (ProgressWedgeIndicator) indicatorItem;

        // The small progress bar style is applied through the wrapped context before the view is
        // created.
        View barItem = (View) viewFactories.getPROGRESS_BAR().invoke(internals.wrapContextIfNeeded(internals.getContext(overlay), android.R.style.Widget_ProgressBar_Small));
        ProgressBar bar = (ProgressBar) barItem;
        bar.setId(R.id.edition_detail_indicator_extracting);
        bar.setVisibility(4);
        internals.addView(overlay, barItem);
        bar.setLayoutParams(new FrameLayout.LayoutParams(
                DimensionsKt.dimen(overlay.getContext(), R.dimen.element_extract_indicator_size),
                DimensionsKt.dimen(overlay.getContext(), R.dimen.element_extract_indicator_size), 17));
        this.extractingBar = bar;

        View textItem = (View) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(overlay), 0));
        TextView text = (TextView) textItem;
        text.setId(R.id.edition_detail_download_progress_text);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setText(R.string.shelf_btn_progress_loading);
        internals.addView(overlay, textItem);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent(), 17);
        // The top margin moves the centred text down by the configured amount, which is meant to
        // keep it clear of the wedge at the centre.
        textParams.topMargin = DimensionsKt.dimen(overlay.getContext(), R.dimen.element_download_indicator_size_margin);
        text.setLayoutParams(textParams);
        this.progressText = text;

        internals.addView(layout, overlayItem);
        FrameLayout overlayLayout = (FrameLayout) overlayItem;
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getMatchParent());
        int overlayPadding = DimensionsKt.dip(layout.getContext(), 8);
        layout.setPadding(overlayPadding, overlayPadding, overlayPadding, overlayPadding);
        // Rules 5, 7, 6 and 8 align all four edges with the cover, so the match_parent overlay is
        // clipped to exactly the cover's bounds.
        overlayParams.addRule(5, R.id.edition_detail_imageview);
        overlayParams.addRule(7, R.id.edition_detail_imageview);
        overlayParams.addRule(6, R.id.edition_detail_imageview);
        overlayParams.addRule(8, R.id.edition_detail_imageview);
        overlayLayout.setLayoutParams(overlayParams);
        this.controlsLayout = overlayLayout;

        // Hands the finished root to the AnkoContext, then registers the attach-state listener on
        // it.
        internals.addView(ui, root);
        RelativeLayout rootLayout = (RelativeLayout) root;
        rootView = rootLayout;
        if (rootLayout != null) {
            Sdk27ListenersListenersKt.onAttachStateChangeListener(rootLayout, new AttachListener());
        }
        return rootView;
    }

    /**
     * Each click class adapts a Kotlin Function1 of arity 1: the generic invoke casts its argument
     * to View, calls the typed invoke and returns Unit. CoverClick opens the edition through the
     * presenter.
     */
    private final class CoverClick extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return kotlin.Unit.INSTANCE;
        }

        public final void invoke(View it) {
            getPresenter().openEdition();
        }

        CoverClick() {
            super(1);
        }
    }

    private final class ReadClick extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return kotlin.Unit.INSTANCE;
        }

        public final void invoke(View it) {
            getPresenter().onReadClicked();
        }

        ReadClick() {
            super(1);
        }
    }

    private final class FavoriteClick extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return kotlin.Unit.INSTANCE;
        }

        public final void invoke(View it) {
            // Reports the star's current selected state, or true if the view is null. The click
            // does not toggle selection here; the star changes only when setRefreshing is called.
            getPresenter().setFavorite(it != null?it.isSelected():true);
        }

        FavoriteClick() {
            super(1);
        }
    }

    private final class DownloadControlClick extends Lambda implements Function1 {
        private final EditionDownloadControl control;

        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return kotlin.Unit.INSTANCE;
        }

        /**
         * The status is read at click time, so the action the presenter picks follows the latest
         * callback. For example, after showError the status is PURCHASE, and after refresh it is
         * UPDATE_AVAILABLE.
         */
        public final void invoke(View it) {
            ShelfElementPresenter presenter = getPresenter();
            EditionDownloadControl.Status status = control.getStatus();
            presenter.onDownloadControlAction(status);
        }

        DownloadControlClick(EditionDownloadControl control) {
            super(1);
            this.control = control;
        }
    }

    private final class PreviewClick extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return kotlin.Unit.INSTANCE;
        }

        /**
         * Tapping the progress wedge goes to the presenter's preview action instead of the
         * download control's action.
         */
        public final void invoke(View it) {
            getPresenter().onPreviewClicked();
        }

        PreviewClick() {
            super(1);
        }
    }

    /**
     * Configures Anko's listener builder with attach and detach actions, each built around this
     * EditionDetailUi instance.
     */
    private final class AttachListener extends Lambda implements Function1 {
        public final void invoke(__View_OnAttachStateChangeListener listener) {
            listener.onViewAttachedToWindow(new AttachedAction(EditionDetailUi.this));
            listener.onViewDetachedFromWindow(new DetachedAction(EditionDetailUi.this));
        }

        @Override
        public Object invoke(Object o) {
            this.invoke((__View_OnAttachStateChangeListener)o);
            return kotlin.Unit.INSTANCE;
        }

        AttachListener() {
            super(1);
        }
    }
}
