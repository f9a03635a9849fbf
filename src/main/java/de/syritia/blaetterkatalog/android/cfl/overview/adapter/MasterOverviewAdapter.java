package de.syritia.blaetterkatalog.android.cfl.overview.adapter;

import timber.log.Timber;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.ColorUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.DatedItemComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenter2;

import java.util.List;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MasterOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SortedList<Issue> items;
    private final OverviewPresenter2 navigator;
    protected final BitmapLoader imageLoader;
    private boolean showIcons = false;

    public MasterOverviewAdapter(final OverviewPresenter2 navigator,
                                 final DatedItemComparator datedItemComparator,
                                 final BitmapLoader imageLoader) {
        this.items = new SortedList<>(Issue.class, new SortedList.BatchedCallback(new ContentItemCallback(this, datedItemComparator)));
        this.navigator = navigator;
        this.imageLoader = imageLoader;

        setHasStableIds(true);
    }

    private void addOrUpdate(final Issue issue) {

        if (!isValidItem(issue)) {
            return;
        }

        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(issue.getId())) {
                items.updateItemAt(i, issue);
                found = true;
            }
        }

        if (!found) {
            items.add(issue);
        }
    }

    private boolean isValidItem(final Issue issue) {
        return issue != null;
    }

    private int countSectionItems(final Issue section) {

        int count = 0;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getParent() != null &&
                    StringUtils.isNotEmpty(items.get(i).getParent().getId()) &&
                    items.get(i).getParent().getId().equals(section.getId())) {
                if (!items.get(i).isVisible()) {
                    count++;
                }
            }
        }

        return count;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int position) {
        return StringUtils.hashLong(items.get(position).getId());
    }

    @Override
    public int getItemViewType(int position) {
        return Issue.isSimple(items.get(position)) ? 0 : 1;
    }

    public void replaceItems(List<Issue> items) {
        this.items.beginBatchedUpdates();

        for (Issue item : items) {
            addOrUpdate(item);
        }

        this.items.endBatchedUpdates();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Issue item = items.get(position);
        if (item == null) {
            return;
        }

        switch (viewHolder.getItemViewType()) {
            case 0:
                ((HeadlineViewHolder) viewHolder).bind(item, countSectionItems(item));
                break;
            case 1:
                ((ItemViewHolder) viewHolder).bind(item);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        switch (viewType) {
            case 0:
                if (showIcons) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_master_icon_headline, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_master_headline, parent, false);
                }
                return new HeadlineViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_master_item, parent, false);
                return new ItemViewHolder(view);
            default:
                return null;
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);

        switch (viewHolder.getItemViewType()) {
            case 0:
                ((HeadlineViewHolder) viewHolder).unbind();
                break;
            case 1:
                ((ItemViewHolder) viewHolder).unbind();
            default:
                break;
        }
    }

    private class HeadlineViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView sectionCountView;
        ImageView iconView;
        ImageView treeIndicator;
        ViewGroup headlineContainer;
        Disposable imageRequest;

        HeadlineViewHolder(final View v) {
            super(v);

            iconView = v.findViewById(R.id.iv_overview_master_icon);
            headlineContainer = v.findViewById(R.id.vg_overview_master_headline);
            titleView = v.findViewById(R.id.tv_overview_master_title);
            sectionCountView = v.findViewById(R.id.tv_overview_master_sectionitems);
            treeIndicator = v.findViewById(R.id.iv_overview_master_tree_indicator);
        }

        private Context resolveContext() {
            if (this.itemView != null) {
                return this.itemView.getContext();
            }
            if (this.iconView != null) {
                return this.iconView.getContext();
            }

            return null;
        }

        void bind(final Issue issue, int sectionCount) {

            if (titleView != null) {
                if (StringUtils.isNotEmpty(issue.getTitle())) {
                    titleView.setText(issue.getTitle());
                }
            }

            headlineContainer.setBackgroundColor(issue.getIndex());

            if (StringUtils.isNotEmpty(issue.getSubtitle()) && resolveContext() != null) {

                final String title = issue.getTitle();
                final int imageSize = ColorUtils.dpToPx(30.0F, resolveContext());
                imageRequest = imageLoader.loadSized(issue.getSubtitle(), imageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(final Bitmap bitmap) throws Exception {
                                if (iconView != null) {
                                    iconView.setImageBitmap(bitmap);
                                } else {
                                    Timber.w("Image-Container on element '%s' is null!", title);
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
                        });
            } else {
                Timber.i("Element '%s' has no image associated.", issue.getId());
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }

            if (sectionCount > 0) {
                sectionCountView.setVisibility(View.VISIBLE);
                sectionCountView.setText(String.valueOf(sectionCount));
            } else {
                sectionCountView.setVisibility(View.GONE);
                sectionCountView.setText("");
            }

            if (issue.isRead()) {
                treeIndicator.setImageResource(R.drawable.ic_down);
            } else {
                treeIndicator.setImageResource(R.drawable.ic_up);
            }

            if (this.itemView != null) {
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSection(issue);
                    }
                });
            }
        }

        void unbind() {

            if (imageRequest != null && !imageRequest.isDisposed()) {
                imageRequest.dispose();
            }

            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }

            if (this.itemView != null) {
                this.itemView.setOnClickListener(null);
            }

            if (sectionCountView != null) {
                sectionCountView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void toggleSection(final Issue section) {
        items.beginBatchedUpdates();

        final Issue copy = Issue.copy(section);
        copy.setRead(!section.isRead());

        for (int i = 0; i < items.size(); i++) {
            if (!Issue.isSimple(items.get(i)) && items.get(i).getParent() != null && items.get(i).getParent().getId().equals(copy.getId())) {
                toggleExpanded(i, items.get(i));
            } else if (items.get(i).getId().equals(copy.getId())) {
                items.updateItemAt(i, copy);
            }
        }

        items.endBatchedUpdates();
    }

    private void toggleExpanded(int position, Issue item) {
        final Issue copy = Issue.copy(item);
        copy.setRead(!item.isRead());
        items.updateItemAt(position, copy);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView dateView;
        ImageView badgeView;
        Issue item;

        ItemViewHolder(final View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_overview_master_item_title);
            dateView = v.findViewById(R.id.tv_overview_master_item_date);
            badgeView = v.findViewById(R.id.iv_overview_master_item_badge);
        }

        void bind(final Issue item) {

            this.item = item;

            if (this.itemView != null) {
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigator.selectIssue(ItemViewHolder.this.item);
                    }
                });

                if (item.isRead()) {
                    itemView.setVisibility(View.GONE);
                    itemView.getLayoutParams().height = 0;
                } else {
                    itemView.setVisibility(View.VISIBLE);
                    itemView.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }

            titleView.setText(item.getTitle());

            if (item.getDate() != null) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(DateUtils.getRelativeTimeSpanString(item.getDate().getTime()));
            } else {
                dateView.setVisibility(View.GONE);
            }

            if (item.isVisible()) {
                badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
            }
        }

        void unbind() {
            Timber.d("Unbinding item with title '%s'", item.getTitle());

            if (itemView != null) {
                itemView.setOnClickListener(null);
            }

            item = null;
        }
    }
}
