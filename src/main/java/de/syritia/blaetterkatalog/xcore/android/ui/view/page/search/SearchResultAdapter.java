/*
 * Supplies search result rows to a RecyclerView. Each row is inflated from a layout and given a
 * translated hits label and one shared Picasso image loader, then bound to the list item at its
 * position. Taps come back from the view holder and are turned into the current list item before
 * they reach the optional listener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {

    private final List<SearchResultListItem> searchResultList;
    private final XCoreTranslator xCoreTranslator;
    private final ResultListener selectListener;

    /**
     * Created on the first view holder creation and reused by every later holder.
     */
    Picasso picasso;

    public interface ResultListener {
        void onSelect(SearchResultListItem resultItem);
    }

    public SearchResultAdapter(List<SearchResultListItem> searchResultList, ResultListener selectListener, XCoreTranslator xCoreTranslator) {
        this.searchResultList = searchResultList;
        this.selectListener = selectListener;
        this.xCoreTranslator = xCoreTranslator;
    }

    /**
     * Builds Picasso only once, over a cached OkHttp client from the shared factory, using the
     * context of the first inflated view.
     */
    private void initPicassoInstance(View view) {
        if (picasso == null) {
            picasso = new Picasso.Builder(view.getContext()).downloader(new OkHttp3Downloader(
                    HttpClientFactory.INSTANCE.getClientWithCache("SearchResultViewHolder", view.getContext()))
            ).build();
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is kept by reference, so its current size is
        // reported.
        return searchResultList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder searchResultViewHolder, int position) {
        searchResultViewHolder.bind(searchResultList.get(position));
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_result_element, viewGroup, false);

            initPicassoInstance(view);

            // The label is translated once for each holder that is created, not on each bind.
            return new SearchResultViewHolder(view, xCoreTranslator.translate("search_panel_result_item_hits"), picasso, new SearchResultViewHolder.SelectListener() {
                @Override
                public void onSelect(RecyclerView.ViewHolder viewHolder) {
                    // A null listener is allowed; taps then do nothing.
                    if (null != selectListener) {
                        // The position is read when the tap happens, so the holder's current item
                        // is used, not the item it was created for.
                        selectListener.onSelect(searchResultList.get(viewHolder.getAdapterPosition()));
                    }
                }
            }

            );


    }
}
