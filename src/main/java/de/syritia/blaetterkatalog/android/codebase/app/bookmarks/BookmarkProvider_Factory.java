/*
 * Dagger factory for BookmarkProvider that holds one javax.inject Provider per constructor
 * argument. Each get call, like a direct call to newBookmarkProvider, asks every provider for its
 * current value and builds a new BookmarkProvider, which loads from SharedPreferences right away.
 * Nothing is cached here, so any sharing of one instance has to come from outside this class.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bookmarks;

import android.content.Context;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BookmarkProvider_Factory implements Factory<BookmarkProvider> {
    private final Provider<Context> context;

    private final Provider<String> prefsName;

    private final Provider<String> prefsKey;

    private final Provider<Bus> eventBus;

    public BookmarkProvider_Factory(
            Provider<Context> context,
            Provider<String> prefsName,
            Provider<String> prefsKey,
            Provider<Bus> eventBus) {
        this.context = context;
        this.prefsName = prefsName;
        this.prefsKey = prefsKey;
        this.eventBus = eventBus;
    }

    @Override
    public BookmarkProvider get() {
        return newBookmarkProvider(context, prefsName, prefsKey, eventBus);
    }

    public static BookmarkProvider_Factory create(
            Provider<Context> context,
            Provider<String> prefsName,
            Provider<String> prefsKey,
            Provider<Bus> eventBus) {
        return new BookmarkProvider_Factory(context, prefsName, prefsKey, eventBus);
    }

    public static BookmarkProvider newBookmarkProvider(
            Provider<Context> context, Provider<String> prefsName, Provider<String> prefsKey, Provider<Bus> eventBus) {
        // The two String providers are read in order as prefsName then prefsKey, matching the
        // constructor's parameters.
        return new BookmarkProvider(context.get(), prefsName.get(), prefsKey.get(), eventBus.get());
    }
}
