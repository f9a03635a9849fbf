package de.syritia.blaetterkatalog.android.cfl.domain.common.loader;

import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem;

import io.reactivex.Single;

import java.util.List;

/**
 * Splits the html-content of a feed-entry into the blocks the detail-view shows.
 */
public interface ContentBlockLoader {
    Single<List<ContentItem>> load(String content);
}
