package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.Bookmark;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

/**
 * Shows a bookmark: the thumbnail and name of the bookmarked page and its comment, which can be edited in place.
 */
class BookmarkViewHolder extends RecyclerView.ViewHolder {

    /**
     * Interface for handling user interaction with the view holder
     */
    interface InteractionListener {
        void onCommentChanged(RecyclerView.ViewHolder holder);

        void onDelete(RecyclerView.ViewHolder holder);

        void onSelect(RecyclerView.ViewHolder holder);
    }

    private final Picasso picasso;
    private final XCoreTranslator xCoreTranslator;

    private final ImageView thumbnail;
    private final TextView pageLabel;
    private final EditText comment;

    private Bookmark bookmark;

    BookmarkViewHolder(View itemView, Picasso picasso, final InteractionListener listener, XCoreTranslator xCoreTranslator) {
        super(itemView);
        this.picasso = picasso;
        this.xCoreTranslator = xCoreTranslator;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(BookmarkViewHolder.this);
                }
            }
        });
        itemView.findViewById(R.id.bookmark_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(BookmarkViewHolder.this);
                }
            }
        });

        thumbnail = itemView.findViewById(R.id.bookmark_thumbnail);
        pageLabel = itemView.findViewById(R.id.bookmark_page);
        TextView commentPrefix = itemView.findViewById(R.id.bookmark_comment_prefix);
        commentPrefix.setText(xCoreTranslator.translate("bookmark_panel_cell_comment_prefix"));

        comment = itemView.findViewById(R.id.bookmark_comment);
        comment.setHint(xCoreTranslator.translate("bookmark_panel_cell_comment_placeholder"));
        comment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    bookmark.note = v.getText().toString();
                    if (listener != null) {
                        listener.onCommentChanged(BookmarkViewHolder.this);
                    }
                    comment.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows the bookmark
     * @param bookmark bookmark to show
     * @param highlighted whether the bookmark belongs to the page shown now
     */
    public void bind(Bookmark bookmark, boolean highlighted) {
        this.bookmark = bookmark;

        pageLabel.setText(xCoreTranslator.translate("bookmark_panel_cell_page_prefix") + " " + bookmark.title);
        comment.setText(bookmark.note);
        comment.clearFocus();
        picasso.load(bookmark.subtitle).into(thumbnail);

        itemView.setBackgroundColor(highlighted
                ? ContextCompat.getColor(itemView.getContext(), R.color.bookmark_highlight_color)
                : ContextCompat.getColor(itemView.getContext(), R.color.transparent));
    }
}
