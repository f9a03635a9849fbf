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

import j.y.b.l_2;
import j.y.c.i_2;

import k.b.a.c_2;
import k.b.a.g_2;
import k.b.a.j_2;
import k.b.a.k_2;
import k.b.a.m;

public final class EditionDetailUi implements ShelfView {

    private final String editionId;
    private final ShelfElementPresenter presenter;
    private View rootView;

    private Button readButton;
    private ImageView coverView;
    private ViewGroup controlsLayout;
    private ImageView favoriteView;
    private TextView titleView;
    private ProgressWedgeIndicator progressIndicator;
    private TextView progressText;
    private ProgressBar extractingBar;
    private EditionDownloadControl downloadControl;
    private Context context;
    private Integer widthDp;

    public EditionDetailUi(ShelfElementPresenter presenter, String editionId) {
        this.presenter = presenter;
        this.editionId = editionId;
    }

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

    @Override
    public void showError(String price) {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null){
            downloadControl.setButtonText(price);
            downloadControl.setStatus(EditionDownloadControl.Status.PURCHASE);
        }
    }

    @Override
    public void showLoading() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.DOWNLOAD);
        }
        applyIndicatorState(IndicatorState.HIDE);
    }

    @Override
    public void hideLoading() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.DOWNLOAD);
        }
        applyIndicatorState(IndicatorState.HIDE);
    }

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

    @Override
    public void showEmptyState() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.DELETE);
        }
        applyIndicatorState(IndicatorState.HIDE);
    }

    @Override
    public void hideEmptyState() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.EXTRACTING);
        }
        applyIndicatorState(IndicatorState.UNZIP);
    }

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

    private enum IndicatorState {
        HIDE,
        DOWNLOAD,
        UNZIP
    }

    @Override
    public void refresh() {
        EditionDownloadControl downloadControl = this.downloadControl;
        if(downloadControl != null) {
            downloadControl.setStatus(EditionDownloadControl.Status.UPDATE_AVAILABLE);
        }
    }

    @Override public void setRefreshing(boolean refreshing) {
        if (favoriteView != null) {
            favoriteView.setSelected(refreshing);
        }
    }

    public final void onAttached() {
        l.a.a.f("EditionDetailUI added to window");
        getPresenter().bind(this, editionId);
        getPresenter().refreshCover();
    }

    public final ShelfElementPresenter getPresenter() {
        return presenter;
    }

    public View createView(g_2<? extends View> ui){
        context = ui.m();
        int coverWidth = j_2.b();
        int coverHeight = j_2.a();
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        m portrait = m.PORTRAIT;
        // In portrait the cover spans the width instead of the height
        if (k.b.a.k0.a.d(ui.m(), null, null, null, portrait, null, null, null, null, null, null, null)) {
            coverWidth = j_2.a();
            coverHeight = j_2.b();
            scaleType = ImageView.ScaleType.FIT_END;
        }

        c_2 viewGroupFactories = c_2.t;
        l_2<Context, k.b.a.b0> relativeLayoutFactory = viewGroupFactories.c();
        k.b.a.k0.a internals = k.b.a.k0.a.a_4;
        View root = relativeLayoutFactory.invoke(internals.e(internals.b(ui), 0));
        k.b.a.b0 layout = (k.b.a.b0) root;
        layout.setLayoutParams(new RelativeLayout.LayoutParams(j_2.a(), j_2.a()));
        layout.setGravity(17);

        k.b.a.b_2 viewFactories = k.b.a.b_2.Y;
        View coverItem = (View) viewFactories.d().invoke(internals.e(internals.b(layout), 0));
        ImageView cover = (ImageView) coverItem;
        cover.setId(R.id.edition_detail_imageview);
        cover.setScaleType(scaleType);
        cover.setOnClickListener(new ClickListenerAdapter(new CoverClick()));
        cover.setAdjustViewBounds(true);
        cover.setImageResource(R.drawable.default_document_cover_with_background);
        internals.a(layout, coverItem);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        int padding = k.b.a.l_2.b(layout.getContext(), 8);
        layout.setPadding(padding, padding, padding, padding);
        j_2.c(coverParams, k.b.a.l_2.b(layout.getContext(), 16));
        coverParams.addRule(2, R.id.edition_detail_title);
        coverParams.addRule(14);
        cover.setLayoutParams(coverParams);
        this.coverView = cover;

        View titleItem = (View) viewFactories.g().invoke(internals.e(internals.b(layout), 0));
        TextView title = (TextView) titleItem;
        title.setId(R.id.edition_detail_title);
        k.b.a.o.d(title, 2);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        k_2.d(title, R.color.media_shelf_item_title_color);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18.0F);
        internals.a(layout, titleItem);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(j_2.a(), j_2.b());
        titleParams.bottomMargin = k.b.a.l_2.b(layout.getContext(), 8);
        titleParams.rightMargin = k.b.a.l_2.b(layout.getContext(), 8);
        titleParams.addRule(5, R.id.edition_detail_imageview);
        titleParams.addRule(2, R.id.edition_detail_button_read);
        titleParams.addRule(0, R.id.edition_detail_favorite_selector);
        title.setLayoutParams(titleParams);
        this.titleView = title;

        View readItem = (View) viewFactories.a().invoke(internals.e(internals.b(layout), 0));
        Button button = (Button) readItem;
        button.setId(R.id.edition_detail_button_read);
        k.b.a.o.b(button, R.drawable.login_button);
        button.setGravity(17);
        button.setVisibility(4);
        button.setOnClickListener(new ClickListenerAdapter(new ReadClick()));
        button.setText(R.string.common_kiosk_button_read);
        internals.a(layout, readItem);
        RelativeLayout.LayoutParams readParams = new RelativeLayout.LayoutParams(k.b.a.l_2.b(layout.getContext(), 120), j_2.b());
        readParams.addRule(12);
        readParams.addRule(5, R.id.edition_detail_imageview);
        readParams.bottomMargin = k.b.a.l_2.b(layout.getContext(), 8);
        button.setLayoutParams(readParams);
        this.readButton = button;

        View favoriteItem = (View) k.b.a.j0.a.a.y.a().invoke(internals.e(internals.b(layout), 0));
        ImageView favorite = (ImageView) favoriteItem;
        favorite.setId(R.id.edition_detail_favorite_selector);
        favorite.setAdjustViewBounds(true);
        favorite.setClickable(true);
        favorite.setOnClickListener(new ClickListenerAdapter(new FavoriteClick()));
        favorite.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(favorite.getContext(),
                R.color.base_tint_color), PorterDuff.Mode.SRC_IN));
        favorite.setImageResource(R.drawable.favorite_star_selector);
        internals.a(layout, favoriteItem);
        RelativeLayout.LayoutParams favoriteParams = new RelativeLayout.LayoutParams(k.b.a.l_2.b(layout.getContext(), 30), j_2.b());
        favoriteParams.addRule(5, R.id.edition_detail_download_control);
        favoriteParams.addRule(6, R.id.edition_detail_title);
        favoriteParams.addRule(7, R.id.edition_detail_download_control);
        favoriteParams.addRule(8, R.id.edition_detail_title);
        favorite.setLayoutParams(favoriteParams);
        this.favoriteView = favorite;

        View controlItem = k.b.a.k0.a.c(internals.e(internals.b(layout), 0), EditionDownloadControl.class);
        EditionDownloadControl control = (EditionDownloadControl) controlItem;
        control.setId(R.id.edition_detail_download_control);
        control.setOnClickListener(new ClickListenerAdapter(new DownloadControlClick(control)));
        internals.a(layout, controlItem);
        RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(j_2.b(), j_2.b());
        controlParams.addRule(6, R.id.edition_detail_button_read);
        controlParams.addRule(7, R.id.edition_detail_imageview);
        controlParams.addRule(12);
        controlParams.bottomMargin = k.b.a.l_2.b(layout.getContext(), 8);
        controlItem.setLayoutParams(controlParams);
        this.downloadControl = (EditionDownloadControl) controlItem;

        // Semi-transparent overlay on top of the cover holding the download indicators
        View overlayItem = (View) viewGroupFactories.a().invoke(internals.e(internals.b(layout), 0));
        k.b.a.t overlay = (k.b.a.t) overlayItem;
        k.b.a.o.a(overlay, Color.parseColor("#99FFFFFF"));
        overlay.setVisibility(4);
        overlay.setOnClickListener(new ClickListenerAdapter(NoOpClick.INSTANCE));

        View indicatorItem = k.b.a.k0.a.c(internals.e(internals.b(overlay), 0), ProgressWedgeIndicator.class);
        ProgressWedgeIndicator indicator = (ProgressWedgeIndicator) indicatorItem;
        indicator.setId(R.id.edition_detail_download_progress_indicator);
        indicator.setOnClickListener(new ClickListenerAdapter(new PreviewClick()));
        internals.a(overlay, indicatorItem);
        indicatorItem.setLayoutParams(new FrameLayout.LayoutParams(
                k.b.a.l_2.a(overlay.getContext(), R.dimen.element_download_indicator_size),
                k.b.a.l_2.a(overlay.getContext(), R.dimen.element_download_indicator_size), 17));
        this.progressIndicator = (ProgressWedgeIndicator) indicatorItem;

        View barItem = (View) viewFactories.e().invoke(internals.e(internals.b(overlay), android.R.style.Widget_ProgressBar_Small));
        ProgressBar bar = (ProgressBar) barItem;
        bar.setId(R.id.edition_detail_indicator_extracting);
        bar.setVisibility(4);
        internals.a(overlay, barItem);
        bar.setLayoutParams(new FrameLayout.LayoutParams(
                k.b.a.l_2.a(overlay.getContext(), R.dimen.element_extract_indicator_size),
                k.b.a.l_2.a(overlay.getContext(), R.dimen.element_extract_indicator_size), 17));
        this.extractingBar = bar;

        View textItem = (View) viewFactories.g().invoke(internals.e(internals.b(overlay), 0));
        TextView text = (TextView) textItem;
        text.setId(R.id.edition_detail_download_progress_text);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setText(R.string.shelf_btn_progress_loading);
        internals.a(overlay, textItem);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(j_2.b(), j_2.b(), 17);
        textParams.topMargin = k.b.a.l_2.a(overlay.getContext(), R.dimen.element_download_indicator_size_margin);
        text.setLayoutParams(textParams);
        this.progressText = text;

        internals.a(layout, overlayItem);
        FrameLayout overlayLayout = (FrameLayout) overlayItem;
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(j_2.a(), j_2.a());
        int overlayPadding = k.b.a.l_2.b(layout.getContext(), 8);
        layout.setPadding(overlayPadding, overlayPadding, overlayPadding, overlayPadding);
        overlayParams.addRule(5, R.id.edition_detail_imageview);
        overlayParams.addRule(7, R.id.edition_detail_imageview);
        overlayParams.addRule(6, R.id.edition_detail_imageview);
        overlayParams.addRule(8, R.id.edition_detail_imageview);
        overlayLayout.setLayoutParams(overlayParams);
        this.controlsLayout = overlayLayout;

        internals.a(ui, root);
        RelativeLayout rootLayout = (RelativeLayout) root;
        rootView = rootLayout;
        if (rootLayout != null) {
            k.b.a.m0.a.a.a(rootLayout, new AttachListener());
        }
        return rootView;
    }

    private final class CoverClick extends i_2 implements l_2 {
        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return j.s.a;
        }

        public final void invoke(View it) {
            getPresenter().onCoverClick();
        }

        CoverClick() {
            super(1);
        }
    }

    private final class ReadClick extends i_2 implements l_2 {
        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return j.s.a;
        }

        public final void invoke(View it) {
            getPresenter().onReadClick();
        }

        ReadClick() {
            super(1);
        }
    }

    private final class FavoriteClick extends i_2 implements l_2 {
        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return j.s.a;
        }

        public final void invoke(View it) {
            getPresenter().setFavorite(it != null?it.isSelected():true);
        }

        FavoriteClick() {
            super(1);
        }
    }

    private final class DownloadControlClick extends i_2 implements l_2 {
        private final EditionDownloadControl control;

        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return j.s.a;
        }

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

    private final class PreviewClick extends i_2 implements l_2 {
        @Override
        public Object invoke(Object o) {
            this.invoke((View)o);
            return j.s.a;
        }

        public final void invoke(View it) {
            getPresenter().onProgressIndicatorClick();
        }

        PreviewClick() {
            super(1);
        }
    }

    private final class AttachListener extends i_2 implements l_2 {
        public final void invoke(k.b.a.m0.a.b_2 listener) {
            listener.a(new AttachedAction(EditionDetailUi.this));
            listener.b(new DetachedAction(EditionDetailUi.this));
        }

        @Override
        public Object invoke(Object o) {
            this.invoke((k.b.a.m0.a.b_2)o);
            return j.s.a;
        }

        AttachListener() {
            super(1);
        }
    }
}
