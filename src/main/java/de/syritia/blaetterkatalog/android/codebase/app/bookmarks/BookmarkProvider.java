/*
 * Keeps all bookmarks in memory, grouped by catalog id into lists sorted by page position, and
 * mirrors them as a string set in private SharedPreferences. The constructor calls load, which
 * rebuilds the map from the stored Base64 strings. addOrUpdateBookmark and removeBookmark re-sort
 * the affected list, write the whole collection back through save when something changed, and post
 * a BookmarksChangedEvent on the bus so listeners can refresh.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bookmarks;

import timber.log.Timber;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.squareup.otto.Bus;

public class BookmarkProvider {

    /**
     * Each list is re-sorted with Bookmark.compareTo after every change and is handed out directly
     * by getBookmarks.
     */
    private final Map<String, List<Bookmark>> bookmarks = new HashMap<>(); // catalogId as key

    private final Context context;
    private String prefsName;
    private final String prefsKey;
    private final Bus eventBus;

    BookmarkProvider(final Context context, String prefsName, String prefsKey, final Bus eventBus) {
        this.context = context;
        this.prefsName = prefsName;
        this.prefsKey = prefsKey;
        this.eventBus = eventBus;

        load();
    }

    /**
     * Stores the current list of bookmarks in shared preferences.
     */
    private void save() {
        final SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // The stored set is replaced by one built from every bookmark of every catalog; a bookmark
        // that fails to serialize is logged and left out, so it is dropped from storage by this
        // save.
        Set<String> bookmarkSet = new HashSet<>();

        for (final List<Bookmark> bookmarkList : bookmarks.values()) {
            for (final Bookmark bookmark : bookmarkList) {
                try {
                    bookmarkSet.add(Bookmark.serialize(bookmark));
                } catch (final BookmarkException e) {
                    Timber.e(e, "Unable to serialize bookmark: '%s' on commit in BookmarkProvider", bookmark.catalogId + "-" + bookmark.bookmarkId);
                }
            }
        }

        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        prefs.edit().putStringSet(prefsKey, bookmarkSet).apply();
    }

    public List<Bookmark> getBookmarks(final String catalogId) {
        // An unknown catalog gets a fresh empty list that is not stored, so adding to it does not
        // affect the provider; a known catalog returns the live internal list.
        if (bookmarks.get(catalogId) == null)
            return new ArrayList<>();

        return bookmarks.get(catalogId);
    }

    /**
     * Removes all loaded, in-app bookmarks and loads them from shared preferences.
     */
    public void load() {
        bookmarks.clear();

        final SharedPreferences prefs = context.getSharedPreferences(prefsName , Context.MODE_PRIVATE);
        // The returned set is only iterated here, never modified, as Android requires for sets
        // from getStringSet.
        Set<String> bookmarkSet = prefs.getStringSet(prefsKey, new HashSet<String>());

        if (bookmarkSet == null)
            bookmarkSet = new HashSet<>();

        for (final String bookmarkItem : bookmarkSet) {
            try {
                final Bookmark bookmark = Bookmark.deserialize(bookmarkItem);

                // Grouping uses the catalogId stored inside each bookmark, not the key it was
                // added under.
                if (bookmarks.containsKey(bookmark.catalogId)) {
                    bookmarks.get(bookmark.catalogId).add(bookmark);
                } else {
                    bookmarks.put(bookmark.catalogId, new ArrayList<Bookmark>());
                    bookmarks.get(bookmark.catalogId).add(bookmark);
                }
            } catch (final BookmarkException e) {
                // A corrupt entry is skipped; it stays in preferences until the next save rewrites
                // the set without it.
                Timber.e(e, "Error de-serializing bookmark from shared preferences in provider.");
            }
        }

        // sort pages
        for (final List<Bookmark> bookmarkList : bookmarks.values())
            Collections.sort(bookmarkList);
    }

    /**
     * Returns true if a bookmark was found under the given catalog and page reference id.
     */
    public boolean hasBookmark(final String catalogId, final String pageRefId) {
        if (bookmarks.get(catalogId) == null)
            return false;

        for (final Bookmark bookmark: bookmarks.get(catalogId))
            if (bookmark.bookmarkId.equals(pageRefId))
                return true;

        return false;
    }

    /**
     * Removes a bookmark and persists the change
     */
    public void removeBookmark(final String catalogId, final String pageRefId) {
        // An unknown catalog still gets its empty list stored below, leaving an empty entry in the
        // map.
        List<Bookmark> bookmarkList = new ArrayList<>();

        if (bookmarks.get(catalogId) != null)
            bookmarkList = bookmarks.get(catalogId);

        boolean doSave = false;

        Iterator<Bookmark> it = bookmarkList.iterator();

        while (it.hasNext()) {
            Bookmark b = it.next();

            // Only the first bookmark with a matching id is removed.
            if (b.bookmarkId.equals(pageRefId)) {
                it.remove();
                doSave = true;
                break;
            }
        }

        // sort pages
        Collections.sort(bookmarkList);

        bookmarks.put(catalogId, bookmarkList);

        // Preferences are rewritten only when something was removed, but the change event is
        // posted in every case.
        if (doSave)
            save();

        eventBus.post(new BookmarksChangedEvent());
    }

    /**
     * Adds or updates a bookmark on the provider.
     */
    public void addOrUpdateBookmark(final String catalogId, Bookmark bookmark) {
        List<Bookmark> bookmarkList = new ArrayList<>();

        if (bookmarks.get(catalogId) != null)
            bookmarkList = bookmarks.get(catalogId);

        boolean addBookmark = true;

        // A bookmark with the same bookmarkId is changed in place through update, so references
        // held elsewhere see the new values; otherwise the given object itself is added.
        for (final Bookmark b: bookmarkList) {
            if (b.bookmarkId.equals(bookmark.bookmarkId)) {
                b.update(bookmark);
                addBookmark = false;
                break;
            }
        }

        if (addBookmark)
            bookmarkList.add(bookmark);

        // sort pages
        Collections.sort(bookmarkList);

        // The list is filed under the catalogId argument, but load regroups by each bookmark's own
        // catalogId, so the two must agree for the grouping to hold after a reload.
        bookmarks.put(catalogId, bookmarkList);

        // Unlike removal, this always saves, even when an update changed nothing.
        save();

        eventBus.post(new BookmarksChangedEvent());
    }
}
