package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem;
import de.syritia.blaetterkatalog.android.cfl.domain.common.loader.ContentBlockLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class FeedLoader implements ContentBlockLoader {

    private final DomParser domParser;
    private final HtmlParser htmlParser;

    /**
     * Constructs a new class instance.
     *
     * @param domParser The DOM parser for the feed content.
     * @param htmlParser The regex based HTML parser for the feed content.
     */
    public FeedLoader(final DomParser domParser, final HtmlParser htmlParser) {
        this.domParser = domParser;
        this.htmlParser = htmlParser;
    }

    /**
     * Parses the specified content into a list of {@link ContentItem}.
     *
     * @param content The feed content string.
     * @return Always returns a valid List or an error.
     * @throws IllegalArgumentException Is set as error state for Single if content may not be
     *                                  parsed, e.g. it may be null or empty.
     */
    @Override
    public Single<List<ContentItem>> load(final String content) {
        if (StringUtils.isEmpty(content)) {
            return Single.error(new IllegalArgumentException("Feed-Content must not be null or empty."));
        } else {
            final Observable<ContentItem> walkItems = domParser.parse2(content);
            final Observable<ContentItem> parserItems = htmlParser.parse(content);
            return walkItems.toList().onErrorResumeNext(parserItems.toList());
        }
    }
}
