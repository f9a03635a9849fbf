/*
 * A side-panel fragment that lists the current catalog's bookmarks through BookmarkAdapter, or
 * shows an empty-state message when there are none. onCreate restores the highlighted index and
 * builds the adapter from BookmarkProvider, keyed by the catalog identifier. It routes comment
 * edits to addOrUpdateBookmark, deletes through a confirmation dialog to removeBookmark, and
 * selections to the injected OnBookmarkItemSelectedListener. onCreateView attaches the adapter to
 * a one-column grid and sets visibility, onPanelReopens reloads the list from the provider, and
 * onDestroy shuts down the adapter's Picasso instance.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.Bookmark;
import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.BookmarkProvider;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.SidePanelControllerCallback;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import javax.inject.Inject;

public class BookmarkListFragment extends DaggerFragment
        implements SidePanelControllerCallback {

    public static final String TAG = "xcore_bookmarklist_fragment";

    private static final String KEY_HIGHLIGHTED_POSITION = "highlightedPosition";

    @Inject
    XCoreAppSettings xCoreAppSettings;

    @Inject
    XCoreTranslator xCoreTranslator;

    @Inject
    XCoreDataBundle xCoreDataBundle;

    @Inject
    BookmarkProvider bookmarkProvider;

    @Inject
    OnBookmarkItemSelectedListener listener;

    private TextView emptyMessage;

    private RecyclerView listView;

    private BookmarkAdapter adapter;

    /**
     * The row to highlight; createInstance sets it before the fragment is created, and it is saved
     * and restored under KEY_HIGHLIGHTED_POSITION.
     */
    private int selectedBookmarkIndex;

    /**
     * The index goes into a field, not into fragment arguments, so it survives recreation only
     * through onSaveInstanceState.
     */
    public static BookmarkListFragment createInstance(final int selectedBookmarkIndex) {
        BookmarkListFragment fragment = new BookmarkListFragment();

        fragment.setSelectedBookmarkIndex(selectedBookmarkIndex);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the adapter is built so that a restored index takes the place of the value
        // set by createInstance; a bundle without the key yields -1, which highlights nothing.
        restorePropertiesFromBundle(savedInstanceState);

        adapter = new BookmarkAdapter(
                bookmarkProvider.getBookmarks(xCoreAppSettings.getCatalogIdentifier()),
                selectedBookmarkIndex,
                new BookmarkAdapter.BookmarkItemListener() {
                    @Override
                    public void onCommentChanged(Bookmark bookmark) {
                        // The edit is persisted only if the bookmark is still in the provider's
                        // current list; indexOf returns -1 when it is absent.
                        int index = bookmarkProvider.getBookmarks(xCoreAppSettings.getCatalogIdentifier()).indexOf(bookmark);
                        if(-1 < index) {
                            bookmarkProvider.addOrUpdateBookmark(xCoreAppSettings.getCatalogIdentifier(), bookmark);
                        }
                    }

                    @Override
                    public void onDelete(final Bookmark bookmark) {
                        BookmarkDeleteDialog.createAndShow(BookmarkListFragment.this.getContext(), xCoreTranslator, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Looked up when the user confirms, not when the dialog opens, and
                                // taken before removeBookmark so notifyItemRemoved receives the
                                // removed row's position.
                                int index = bookmarkProvider.getBookmarks(xCoreAppSettings.getCatalogIdentifier()).indexOf(bookmark);
                                if (-1 < index) {
                                    bookmarkProvider.removeBookmark(xCoreAppSettings.getCatalogIdentifier(), bookmark.bookmarkId);

                                    adapter.notifyItemRemoved(index);

                                    // Swaps the list for the empty message once the last bookmark
                                    // is gone.
                                    updateVisibilityStates();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSelect(Bookmark bookmark) {
                        listener.onBookmarkItemSelected(bookmark);
                    }
                },
                xCoreTranslator
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bookmark_fragment, container, false);
        // Returning true consumes every touch that reaches the root, so such touches are not
        // handed on to views beneath the panel.
        disableTouchEvents(v);

        View header = v.findViewById(R.id.side_panel_header);
        header.setVisibility(View.VISIBLE);
        TextView label = header.findViewById(R.id.side_panel_header_label);
        label.setText(xCoreTranslator.translate("bookmark_panel_title"));

        emptyMessage = v.findViewById(R.id.bookmarks_empty_list_message);
        emptyMessage.setText(xCoreTranslator.translate("bookmark_panel_no_bookmarks_placeholder"));

        listView = v.findViewById(R.id.bookmark_list);

        // A single-column grid; with auto-measure disabled and a fixed size, the list's own
        // dimensions do not depend on the adapter's contents.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setAutoMeasureEnabled(false);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        updateVisibilityStates();

        return v;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_HIGHLIGHTED_POSITION, selectedBookmarkIndex);
    }

    /**
     * Returns early when injection or onCreate has not yet produced the provider, data bundle or
     * adapter; otherwise it reloads the bookmarks and re-evaluates the empty state.
     */
    @Override
    public void onPanelReopens() {
        if(null == bookmarkProvider) return;
        if(xCoreDataBundle == null) return;

        if(null == adapter) return;

        adapter.setBookmarkItemList(bookmarkProvider.getBookmarks(xCoreAppSettings.getCatalogIdentifier()));

        updateVisibilityStates();
    }

    /**
     * Before onCreate only the field is stored and later used to build the adapter; afterwards the
     * adapter rebinds to move the highlight.
     */
    public void setSelectedBookmarkIndex(int position) {
        selectedBookmarkIndex = position;
        if(adapter != null) {
            adapter.setHighlightedPosition(position);
        }
    }

    private void disableTouchEvents(View v) {
        if(v != null) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    private void restorePropertiesFromBundle(final Bundle savedInstanceState) {
        if(null != savedInstanceState) {
            selectedBookmarkIndex = savedInstanceState.getInt(KEY_HIGHLIGHTED_POSITION, -1);
        }
    }

    private void updateVisibilityStates() {
        // A missing adapter or zero items both show the empty message.
        if(adapter != null && adapter.getItemCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Picasso exists only if at least one view holder was created, so it is shut down only in
        // that case.
        if (adapter != null && adapter.picasso != null) {
            adapter.picasso.shutdown();
        }
        super.onDestroy();
    }

    public interface OnBookmarkItemSelectedListener {
        void onBookmarkItemSelected(Bookmark bookmark);
    }
}
