/*
 * Counts the sub-elements of group items on a shelf in the background and reports changed counts
 * through a callback. startCounting builds a new thread pool, submits one CountTask per item from
 * the iterator, then shuts the pool down so it ends after the queued tasks. Each task counts only
 * group items through the repository, and publishCount hands a cloned, enabled copy with the new
 * count to the callback.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ElementItem;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class GroupCounter {

    public interface CountCallback {
        void onCounted(final ElementItem group);
    }

    public static void startCounting(Iterator<ElementItem> elements, Shelf shelf, ElementRepository elementStore, ShelfFilterHelper helper, CountCallback callback) {
        int cores = Runtime.getRuntime().availableProcessors();
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger mThreadNumber = new AtomicInteger(1);
            @Override
            public Thread newThread(final Runnable runnable) {
                // The counter belongs to this factory, so thread numbering restarts at 1 for each
                // startCounting call.
                return new Thread(runnable, "AsyncTask #" + mThreadNumber.getAndIncrement());
            }
        };
        // Core size is the number of processors minus one, kept between 2 and 4: with 8 processors
        // min(7, 4) = 4, and with 2 processors min(1, 4) = 1 is raised to 2.
        ThreadPoolExecutor myExecutor = new ThreadPoolExecutor(Math.max(2, Math.min(cores-1, 4)), (cores * 2) + 1,
                30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
        while(elements.hasNext()){
            ElementItem element = elements.next();
            new CountTask(element, shelf, elementStore, helper, callback).executeOnExecutor(myExecutor);
        }
        // Already submitted tasks still run after shutdown; the pool only stops accepting new ones
        // and lets its threads end once the queue is empty.
        myExecutor.shutdown();
    }

    public static class CountTask extends AsyncTask<Void, Void, Integer> {

        final ElementItem element;
        final Shelf shelf;
        final ElementRepository elementStore;
        final ShelfFilterHelper helper;
        final CountCallback callback;
        /**
         * Set in doInBackground only when the item is a group; it stays null otherwise, which
         * tells onPostExecute to skip publishing.
         */
        GroupElement group = null;

        CountTask(ElementItem element, Shelf shelf, ElementRepository elementStore, ShelfFilterHelper helper, CountCallback callback){
            this.element = element;
            this.shelf = shelf;
            this.elementStore = elementStore;
            this.helper = helper;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Non-group items return 0 without touching the repository.
            Integer newSubElementCount = 0;
            if (element.getElement().isGroup()) {
                this.group = (GroupElement) element.getElement();
                newSubElementCount = this.elementStore.insertGroup(group, shelf, helper.getSelectedFilter() | 8);
                Timber.v("Found %d sub elementContainers of group %s in shelf %s", newSubElementCount, group.getIdentifier(), this.shelf.getIdentifier());
            }
            return newSubElementCount;
        }

        @Override
        protected void onPostExecute(Integer count) {
            if(group != null) {
                // Publishes when the stored count differs from the new one, or when the item is
                // already enabled, even if the count is unchanged.
                if (!group.getNumberOfSubElements().equals(count) || element.getEnabled()) {
                    Timber.v("Updated %d sub elementContainers of group %s in shelf %s", count, group.getIdentifier(), this.shelf.getIdentifier());
                    publishCount(shelf, callback, group, count);
                }
            }
        }
    }

    static void publishCount(Shelf shelf, CountCallback callback, GroupElement group, Integer count) {
        Timber.v("Publish progress of group %s in shelf %s", group.getIdentifier(), shelf.getIdentifier());
        // Works on a clone, so the group held by the original item keeps its old count.
        GroupElement newEl = group.clone();
        newEl.setNumberOfSubElements(count.toString());
        ElementItem element = new ElementItem(newEl);
        element.setEnabled(true);
        callback.onCounted(element);
    }
}
