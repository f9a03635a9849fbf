/*
 * Base holder for a shelf element that manages the favorite button, the download control, the
 * download overlay with its progress and extracting indicators, the extra-edition list and a
 * validation text. The constructor looks up these views and routes their clicks to the element
 * listener. bind hides the download views, lets the superclass bind, and then refreshes favorite,
 * download and info state. updateDownloadStatus maps purchase and download state onto the
 * control's status and then calls updateDownloadViews, which switches between overlay and control.
 * onElementChanged writes keyed changes into the element before refreshing, and a bus listener
 * feeds live download progress into the overlay.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.AdjustableImageView;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.ItemChanges;
import de.syritia.blaetterkatalog.android.shelf.ui.SpaceItemDecoration;
import de.syritia.blaetterkatalog.android.shelf.ui.SupplementAdapter;
import de.syritia.blaetterkatalog.android.shelf.ui.element.DownloadProgress;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.IndeterminateDrawable;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ProgressWedgeIndicator;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import timber.log.Timber;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public abstract class ShelfElementHolder extends ShelfElementViewHolder implements AdjustableImageView.OnMeasuredListener {
    /**
     * 1024 × 1024 = 1,048,576 bytes, the divisor used by toMegabytes.
     */
    public static final BigDecimal MEGABYTE = new BigDecimal(1024).multiply(new BigDecimal(1024));
    /**
     * Created once per holder and registered on the bus only between onAttachTo and onDetachFrom,
     * so progress events reach this holder only while it is attached.
     */
    private DownloadProgressListener progressListener = new DownloadProgressListener();
    final StringLookup stringProvider;
    private app.login.security.SecurityService securityService;
    private boolean previewSupported;
    private boolean purchaseSupported;
    private ImageView favoriteButton;
    private EditionDownloadControl downloadControl;
    ProgressWedgeIndicator progressIndicator;
    private ProgressBar extractingIndicator;
    TextView downloadProgressText;
    private FrameLayout downloadOverlay;
    private TextView additionalInfoText;
    private RecyclerView extraEditionList;
    private RelativeLayout extraEditionLayout;
    private LinearLayout coverLayout;

    /**
     * previewSupported and purchaseSupported are unboxed into primitive fields, so passing null
     * throws a NullPointerException. Each click handler below does nothing when no listener is
     * set.
     */
    ShelfElementHolder(View view, ElementListener listener, StringLookup stringProvider, Settings settings,
                       app.login.security.SecurityService securityService, Boolean previewSupported, Boolean purchaseSupported) {
        super(view, listener, settings, previewSupported);
        this.stringProvider = stringProvider;
        this.securityService = securityService;
        this.previewSupported = previewSupported;
        this.purchaseSupported = purchaseSupported;
        favoriteButton = view.findViewById(R.id.favorite);
        // The favorite star reports a menu click, the download control and the progress wedge
        // report long clicks, and the overlay reports a plain click.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onElementMenuClick(getElement());
                }
            }
        });

        downloadControl = view.findViewById(R.id.shelf_edition_download_control);
        downloadControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onElementLongClick(getElement());
                }
            }
        });

        downloadOverlay = view.findViewById(R.id.element_download_overlay);
        downloadOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onElementClick(getElement());
                }
            }
        });

        progressIndicator = view.findViewById(R.id.element_download_progress_indicator);
        progressIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onElementLongClick(getElement());
                }
            }
        });

        extractingIndicator = view.findViewById(R.id.element_indicator_extracting);
        downloadProgressText = view.findViewById(R.id.element_download_progress_text);
        additionalInfoText = view.findViewById(R.id.element_additional_information);

        // Registers this holder as the cover image's measurement listener; onMeasured in this
        // class ignores the reported size.
        getCoverImage().setMeasuredListener(this);

        extractingIndicator.setIndeterminateDrawable(new IndeterminateDrawable(view.getContext(), extractingIndicator, 5f, getTintColor()));

        extraEditionList = view.findViewById(R.id.rv_extra_edition);
        extraEditionLayout = view.findViewById(R.id.extra_edition_layout);
        coverLayout = view.findViewById(R.id.cover_layout);
        // after layout, increase hit boxes of download control and favorite button to minimum size
        enlargeTouchArea((View) downloadControl.getParent(), downloadControl);
        enlargeTouchArea((View) favoriteButton.getParent(), favoriteButton);
    }

    private int getTintColor() {
        return ContextCompat.getColor(itemView.getContext(), R.color.base_tint_color);
    }

    private void hideAdditionalInfo() {
        if (additionalInfoText != null) {
            additionalInfoText.setVisibility(View.GONE);
        }
    }

    private void hideDownloadControl() {
        if (downloadControl != null) {
            downloadControl.setVisibility(View.INVISIBLE);
        }
    }

    private void hideProgressIndicator() {
        if (progressIndicator != null) {
            progressIndicator.setVisibility(View.GONE);
        }
    }

    private void hideDownloadOverlay() {
        downloadOverlay.setVisibility(View.GONE);
    }

    private void hideExtraEdition() {
        if (extraEditionLayout != null) {
            extraEditionLayout.setVisibility(View.GONE);
        }
    }

    private void hideExtractingIndicator() {
        if (extractingIndicator != null) {
            extractingIndicator.setVisibility(View.GONE);
        }
    }

    private void hideFavorite() {
        if (favoriteButton != null) {
            favoriteButton.setVisibility(View.GONE);
        }
    }

    private void enlargeTouchArea(View parent, final View child) {
        // increase the child's hit box to at least 48dp in each direction
        parent.post(new Runnable() {
            // Handles one axis at a time: converts the hit rect's size to dp and, if it is under
            // 48, moves both edges outward by half the shortfall. Example: a side of 24dp gives
            // inc = (48 - 24) / 2 = 12, so left decreases by 12 and right increases by 12.
            // intValue truncates, so a 47.5dp side (inc 0.25) stays unchanged.
            private void adjustHitRect(Rect hitRect, DisplayMetrics displayMetrics, boolean vertical) {
                float dps = DisplayUtils.pxToDp(vertical ? hitRect.height() : hitRect.width(), displayMetrics);
                if (dps < 48f) {
                    Float inc = (48f - dps) / 2f;
                    if (vertical) {
                        hitRect.top -= inc.intValue();
                        hitRect.bottom += inc.intValue();
                    } else {
                        hitRect.left -= inc.intValue();
                        hitRect.right += inc.intValue();
                    }
                }
            }

            @Override
            public void run() {
                Rect hitRect = new Rect();
                // getHitRect reports the child's bounds in its parent's coordinates, which are the
                // coordinates a TouchDelegate set on that parent expects.
                child.getHitRect(hitRect);

                DisplayMetrics displayMetrics = child.getResources().getDisplayMetrics();

                adjustHitRect(hitRect, displayMetrics, false);
                adjustHitRect(hitRect, displayMetrics, true);

                TouchDelegate touchDelegate = new TouchDelegate(hitRect, child);
                // A view holds a single touch delegate, so a later call for another child of the
                // same parent replaces this one.
                parent.setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * Decides whether showDownloadControl may reveal the control. For a catalog element with
     * purchase support, the result is true when preview is also supported and there are products.
     * Otherwise, for an inactive user the element's public flag decides, and for an active user
     * the result is true. Without purchase support, and for any element that is not a catalog
     * element, only a purchased element shows the control.
     */
    private boolean isDownloadControlVisible() {
        if (getElement() instanceof CatalogElement) {
            if (purchaseSupported) {
                if (previewSupported) {
                    List<Product> products = ((CatalogElement) getElement()).getProducts();
                    if (products != null && products.size() > 0) {
                        return true;
                    } else {
                        if (!securityService.getUserProvider().getUser().isActive()) {
                            return getElement().isPublic();
                        }
                    }
                } else {
                    if (!securityService.getUserProvider().getUser().isActive()) {
                        return getElement().isPublic();
                    }
                }
                return true;
            } else {
                return getElement().isPurchased();
            }
        }else{
            return getElement().isPurchased();
        }
    }

    private void showAdditionalInfo() {
        if (additionalInfoText != null) {
            additionalInfoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method only ever makes the control visible. Hiding is left to hideDownloadControl,
     * which bind and the overlay states call.
     */
    private void showDownloadControl() {
        if (downloadControl != null) {
            if (isDownloadControlVisible()) {
                downloadControl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showProgressIndicator() {
        if (progressIndicator != null) {
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void showDownloadOverlay() {
        downloadOverlay.setVisibility(View.VISIBLE);
    }

    private void showExtraEdition() {
        if (extraEditionLayout != null) {
            extraEditionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showExtractingIndicator() {
        if (extractingIndicator != null) {
            extractingIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void showFavorite() {
        if (favoriteButton != null) {
            favoriteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps ten decimal places and rounds half up. Example: 5,242,880 bytes gives 5.0000000000
     * megabytes.
     */
    BigDecimal toMegabytes(BigDecimal byteSize) {
        return byteSize.divide(MEGABYTE, 10, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Passing null makes setAdditionalInfo fall back to the element's validation message.
     */
    private void updateAdditionalInfo() {
        setAdditionalInfo(null);
    }

    /**
     * Non-empty text passed in takes precedence. Null or empty text is replaced by the element's
     * validation message, and if that is empty too, the text view is hidden.
     */
    private void setAdditionalInfo(String text) {
        String validatedText =
                ((text == null) || text.isEmpty())
                        ? getElement().getValidationMessage(additionalInfoText.getContext())
                        : text;

        if (StringUtils.isEmpty(validatedText)) {
            hideAdditionalInfo();
        } else {
            additionalInfoText.invalidate();
            additionalInfoText.setText(validatedText);
            showAdditionalInfo();
        }
    }

    /**
     * An unpurchased element shows PURCHASE, and a purchased web-based element shows NONE;
     * otherwise the download status decides. A downloaded element shows UPDATE_AVAILABLE only when
     * an update exists and the element is not expired, else DELETE. DOWNLOADING maps to PROGRESS
     * and EXTRACTING to EXTRACTING. Every other status, REQUESTED included, maps to NONE when the
     * element is expired and to DOWNLOAD otherwise.
     */
    private void updateDownloadStatus() {
        if (downloadControl != null) {
            // The tag ties the control to the element identifier; for example, identifier 42
            // yields the tag 42-downloadControl.
            downloadControl.setTag(getElement().getIdentifier() + "-downloadControl");
            if (!getElement().isPurchased()) {
                downloadControl.setStatus(EditionDownloadControl.Status.PURCHASE);
            } else {
                if(getElement().getType().isWebBased()){
                    downloadControl.setStatus(EditionDownloadControl.Status.NONE);
                }else {
                    switch (getElement().getDownloadStatus()) {
                        case DOWNLOADED:
                            if (getElement().isUpdateAvailable() && !getElement().isExpired()) {
                                downloadControl.setStatus(EditionDownloadControl.Status.UPDATE_AVAILABLE);
                            }else {
                                downloadControl.setStatus(EditionDownloadControl.Status.DELETE);
                            }

                            break;
                        case DOWNLOADING:
                            downloadControl.setStatus(EditionDownloadControl.Status.PROGRESS);
                            break;
                        case EXTRACTING:
                            downloadControl.setStatus(EditionDownloadControl.Status.EXTRACTING);
                            break;
                        default:
                            if (getElement().isExpired()) {
                                downloadControl.setStatus(EditionDownloadControl.Status.NONE);
                            } else {
                                downloadControl.setStatus(EditionDownloadControl.Status.DOWNLOAD);
                            }

                            break;
                    }
                }
            }
        }

        // Runs even when the control is missing, so the overlay and the indicators still follow
        // the download status.
        updateDownloadViews();
    }

    private void setProgressText(String text) {
        if (downloadProgressText != null) {
            downloadProgressText.setText(text);
        }
    }

    private void updateFavoriteState() {
        if (favoriteButton != null) {
            favoriteButton.setSelected(getElement().isFavorite());
            favoriteButton.setTag("favorite-" + getElement().getIdentifier());
        }
    }

    EditionDownloadControl getDownloadControl() {
        return downloadControl;
    }

    /**
     * 90dp converted to pixels for the current display density and rounded; bind passes this value
     * to the supplement adapter as the cover width.
     */
    protected int getCoverWidth() {
        return Math.round(DisplayUtils.dpToPx(90f, itemView.getResources().getDisplayMetrics()));
    }

    protected StringLookup getStringProvider() {
        return stringProvider;
    }

    /**
     * Empty, so sizes reported by the cover image are not used in this class.
     */
    @Override
    public void onMeasured(int measuredWidth, int measuredHeight) {

    }

    /**
     * REQUESTED and DOWNLOADING show the overlay with the loading text and the progress wedge.
     * EXTRACTING shows the overlay with the extracting text and the spinner instead. Both cases
     * hide the control. Any other status hides the overlay and shows the control only when
     * isDownloadControlVisible allows it.
     */
    protected void updateDownloadViews() {
        switch (getElement().getDownloadStatus()) {
            case REQUESTED:
            case DOWNLOADING:
                showDownloadOverlay();
                hideDownloadControl();
                setProgressText(stringProvider.getText(R.string.shelf_btn_progress_loading));
                hideExtractingIndicator();
                showProgressIndicator();
                break;
            case EXTRACTING:
                showDownloadOverlay();
                hideDownloadControl();
                setProgressText(stringProvider.getText(R.string.common_download_extracting));
                showExtractingIndicator();
                hideProgressIndicator();
                break;
            default:
                hideDownloadOverlay();
                showDownloadControl();
                break;
        }
    }

    /**
     * Hiding before binding clears control and overlay state left from the previous element of
     * this recycled holder, because showDownloadControl never hides anything.
     */
    @Override
    public void bind(Shelf shelf, ElementItem item, ImageRepository imageRepository) {
        hideDownloadControl();
        hideDownloadOverlay();
        super.bind(shelf, item, imageRepository);
        // With no element, control and overlay stay hidden and nothing else is refreshed.
        if (item.getElement() == null) {
            return;
        }
        if (extraEditionList != null) {
            // subElements is set by the superclass bind. A non-empty list shows a horizontal list
            // with a new SupplementAdapter on every bind.
            if (this.subElements != null && this.subElements.size() != 0) {
                showExtraEdition();
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                extraEditionList.setLayoutManager(layoutManager);
                // The holder is reused, so the spacing decoration is added only once instead of
                // accumulating on each bind.
                if (extraEditionList.getItemDecorationCount() == 0) {
                    extraEditionList.addItemDecoration(new SpaceItemDecoration(32));
                }
                SupplementAdapter supplementAdapter = new SupplementAdapter(
                        itemView.getContext()
                        , this.subElements
                        , getImageRepository()
                        , getPlaceholderProvider()
                        , getFadeInAnimation()
                        , getListener()
                        , getCoverWidth());
                extraEditionList.setAdapter(supplementAdapter);
            } else {
                hideExtraEdition();
                if (coverLayout != null) {
                    // no extra editions shown, so the cover layout padding is removed
                    coverLayout.setPadding(0, 0, 0, 0);
                }
            }
        }

        if (favoriteButton != null) {
            // Wrapping the drawable and tinting it with the selector color state list lets the
            // star's color follow the selected state that updateFavoriteState sets.
            Drawable wrapped = DrawableCompat.wrap(favoriteButton.getDrawable());
            DrawableCompat.setTintList(wrapped, ContextCompat.getColorStateList(favoriteButton.getContext(), R.color.favorite_star_selector_color));
            favoriteButton.setImageDrawable(wrapped);
        }

        // These three calls read the element set by super.bind, so they must come after it.
        updateFavoriteState();
        updateDownloadStatus();
        updateAdditionalInfo();

    }

    /**
     * Each recognized key is handled in turn, so one change set can update favorite, purchase,
     * update and download state together. Each value is cast to the type its key implies: boolean,
     * String or DownloadStatus.
     */
    @Override
    public void onElementChanged(ItemChanges changes) {
        super.onElementChanged(changes);
        // The favorite change is written to the element only when the holder has a favorite
        // button.
        if (changes.hasKey("ISFAVORITE_CHANGED")) {
            if (favoriteButton != null) {
                boolean newState = (boolean) changes.get2("ISFAVORITE_CHANGED");
                getElement().setFavorite(newState);
                updateFavoriteState();
            }
        }

        if (changes.hasKey("PRODUCT_TRANSID_CHANGED")) {

            String transId = (String) changes.get2("PRODUCT_TRANSID_CHANGED");

            // Only a transaction id of "0" is acted on: it marks the element unpurchased and
            // writes "0" onto the first product, so the control returns to PURCHASE.
            // updateDownloadStatus then also refreshes the overlay views.
            if (transId != null && transId.equals("0")) {
                getElement().setPurchased(false);
                if (getElement() instanceof CatalogElement) {
                    if (false==((CatalogElement) getElement()).getProducts().isEmpty()) {
                        ((CatalogElement) getElement()).getProducts().get(0).setTransId(transId);
                    }
                }

                downloadControl.setStatus(EditionDownloadControl.Status.PURCHASE);
                updateDownloadStatus();
            }
        }

        if (changes.hasKey("ISPURCHASED_CHANGED")) {
            // Only a true value is applied: it marks the element purchased and sets the first
            // product's transaction id to "1", mirroring the "0" case above.
            if ((boolean) changes.get2("ISPURCHASED_CHANGED")) {
                getElement().setPurchased(true);
                if (getElement() instanceof CatalogElement) {
                    if(!((CatalogElement) getElement()).getProducts().isEmpty()){
                        ((CatalogElement) getElement()).getProducts().get(0).setTransId("1");
                    }
                }
                updateDownloadStatus();
            }
        }

        if (changes.hasKey("ISUPDATEAVAILABLE_CHANGED")) {
            // Stores the flag on the element, then refreshes the info text from the element's
            // validation message.
            boolean isUpdateAvailable = (boolean) changes.get2("ISUPDATEAVAILABLE_CHANGED");
            getElement().setUpdateAvailable(isUpdateAvailable);
            setAdditionalInfo(getElement().getValidationMessage(itemView.getContext()));
        }

        if (changes.hasKey("DOWNLOADSTATUS_CHANGED")) {
            // The new status drives both the validation text and, through updateDownloadStatus,
            // the control status and the overlay.
            DownloadStatus status = (DownloadStatus) changes.get2("DOWNLOADSTATUS_CHANGED");
            getElement().setDownloadStatus(status);
            setAdditionalInfo(getElement().getValidationMessage(itemView.getContext()));
            updateDownloadStatus();
        }
    }

    /**
     * 285dp converted to pixels for the current display density and rounded.
     */
    @Override
    protected int getCoverMaxWidth() {
        return Math.round(DisplayUtils.dpToPx(285f, itemView.getResources().getDisplayMetrics()));
    }

    /**
     * Also hides the favorite star and the extra-edition list, in addition to what the superclass
     * hides.
     */
    @Override
    public void hideElement() {
        super.hideElement();
        hideFavorite();
        hideExtraEdition();
    }

    /**
     * Registration here pairs with unregistration in onDetachFrom, so a detached holder stops
     * receiving progress events.
     */
    @Override
    public void onAttachTo(Bus eventBus) {
        super.onAttachTo(eventBus);
        eventBus.register(progressListener);
    }

    /**
     * Re-applies the download views while the placeholder is shown, so the overlay matches the
     * current status before the cover arrives.
     */
    @Override
    protected void showPlaceholder() {
        super.showPlaceholder();
        updateDownloadViews();
    }

    /**
     * Does not call the superclass. It refreshes the download views and then shows content, which
     * also reveals the favorite star.
     */
    @Override
    protected void onCoverLoaded() {
        updateDownloadViews();
        showContent();
    }

    @Override
    void showContent() {
        super.showContent();
        showFavorite();
    }

    @Override
    public void onDetachFrom(Bus eventBus) {
        super.onDetachFrom(eventBus);
        eventBus.unregister(progressListener);
    }

    /**
     * Receives DownloadProgress events from the bus and applies only those whose element equals
     * the bound element. Events that arrive while nothing is bound are dropped.
     */
    class DownloadProgressListener {
        @Subscribe
        public void downloadProgress(DownloadProgress downloadProgress) {
            if (getElement() == null) return;

            if (getElement().equals(downloadProgress.getElement())) {
                Timber.v("download progress - %f - %s", downloadProgress.getProgress(), downloadProgress.getElement());
                progressIndicator.setProgress(downloadProgress.getProgress());
                // Byte counts are converted with toMegabytes and printed with one decimal in the
                // default locale. Example: 3,670,016 of 10,485,760 bytes inserts 3.5 and 10.0 into
                // the progress text.
                downloadProgressText.setText(String.format(
                        stringProvider.getText(R.string.shelf_download_progress),
                        String.format(Locale.getDefault(), "%1$.1f", toMegabytes(new BigDecimal(downloadProgress.getBytesDownloaded()))),
                        String.format(Locale.getDefault(), "%1$.1f", toMegabytes(new BigDecimal(downloadProgress.getTotalBytes())))));
            }
        }
    }
}
