package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.Bookmark;
import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.BookmarkProvider;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeListener;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeUpdateDispatcher;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

/** Indication controller for the bookmark indicators of the left and the right page, depending on the page view mode */
public class DualBookmarkIndicationController implements PageChangeListener {

    /** Controller for the left side */
    private final BookmarkIndication leftController;

    /** Controller for the right side */
    private final BookmarkIndication rightController;

    private final BookmarkProvider bookmarkProvider;
    private final XCoreAppSettings xCoreAppSettings;
    private final XCoreTranslator xCoreTranslator;

    /** Page list of the content book */
    private PageArray pageList;

    /**
     * Constructor
     *
     * @param bookmarkProvider      Provider storing the bookmarks
     * @param leftIndicator         Left indication component
     * @param rightIndicator        Right indication component
     * @param xCoreDataBundle       Data of the catalog shown
     * @param xCoreAppSettings      Settings of the catalog shown
     * @param xCoreTranslator       Translator for the indicator and dialog texts
     * @param pageChangeDispatcher  Dispatcher to register for page change events
     */
    public DualBookmarkIndicationController(BookmarkProvider bookmarkProvider,
                                            BookmarkIndicator leftIndicator, BookmarkIndicator rightIndicator,
                                            XCoreDataBundle xCoreDataBundle, XCoreAppSettings xCoreAppSettings,
                                            XCoreTranslator xCoreTranslator, PageChangeUpdateDispatcher pageChangeDispatcher) {
        this.bookmarkProvider = bookmarkProvider;
        this.xCoreAppSettings = xCoreAppSettings;
        this.xCoreTranslator = xCoreTranslator;
        leftController = new BookmarkIndication(leftIndicator);
        rightController = new BookmarkIndication(rightIndicator);
        pageChangeDispatcher.addListener(this);
    }

    @Override
    public void onDisplayedPagesChanged(IntArray index) {
        Page leftPage = null;
        Page rightPage = null;

        if (index != null) {
            if (index.size() == 1
                    && index.get(0) == pageList.size() - 1) {
                leftPage = pageList.get(index.get(0));
            } else if (index.size() == 1) {
                rightPage = pageList.get(index.get(0));
            }

            if (index.size() == 2) {
                leftPage = pageList.get(index.get(0));
                rightPage = pageList.get(index.get(1));
            }
        }

        leftController.setPage(leftPage);
        rightController.setPage(rightPage);
    }

    @Override
    public void onPageListChanged(PageArray pageList) {
        this.pageList = pageList;
    }

    /**
     * Shows on both indicators whether their page is bookmarked; a "just added" hint is reset.
     */
    public void refreshIndicatorState() {
        leftController.refresh();
        rightController.refresh();
    }

    /** Bookmark indication of one side */
    private class BookmarkIndication {

        private final BookmarkIndicator indicator;
        private Page page;
        private boolean justAdded;

        BookmarkIndication(BookmarkIndicator indicator) {
            this.indicator = indicator;

            indicator.setLabel(xCoreTranslator.translate("bookmarks_bookmark_added_question_add_comment"));
            indicator.setListener(new BookmarkIndicator.OnUserInteractionListener() {
                @Override
                public void onRemoveBookmark() {
                    if (page != null) {
                        justAdded = false;
                        bookmarkProvider.removeBookmark(xCoreAppSettings.getCatalogIdentifier(), page.getPageId());
                        updateIndicator();
                    }
                }

                @Override
                public void onSetBookmark() {
                    if (page != null) {
                        bookmarkProvider.addOrUpdateBookmark(xCoreAppSettings.getCatalogIdentifier(), new Bookmark(
                                xCoreAppSettings.getCatalogIdentifier(),
                                page.getPageName(),
                                page.getThumbUrl(),
                                page.getPageIndex(),
                                page.getPageId(),
                                xCoreAppSettings.getCatalogVersion(),
                                ""));
                        justAdded = true;
                        updateIndicator();
                    }
                }

                @Override
                public void onAddComment() {
                    showCommentDialog();
                }
            });

            updateIndicator();
        }

        void setPage(Page page) {
            this.page = page;
            this.justAdded = false;
            updateIndicator();
        }

        void refresh() {
            justAdded = false;
            updateIndicator();
        }

        private Bookmark findBookmark() {
            for (Bookmark bookmark : bookmarkProvider.getBookmarks(xCoreAppSettings.getCatalogIdentifier())) {
                if (bookmark.bookmarkId.equals(page.getPageId())) {
                    return bookmark;
                }
            }
            return null;
        }

        private void updateIndicator() {
            if (page == null) {
                indicator.setVisibility(View.INVISIBLE);
                return;
            }
            indicator.setVisibility(View.VISIBLE);

            if (!bookmarkProvider.hasBookmark(xCoreAppSettings.getCatalogIdentifier(), page.getPageId())) {
                indicator.setState(BookmarkIndicator.State.UNSET);
            } else if (justAdded) {
                indicator.setState(BookmarkIndicator.State.JUST_ADDED);
            } else {
                indicator.setState(BookmarkIndicator.State.SET);
            }
        }

        private void showCommentDialog() {
            final Bookmark bookmark = page != null ? findBookmark() : null;
            if (bookmark == null) {
                return;
            }
            final Context context = indicator.getContext();
            final EditText input = new EditText(context);
            input.setHint(xCoreTranslator.translate("bookmarks_comment_composer_textview_placeholder"));
            input.setText(bookmark.note);

            new AlertDialog.Builder(context)
                    .setTitle(xCoreTranslator.translate("bookmarks_comment_composer_title"))
                    .setView(input)
                    .setPositiveButton(xCoreTranslator.translate("bookmarks_comment_composer_add_button"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bookmark.note = input.getText().toString();
                            bookmarkProvider.addOrUpdateBookmark(xCoreAppSettings.getCatalogIdentifier(), bookmark);
                            Toast.makeText(context, xCoreTranslator.translate("bookmarks_hud_comment_added"), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton(xCoreTranslator.translate("bookmarks_comment_composer_cancel_button"), null)
                    .show();

            justAdded = false;
            updateIndicator();
        }
    }
}
