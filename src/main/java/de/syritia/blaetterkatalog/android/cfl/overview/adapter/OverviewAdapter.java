/*
 * Backs a RecyclerView with a sorted list of Theme section headers and Magazine cards and binds
 * each to its own layout. Entities arrive through setItems, pass the type filter in addOrUpdate
 * and are ordered inside a SortedList whose callback is built from the given ItemComparator. Each
 * holder's bind starts an image load on the IO scheduler and delivers the bitmap on the main
 * thread. onViewRecycled then calls the holder's unbind, which cancels that load and resets the
 * views for reuse. View type 0 means Theme and 1 means Magazine, and getItemViewType,
 * onCreateViewHolder, onBindViewHolder and onViewRecycled must all agree on that mapping.
 */
package de.syritia.blaetterkatalog.android.cfl.overview.adapter;

import timber.log.Timber;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.ColorUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Entity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Theme;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Order and item identity come from OverviewItemCallback, wrapped in a BatchedCallback so that
     * changes made between beginBatchedUpdates and endBatchedUpdates reach the adapter as merged
     * notifications.
     */
    private final SortedList<Entity> sortedList;
    protected final BitmapLoader imageLoader;
    /**
     * Receives card clicks together with the card's ImageView.
     */
    protected final OverviewPresenterImpl listener;
    /**
     * Read only in onCreateViewHolder, so a change affects only section holders inflated
     * afterwards; holders already created keep their layout.
     */
    private boolean iconMode = false;

    OverviewAdapter(BitmapLoader imageLoader, OverviewPresenterImpl listener, ItemComparator itemComparator) {
        this.sortedList = new SortedList<>(Entity.class, new SortedList.BatchedCallback(new OverviewItemCallback(this, itemComparator)));

        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    /**
     * Entities that are neither Magazine nor Theme are dropped silently. An entity the callback
     * already knows is replaced in place, and SortedList moves it if its sort position changed;
     * any other entity is inserted at its sorted position.
     */
    private void addOrUpdate(Entity item) {
        if (isDisplayable(item)) {
            if (sortedList.indexOf(item) == SortedList.INVALID_POSITION) {
                sortedList.add(item);
            } else {
                sortedList.updateItemAt(sortedList.indexOf(item), item);
            }
        }
    }

    /**
     * Decides the view type: true gives type 0, the section header.
     */
    private static Boolean isSection(Entity entity) {
        return entity instanceof Theme;
    }

    /**
     * Only these two types have holders, which is why onBindViewHolder can cast type 1 straight to
     * Magazine.
     */
    private Boolean isDisplayable(Entity entity) {
        return entity instanceof Magazine
                || entity instanceof de.syritia.blaetterkatalog.android.cfl.domain.model.Theme;
    }

    /**
     * Adds or updates each entity, but never removes entries missing from the new list; use clear
     * first to replace the contents.
     */
    public void setItems(List<Entity> entities) {
        sortedList.beginBatchedUpdates();
        for (Entity item : entities) {
            addOrUpdate(item);
        }
        sortedList.endBatchedUpdates();
    }

    public void clear() {
        sortedList.clear();
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(sortedList.get(position)) ? 0 : 1;
    }

    /**
     * Linear scan over the sorted contents that returns the first entity with an equal id, or null
     * if none matches; the cost grows with the list size.
     */
    public Entity findItemById(String id) {
        for (int i = 0; i < sortedList.size(); i++) {
            Entity item = sortedList.get(i);
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public void setIconMode(boolean enable) {
        this.iconMode = enable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type of the holder, not of the item, picks the cast. Both come from
        // getItemViewType for this position, so they match.
        Entity item = sortedList.get(position);
        if (item != null) {
            switch (holder.getItemViewType()) {
                case 0:
                    Theme sectionItem = (Theme) item;
                    SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                    sectionViewHolder.bind(sectionItem);
                    break;
                case 1:
                    Magazine feedItem = (Magazine) item;
                    ItemViewHolder feedViewHolder = (ItemViewHolder) holder;
                    feedViewHolder.bind(feedItem);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder overviewViewHolder = null;
        View element;
        switch (viewType) {
            case 0:

                // Section headers use a different layout when icon mode is on; cards always use
                // overview_item.
                if (iconMode) {
                    element = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_icon_section, parent, false);
                } else {
                    element = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_section, parent, false);
                }

                overviewViewHolder = new SectionViewHolder(element);
                break;
            case 1:
                element = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_item, parent, false);
                overviewViewHolder = new ItemViewHolder(element);
                break;
        }
        return overviewViewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Dispatches to the same holder class that onCreateViewHolder built for this view type, so
        // each holder cancels its own image request.
        switch (holder.getItemViewType()) {
            case 0:
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                sectionViewHolder.unbind();
                break;
            case 1:
                ItemViewHolder feedViewHolder = (ItemViewHolder) holder;
                feedViewHolder.unbind();
                break;
        }
    }

    /**
     * Full-width header for a Theme showing its description, background colour and an optional
     * icon.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        ImageView iconView;
        TextView titleView;

        /**
         * The icon load currently in flight, kept so unbind can cancel it before the holder is
         * reused.
         */
        Disposable imageRequest;


        SectionViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.overview_section_iv_icon);
            container = itemView.findViewById(R.id.overview_section_container);
            titleView = itemView.findViewById(R.id.overview_section_tv_section);

            StaggeredGridLayoutManager.LayoutParams layoutParams;
            // The inflated view receives layout params from the RecyclerView's layout manager, so
            // the cast holds only when that manager is a StaggeredGridLayoutManager.
            if (itemView.getLayoutParams() != null) {
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Makes the header span every column of the staggered grid instead of sitting in a
            // single column.
            layoutParams.setFullSpan(true);
        }

        /**
         * Supplies the Context needed for dp conversion; returning null makes bind skip the icon
         * load.
         */
        private Context resolveContext() {
            if (this.itemView != null) {
                return this.itemView.getContext();
            } else if (this.iconView != null) {
                return this.iconView.getContext();
            }
            return null;
        }

        void bind(Theme theme) {
            if (titleView != null) {
                if (StringUtils.isNotEmpty(theme.getDescription())) {
                    titleView.setText(theme.getDescription());
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }

            // Set on every bind, so a recycled header never keeps the colour of a previous theme.
            container.setBackgroundColor(theme.getColor());

            if (StringUtils.isNotEmpty(theme.getIcon()) && resolveContext() != null) {
                final String name = theme.getId();
                // The icon is requested at 300 dp, converted to pixels for this view's display.
                int iconWidth = ColorUtils.dpToPx(300, resolveContext());

                // Decoding runs on the IO scheduler and the result comes back on the main thread,
                // because the ImageView may only be touched there.
                imageRequest = imageLoader.loadSized(theme.getIcon(), iconWidth)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                               @Override
                               public void accept(Bitmap bitmap) throws Exception {
                                   if (iconView != null) {
                                       iconView.setImageBitmap(bitmap);
                                   } else {
                                       Timber.w("Image-Container on element '%s' is null!", name);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Timber.i(throwable, "Error requesting image");
                                   if (iconView != null) {
                                       iconView.setVisibility(View.GONE);
                                   }
                               }
                           }
                        );
            } else {
                // An empty icon string hides the icon; unbind makes it visible again for the next
                // theme.
                Timber.i("Element '%s' has no icon associated.", theme.getId());
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Cancelling first stops a late bitmap from landing in a view already rebound to another
         * theme. Visibility is reset because bind may have hidden the icon.
         */
        void unbind() {
            if (imageRequest != null && !imageRequest.isDisposed()) {
                imageRequest.dispose();
            }
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Card for a Magazine showing title, url, description, a relative update date and a preview
     * image, and forwarding clicks to the listener.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        TextView titleView;
        TextView descriptionView;
        LinearLayout locationLayout;
        TextView locationView;
        TextView dateLocationView;
        TextView dateView;

        Disposable imageRequest;

        /**
         * The currently bound magazine; it is nulled in unbind.
         */
        Magazine item;

        ItemViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.overview_item_image);

            titleView = itemView.findViewById(R.id.overview_item_title);
            descriptionView = itemView.findViewById(R.id.overview_item_description);

            locationLayout = itemView.findViewById(R.id.overview_item_location_layout);
            locationView = itemView.findViewById(R.id.overview_item_location);
            dateLocationView = itemView.findViewById(R.id.overview_item_date_location);
            dateView = itemView.findViewById(R.id.overview_item_date);
        }

        private Context resolveContext() {
            if (this.itemView != null) {
                return this.itemView.getContext();
            } else if (this.imageView != null) {
                return this.imageView.getContext();
            }
            return null;
        }

        void bind(Magazine item) {
            this.item = item;
            if (this.itemView != null) {
                // The listener reads the field at click time instead of capturing the parameter,
                // so a click always reports the holder's current magazine.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(ItemViewHolder.this.item, imageView);
                    }
                });
            }

            if (StringUtils.isNotEmpty(item.getTitle())) {
                titleView.setText(Html.fromHtml(item.getTitle()));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // descriptionView shows the magazine's url, rendered as HTML like the title.
            if (StringUtils.isNotEmpty(item.getUrl())) {
                descriptionView.setText(Html.fromHtml(item.getUrl()));
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            // The date shows in at most one place. With a description it sits in dateLocationView
            // beside it and dateView is hidden; without one it moves to dateView. For example, a
            // description plus an update time shows the location row with a relative time such as
            // "5 minutes ago", and dateView stays gone.
            if (StringUtils.isNotEmpty(item.getDescription())) {
                locationView.setText(Html.fromHtml(item.getDescription()));
                locationView.setVisibility(View.VISIBLE);

                if (item.getUpdated() != null) {
                    dateLocationView.setText(DateUtils.getRelativeTimeSpanString(item.getUpdated().getTime()));
                    dateLocationView.setVisibility(View.VISIBLE);
                    dateView.setVisibility(View.GONE);
                } else {
                    dateLocationView.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);
                }
            } else {
                locationView.setVisibility(View.GONE);
                dateLocationView.setVisibility(View.GONE);

                if (item.getUpdated() != null) {
                    dateView.setText(DateUtils.getRelativeTimeSpanString(item.getUpdated().getTime()));
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.GONE);
                }
            }

            // getCache is the image source and also the key later passed to imageLoader.remove.
            // The value 800 is passed as is, with no dp conversion.
            if (StringUtils.isNotEmpty(item.getCache()) && resolveContext() != null) {
                final String title = item.getTitle();
                imageRequest = imageLoader.loadSized(item.getCache(), 800)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                               @Override
                               public void accept(Bitmap bitmap) throws Exception {
                                   if (imageView != null) {
                                       // Visibility is set again here because unbind leaves the
                                       // image INVISIBLE and a failed load leaves it GONE.
                                       imageView.setVisibility(View.VISIBLE);
                                       imageView.setImageBitmap(bitmap);

                                   } else {
                                       Timber.w("Image-Container on element '%s' is null!", title);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Timber.i(throwable, "Error requesting image");
                                   if (imageView != null) {
                                       imageView.setVisibility(View.GONE);
                                   }
                               }
                           }
                        );
            } else {
                // Nothing to load, so the image view is collapsed entirely rather than left as a
                // blank gap.
                Timber.i("Element '%s' has no image associated.", item.getId());
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Cancels the pending load, then asks the loader to drop this magazine's image so it is
         * not kept for a card that left the screen.
         */
        void unbind() {
            Timber.d("Unbinding item with title '%s'", item.getTitle());
            if (imageRequest != null && !imageRequest.isDisposed()) {
                imageRequest.dispose();
            }
            if (item != null && StringUtils.isNotEmpty(item.getCache())) {
                imageLoader.remove(item.getCache()).subscribe();
            }
            if (imageView != null) {
                // INVISIBLE clears the old picture while keeping its layout space until the next
                // bind decides visibility.
                imageView.setImageBitmap(null);
                imageView.setVisibility(View.INVISIBLE);
            }
            // After this, a click on the recycled view passes null to the listener until bind runs
            // again.
            item = null;
        }
    }
}
