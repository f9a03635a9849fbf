/*
 * Base RecyclerView holder for one shelf element: it binds the element's title and loads its cover
 * bitmap asynchronously from an ImageRepository. When loading fails it shows a generated
 * placeholder. bind stores the shelf, element and repository, rebuilds the list of edition
 * supplements and starts the cover load. unbind disposes the running subscription and clears the
 * image, so a recycled holder starts blank. Subclasses supply the cover maximum width and react to
 * onCoverLoaded. Clicks on the cover or the element go to the ElementListener, and
 * onElementChanged applies partial updates to name, counter and cover URL without a full rebind.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.AdjustableImageView;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.RelationHolder;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.device.DeviceUtils;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ElementChildrenCounter;
import de.syritia.blaetterkatalog.android.shelf.ui.ItemChanges;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;
import com.squareup.otto.Bus;

/**
 * Base ViewHolder for the elements shown in a shelf.
 */
public abstract class ShelfElementViewHolder extends RecyclerView.ViewHolder {

    /**
     * May be null; the click handlers check it before forwarding.
     */
    final ElementListener listener;
    /**
     * -1 means not loaded yet; the layout listener loads it from settings on first use.
     */
    double coverWidthMultiplier = -1d;
    private final CoverFactory placeholderProvider;
    /**
     * Edition supplements of the bound element's relations, cleared and refilled on every bind
     * with a non-null element.
     */
    List<Element2> subElements = new ArrayList<>();
    private View coverContainer;
    private View elementView;
    private TextView titleView;
    private TextView editionTitleView;
    /**
     * The shelf passed to the last bind; together with the element it defines equals and hashCode.
     */
    private Shelf shelfState;
    private final Animation fadeInAnimation;
    Element2 element;
    AdjustableImageView coverImage;
    private ImageRepository imageRepository;
    /**
     * Subscription of the latest cover request, disposed on unbind, on error, on completion, or
     * when a later load finds no repository.
     */
    private Disposable imageDisposable;
    /**
     * When true on a non-tablet, the element view's height is fitted to the loaded bitmap's aspect
     * ratio.
     */
    private boolean scaleCoverHeight;
    private Settings settings;

    public ShelfElementViewHolder(View itemView, ElementListener listener, Settings settings, boolean scaleCoverHeight) {
        super(itemView);
        this.settings = settings;
        this.scaleCoverHeight = scaleCoverHeight;
        coverContainer = itemView.findViewById(R.id.cover_container);
        titleView = itemView.findViewById(R.id.element_title);
        titleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        editionTitleView = itemView.findViewById(R.id.extra_edition_title);
        if (editionTitleView != null) {
            editionTitleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
        coverImage = itemView.findViewById(R.id.shelf_element_image);
        // Both handlers read the element field when clicked, so they report whatever element is
        // bound at that moment.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShelfElementViewHolder.this.listener != null) {
                    ShelfElementViewHolder.this.listener.onCoverClick(element);
                }
            }
        });
        elementView = itemView.findViewById(R.id.shelf_element);
        elementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShelfElementViewHolder.this.listener != null) {
                    ShelfElementViewHolder.this.listener.onElementClick(element);
                }
            }
        });
        // getCoverMaxWidth is called from this constructor before subclass fields are assigned, so
        // overrides may only rely on itemView.
        coverImage.setMaxWidth(getCoverMaxWidth());
        coverImage.setMinimumWidth(getCoverMaxWidth());
        // Group holders skip the height-based minimum width.
        if (!(this instanceof GroupElementViewHolder)) {
            coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removed first so the width is computed once, from the first layout pass.
                    coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (coverWidthMultiplier == -1) {
                        loadCoverWidthMultiplier();
                    }
                    // Minimum width follows the laid-out height: 400 px × 0.7070707 = 282.83, plus
                    // 0.5 and truncated, gives 283.
                    coverImage.setMinimumWidth((int)(coverImage.getHeight() * coverWidthMultiplier + 0.5));
                }
            });
        }
        placeholderProvider = new CoverFactory();
        this.listener = listener;
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        // Keeps the cover fully opaque after the 300 ms fade ends.
        fadeInAnimation.setFillAfter(true);

        // This can call an overridden hideElement before the subclass constructor has run.
        if (DeviceUtils.shouldHideElements(itemView.getContext())) {
            hideElement();
        }
    }

    void showContent() {
        elementView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    private void bindTitle() {
        if (titleView != null) {
            String elementTitle = getElement().getName();
            titleView.setText(elementTitle);
        }
    }

    public ShelfElementViewHolder withNormalTextSize() {
        // The dimension resource is already in pixels, so the size is set in px; returning this
        // allows chaining after construction.
        titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, titleView.getResources().getDimension(R.dimen.text_size_normal));
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShelfElementViewHolder)) {
            return false;
        }

        ShelfElementViewHolder that = (ShelfElementViewHolder) o;

        // Two holders are equal when their shelves and elements are each equal or both null;
        // hashCode combines the same two fields.
        if (shelfState != null ? !shelfState.equals(that.shelfState) : that.shelfState != null) {
            return false;
        }
        return getElement() != null ? getElement().equals(that.getElement()) : that.getElement() == null;
    }

    double loadCoverWidthMultiplier() {
        String widthValue = "";
        try {
            // A NullPointerException here, such as from a null settings object, is swallowed and
            // leaves the empty value, which then fails parsing.
            widthValue = settings.getRawString("cover.width.multiplier", "0.7070707");
        } catch (NullPointerException ignored) {
        }

        try {
            // Any value that is not a number, including the empty fallback, falls back to
            // 0.7070707; the result is also cached in the field.
            coverWidthMultiplier = Double.parseDouble(widthValue);
        } catch (NumberFormatException e) {
            coverWidthMultiplier = 0.7070707;
        }

        return coverWidthMultiplier;
    }

    @Override
    public int hashCode() {
        int result = shelfState != null ? shelfState.hashCode() : 0;
        result = 31 * result + (getElement() != null ? getElement().hashCode() : 0);
        return result;
    }

    /**
     * Applies the given changes to the element and its views.
     */
    public void onElementChanged(ItemChanges changes) {
        // Each key is checked on its own, so one change set can rename, toggle counters, set a
        // count and reload the cover together.
        if (changes.hasChanges()) {
            if (changes.hasKey("NAME_CHANGED")) {
                // The value must be a String; another type throws ClassCastException.
                String elementName = (String) changes.get2("NAME_CHANGED");
                //noinspection ConstantConditions
                getElement().setName(elementName);
                bindTitle();
            }

            if (changes.hasKey("FLAG_SHOW_NOF_SUB_ELEMENTS")) {
                // Unboxing throws NullPointerException if the flag's value is null.
                boolean showElementCounters = (Boolean) changes.get2("FLAG_SHOW_NOF_SUB_ELEMENTS");

                // The counter exists only in some layouts, so a missing view makes this a no-op.
                ElementChildrenCounter countersView =
                        coverContainer.findViewById(R.id.shelf_element_children_counter);

                if (countersView != null) {
                    if (showElementCounters) {
                        countersView.show();
                    } else {
                        countersView.hide();
                    }
                }
            }

            if (changes.hasKey("ELEMENT_NOF_SUB_ELEMENTS")) {
                String subElements = (String) changes.get2("ELEMENT_NOF_SUB_ELEMENTS");
                setChildrenCount(subElements);
            }

            // Skipped entirely, attribute included, until a bind has supplied a non-null
            // repository; otherwise the URL is written to the element's cover_url attribute before
            // the reload reads it.
            if (changes.hasKey("ATTRIBUTE_COVERURL_CHANGED") && this.imageRepository != null) {
                String coverUrl = (String) changes.get2("ATTRIBUTE_COVERURL_CHANGED");
                //noinspection ConstantConditions
                getElement().putAttribute("cover_url", coverUrl);
                loadCover();
            }
        }
    }

    /**
     * No-op at this level.
     */
    public void onAttachTo(Bus o) {

    }

    public void onDetachFrom(Bus o) {

    }

    public Animation getFadeInAnimation() {
        return fadeInAnimation;
    }

    public CoverFactory getPlaceholderProvider() {
        return placeholderProvider;
    }

    public void bind(Shelf shelf, final ElementItem item, ImageRepository imageRepository) {
        // A null element hides the holder and leaves the previous element, shelf and repository
        // fields as they were.
        if (item.getElement() == null) {
            hideElement();
            return;
        }
        
        // Hides but keeps binding, so title and cover are still loaded into hidden views.
        if (DeviceUtils.shouldHideElements(itemView.getContext())) {
            hideElement();
        }

        // These must be set before loadCover, which reads element and imageRepository.
        this.imageRepository = imageRepository;
        this.shelfState = shelf;
        this.element = item.getElement();

        subElements.clear();
        // Only catalog elements contribute supplements; null or empty relations leave the list
        // empty.
        if (element instanceof CatalogElement) {
            List<Relation> relations = ((RelationHolder) element).getRelations();
            if (relations != null && relations.size() > 0) {
                for (Relation relation : relations) {
                    subElements.add(relation.getEditionSupplement());
                }
            }
        }

        // Starts the asynchronous load; the title is set right away without waiting for it.
        loadCover();
        bindTitle();
    }

    public Element2 getElement() {
        return element;
    }

    public ImageRepository getImageRepository() {
        return imageRepository;
    }

    AdjustableImageView getCoverImage() {
        return coverImage;
    }

    protected abstract int getCoverMaxWidth();

    protected ElementListener getListener() {
        return listener;
    }

    /**
     * Subclasses extend this to hide their extra views as well.
     */
    public void hideElement() {
        hideContent();
    }

    private void hideContent() {
        elementView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Called once a cover bitmap has been set on the cover image.
     */
    protected abstract void onCoverLoaded();

    /**
     * Loads the cover asynchronously from the image repository.
     */
    private void loadCover() {
        // Captured for the log messages in the callbacks.
        final String elementName = element.getName();

        if (this.imageRepository != null) {

            // The bitmap is requested at the cover maximum width, fetched on the IO scheduler and
            // delivered on the main thread, where the views are touched.
            imageRepository
                .getImage(element, getCoverMaxWidth())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so unbind can cancel a request that is still running when the
                        // holder is recycled.
                        imageDisposable = d;
                        Timber.d("Target: '%s' subscribing on holder '%s'.", elementName, ShelfElementViewHolder.this);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // No drawable yet, meaning no image or placeholder since construction or
                        // the last unbind, gets the fade-in; replacements just become visible.
                        final boolean firstImage =
                            ShelfElementViewHolder.this.getCoverImage().getDrawable() == null;

                        ShelfElementViewHolder.this.getCoverImage().setImageBitmap(bitmap);

                        if (firstImage) {
                            getCoverImage().setVisibility(View.VISIBLE);
                            getCoverImage().startAnimation(fadeInAnimation);
                        } else {
                            ShelfElementViewHolder.this.getCoverImage().setVisibility(View.VISIBLE);
                        }

                        // Height fitting applies only when scaleCoverHeight is set and the
                        // isTablet resource is false.
                        if (scaleCoverHeight && !ShelfElementViewHolder.this.itemView.getResources().getBoolean(R.bool.isTablet)) {
                            int intrinsicWidth = coverImage.getDrawable().getIntrinsicWidth();
                            int intrinsicHeight = coverImage.getDrawable().getIntrinsicHeight();

                            // A view narrower than 10 px has not reached its width yet, so fitting
                            // waits 500 ms; the Handler is created on the main thread, where
                            // observeOn delivers this callback.
                            if (coverImage.getWidth() < 10) {
                                //image view was too thin, resize when it gets as wide as it orders by its own
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onCoverLoaded();
                                        resizeCover(intrinsicWidth, intrinsicHeight);
                                    }
                                }, 500L);
                            } else {
                                onCoverLoaded();
                                resizeCover(intrinsicWidth, intrinsicHeight);
                            }
                        } else {
                            onCoverLoaded();
                        }

                        Timber.d("Target: '%s' received an image. Is first image: %b on holder '%s'.", elementName, firstImage, ShelfElementViewHolder.this.toString());
                    }

                    private void resizeCover(int width, int height) {
                        double multiplier = 0.9d;

                        // Uses the view-to-bitmap width ratio only above 10 px; at exactly 10 px
                        // the immediate path runs but the default 0.9 is kept.
                        if (coverImage.getWidth() > 10) {
                            multiplier = (double) coverImage.getWidth() / width;
                        }

                        // Example: a view 300 px wide showing a 600 × 848 bitmap gives multiplier
                        // 0.5 and an element height of 424 px.
                        int newHeight = (int) Math.round(multiplier * height);
                        ViewGroup.LayoutParams params = elementView.getLayoutParams();
                        params.height = newHeight;
                        elementView.setLayoutParams(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.w("Target: '%s' received an error: %s on holder '%s'.", elementName, e.getMessage(), ShelfElementViewHolder.this.toString());
                        // A failed load still shows content, using a generated cover.
                        showPlaceholder();
                        if (imageDisposable != null) {
                            imageDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Target: '%s' completed on holder '%s'.", elementName, ShelfElementViewHolder.this.toString());
                        if (imageDisposable != null) {
                            Timber.d("Target: '%s' dispose after completion.", elementName);
                            imageDisposable.dispose();
                        }
                    }
                }
            );
        } else {
            // Without a repository nothing is requested and the current cover stays; any earlier
            // subscription is disposed.
            Timber.w("Target: '%s' ImageRepository is not queried because repository is null: '%b', imageDisposable is null or disposed: '%b'.",
                elementName, imageRepository == null, imageDisposable == null || imageDisposable.isDisposed());
            if (imageDisposable != null) {
                imageDisposable.dispose();
            }
        }
    }

    public void unbind() {
        if (imageDisposable != null) {
            imageDisposable.dispose();
            Timber.d("Target: '%s' got disposed on unbind.", getElement().getName());
        }

        if (getCoverImage() != null) {
            // Clears the drawable so the next loaded image counts as the first and fades in again.
            getCoverImage().setImageResource(0);
            getCoverImage().setImageDrawable(null);
        }

        if (fadeInAnimation != null) {
            // Cancel and reset let the animation start from transparent on the next first image.
            fadeInAnimation.cancel();
            fadeInAnimation.reset();
        }
    }

    @Override
    public String toString() {
        // Includes the element identifier, or null, followed by the default ViewHolder text used
        // in the log lines.
        return "ShelfElementViewHolder{"
           + "element="
           + (element == null ? "null" : element.getIdentifier())
           + "} "
           + super.toString();
    }

    protected void showPlaceholder() {
        getCoverImage().setVisibility(View.VISIBLE);
        // The placeholder comes from CoverFactory for the current element and the view's context.
        getCoverImage().setImageDrawable(placeholderProvider.getCover(element, getCoverImage().getContext()));
        coverContainer.setVisibility(View.VISIBLE);
        // just display something
        this.showContent();
    }

    public void setChildrenCount(String childElements) {
        // Looked up on each call inside the cover container; a layout without the counter ignores
        // the value.
        ElementChildrenCounter countersView =
                coverContainer.findViewById(R.id.shelf_element_children_counter);
        if (countersView != null) {
            countersView.setCounterValue(childElements);
        }
    }

    /**
     * Callbacks for user actions on an element; in this class only onElementClick and onCoverClick
     * are invoked.
     */
    public interface ElementListener {
        void onElementClick(Element2 element2);

        void onElementLongClick(Element2 element2);

        void onCoverClick(Element2 element);

        void onElementMenuClick(Element2 element2);

        void onElementInfoClick(Element2 element2);
    }
}
