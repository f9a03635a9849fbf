package de.syritia.blaetterkatalog.android.codebase.app.bookmarks;

import android.content.Context;

import d.h.a.b_2;
import e.c.c_2;
import i.a.a;

public final class BookmarkProvider_Factory implements c_2<BookmarkProvider> {
    private final a<Context> context;

    private final a<String> prefsName;

    private final a<String> prefsKey;

    private final a<b_2> eventBus;

    public BookmarkProvider_Factory(
            a<Context> context,
            a<String> prefsName,
            a<String> prefsKey,
            a<b_2> eventBus) {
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
            a<Context> context,
            a<String> prefsName,
            a<String> prefsKey,
            a<b_2> eventBus) {
        return new BookmarkProvider_Factory(context, prefsName, prefsKey, eventBus);
    }

    public static BookmarkProvider newBookmarkProvider(
            a<Context> context, a<String> prefsName, a<String> prefsKey, a<b_2> eventBus) {
        return new BookmarkProvider(context.get(), prefsName.get(), prefsKey.get(), eventBus.get());
    }
}
