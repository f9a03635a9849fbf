/*
 * Feeds a list of Bookmark objects to a RecyclerView with one BookmarkViewHolder per row, and
 * marks the row whose index equals the stored highlighted position. All rows share one Picasso
 * instance, built lazily from the first inflated row's context. Each holder reports comment edits,
 * deletes and selections through an inner listener, which maps the holder's current adapter
 * position to a bookmark in the list and passes it on to the BookmarkItemListener. Replacing the
 * list or the highlighted index rebinds every row.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.Bookmark;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.util.List;

class BookmarkAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

    private final XCoreTranslator xCoreTranslator;
    private final BookmarkItemListener listener;

    private List<Bookmark> itemList;

    /**
     * Package-visible so the owning fragment can shut it down; it stays null until the first view
     * holder is created.
     */
    Picasso picasso;

    /**
     * Compared with each bound position; a value that matches no index, such as -1, highlights no
     * row.
     */
    private int highlightedPosition;

    public BookmarkAdapter(List<Bookmark> itemList, int highlightedPosition, BookmarkItemListener listener, XCoreTranslator xCoreTranslator) {
        this.itemList = itemList;
        this.highlightedPosition = highlightedPosition;
        this.listener = listener;
        this.xCoreTranslator = xCoreTranslator;
    }

    /**
     * Builds Picasso once, from the context of the first inflated view, with an OkHttp3 downloader
     * whose client comes from HttpClientFactory under the "BookmarkViewHolder" key; later calls
     * keep the existing instance.
     */
    private void initPicassoInstance(View view) {
        if (picasso == null) {
            picasso = new Picasso.Builder(view.getContext())
                    .downloader(new OkHttp3Downloader(HttpClientFactory.INSTANCE.getClientWithCache("BookmarkViewHolder", view.getContext())))
                    .build();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setBookmarkItemList(List<Bookmark> itemList) {
        this.itemList = itemList;
        // No diff between the old and new list is computed, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setHighlightedPosition(int position) {
        highlightedPosition = position;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        // With highlightedPosition 2, only the third row is bound as highlighted.
        holder.bind(itemList.get(position), position == highlightedPosition);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layoutView = inflater.inflate(R.layout.bookmark_list_item, parent, false);

        initPicassoInstance(layoutView);

        return new BookmarkViewHolder(layoutView, picasso, new BookmarkViewHolder.InteractionListener() {

            @Override
            public void onCommentChanged(RecyclerView.ViewHolder holder) {
                // The position is read when the event fires rather than captured at creation,
                // because holders are recycled; NO_POSITION, for example during a removal, drops
                // the event.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onCommentChanged(itemList.get(holder.getAdapterPosition()));
                }
            }

            @Override
            public void onDelete(RecyclerView.ViewHolder holder) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onDelete(itemList.get(holder.getAdapterPosition()));
                }
            }

            @Override
            public void onSelect(RecyclerView.ViewHolder holder) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onSelect(itemList.get(holder.getAdapterPosition()));
                }
            }
        }, xCoreTranslator);
    }

    public interface BookmarkItemListener {
        void onCommentChanged(Bookmark bookmark);
        void onDelete(Bookmark bookmark);
        void onSelect(Bookmark bookmark);
    }
}
