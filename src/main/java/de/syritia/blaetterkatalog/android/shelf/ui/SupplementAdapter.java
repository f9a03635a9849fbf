/*
 * Binds a list of Element2 supplements into a RecyclerView of cover images, using a tablet or a
 * phone layout for each view. Each bind sets a click callback to the element listener. It then
 * starts an image load from the ImageRepository on the io scheduler, with bitmaps delivered on the
 * main thread. The holder keeps that load's Disposable, so a rebind cancels the previous load
 * before starting a new one, and an error falls back to a cover from the CoverFactory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.CoverFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ShelfElementViewHolder;

import java.util.List;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SupplementAdapter extends RecyclerView.Adapter<SupplementAdapter.SupplementViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Element2> items;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository thumbnailLoader;
    private CoverFactory placeholderProvider;
    private Animation fadeInAnimation;
    private ShelfElementViewHolder.ElementListener clickListener;
    /**
     * Applied as the layout width of every cover ImageView when a holder is created.
     */
    private int coverWidth;

    public SupplementAdapter(Context context, List<Element2> items,
                             ImageRepository thumbnailLoader,
                             CoverFactory placeholderProvider,
                             Animation fadeInAnimation,
                             ShelfElementViewHolder.ElementListener clickListener, int coverWidth) {
        this.inflater = LayoutInflater.from(context);

        this.context = context;
        this.items = items;
        this.thumbnailLoader = thumbnailLoader;
        this.placeholderProvider = placeholderProvider;
        this.fadeInAnimation = fadeInAnimation;
        this.clickListener = clickListener;
        this.coverWidth = coverWidth;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final SupplementViewHolder holder, int position) {
        final Element2 element = items.get(position);
        final String name = element.getName();
        // The listener is checked on each click, so a null clickListener leaves covers without a
        // click action rather than failing.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onElementClick(element);
                }
            }
        });

        // A recycled holder may still have a load running for its previous element; disposing it
        // first keeps a late bitmap of the old element from overwriting the new one.
        if (holder.imageDisposable != null) {
            holder.imageDisposable.dispose();
            holder.imageDisposable = null;
        }

        // Without a repository no image is requested, and the view keeps whatever drawable it
        // already had.
        if (this.thumbnailLoader != null) {

            this.thumbnailLoader
                    .getImage(element, -1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        // Stores the subscription on the holder so the next bind of this holder
                        // can cancel it.
                        @Override public void onSubscribe(Disposable d) {
                            holder.imageDisposable = d;
                            Timber.d("Target: '%s' subscribing on holder '%s'.", name, SupplementAdapter.this);
                        }

                        @Override public void onNext(Bitmap b) {
                            // Fades in only when the view had no drawable yet. The first image of
                            // an empty view animates, while later bitmaps, or a rebind over an
                            // existing image, replace it directly.
                            boolean needsAnimation = holder.imageView.getDrawable() == null;
                            holder.imageView.setImageBitmap(b);

                            if (needsAnimation) {
                                holder.imageView.setVisibility(View.VISIBLE);
                                holder.imageView.startAnimation(fadeInAnimation);
                            } else {
                                holder.imageView.setVisibility(View.VISIBLE);
                            }
                        }

                        // On failure the placeholder cover takes the image's place, so the view
                        // ends up visible either way.
                        @Override public void onError(Throwable t) {
                            Timber.w("Target: '%s' received an error: %s on holder '%s'.", name, t.getMessage(), SupplementAdapter.this.toString());
                            applyFallbackImage(holder.imageView, element);
                        }

                        @Override public void onComplete() {
                            Timber.i("Target: '%s' completed on holder '%s'.", name, SupplementAdapter.this.toString());
                        }
                    });
        }

    }

    @Override
    public SupplementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Resources res = parent.getResources();
        View view;

        // R.bool.isTablet chooses between the two layouts, and both must contain an ImageView with
        // id ivEditionSupplement.
        if (res.getBoolean(R.bool.isTablet)) {
            view = inflater.inflate(R.layout.edition_supplement_tablet, parent, false);
        } else {
            view = inflater.inflate(R.layout.edition_supplement_phone, parent, false);
        }

        return new SupplementViewHolder(view);
    }

    /**
     * Shows the CoverFactory's drawable for the element and makes the view visible; subclasses may
     * override it to change the fallback.
     */
    protected void applyFallbackImage(ImageView imageView, Element2 element) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(placeholderProvider.getCover(element, imageView.getContext()));
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's coverWidth.
     */
    public class SupplementViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        Disposable imageDisposable;

        SupplementViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.ivEditionSupplement);
            imageView.getLayoutParams().width = coverWidth;
        }
    }
}
