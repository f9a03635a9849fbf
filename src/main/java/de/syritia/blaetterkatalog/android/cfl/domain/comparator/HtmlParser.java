/*
 * Splits an HTML fragment into ContentItems using regular expressions instead of a DOM. parse
 * removes newlines and hands the whole string to parseFragment. parseFragment picks one tag kind
 * by priority (div, p, img, iframe) and calls scan with that pattern. scan sends the text between
 * matches back through parseFragment and turns each match into nested content, an image or a web
 * item. The two methods recurse into each other until a fragment contains none of the four tags,
 * at which point it is emitted as TEXT.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem;
import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem.ContentType;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlParser {

    /**
     * Both the opening-tag part and the body are non-greedy, so the first closing tag ends a
     * match. Group 1 is the body.
     */
    private static Pattern paragraphPattern = Pattern.compile("<(?:p).*?>(.*?)</p>");
    private static Pattern divPattern = Pattern.compile("<(?:div).*?>(.*?)</div>");
    /**
     * Group 1 is the src value, which must be quoted. One optional whitespace character is allowed
     * on each side of the equals sign.
     */
    private static Pattern imagePattern = Pattern.compile("<img.*?src\\s?=\\s?[\"']([^\"']+?)[\"'].*?>");
    /**
     * Group 1 is the src value. A closing tag is consumed only when it follows the opening tag
     * directly.
     */
    private static Pattern iframePattern = Pattern.compile("<iframe.*?src=[\"|'](.*?)[\"|'].*?>(?:</iframe>)?");
    /**
     * Only quoted values are read, so an unquoted width=100 finds no match.
     */
    private static Pattern widthPattern = Pattern.compile("width=[\"'](.*?)[\"']");
    private static Pattern heightPattern = Pattern.compile("height=[\"'](.*?)[\"']");

    /**
     * Width and height stay unset when they are absent or not a positive integer.
     */
    private void emitWeb(ObservableEmitter<ContentItem> emitter, String tag, String url) {
        final float width = parseWidth(tag);
        final float height = parseHeight(tag);
        final ContentItem webItem = ContentItem.create(url, ContentType.WEB);
        if (width > 0) {
            webItem.setWidth(width);
        }
        if (height > 0) {
            webItem.setHeight(height);
        }
        emitter.onNext(webItem);
    }

    /**
     * A tag declaring exactly 1x1 becomes a TRACKING_PIXEL with no size. Any other tag becomes an
     * IMAGE.
     */
    private void emitImage(ObservableEmitter<ContentItem> emitter, String tag, String url) {
        final float width = parseWidth(tag);
        final float height = parseHeight(tag);
        if (width == 1 && height == 1) {
            emitter.onNext(ContentItem.create(url, ContentType.TRACKING_PIXEL));
        } else {
            final ContentItem imageItem = ContentItem.create(url, ContentType.IMAGE);
            if (width > 0) {
                imageItem.setWidth(width);
            }
            if (height > 0) {
                imageItem.setHeight(height);
            }
            emitter.onNext(imageItem);
        }
    }

    /**
     * Matches only a fragment that is exactly one line break, not other whitespace such as spaces.
     */
    private boolean isBlank(final String f) {
        return f.equals("\n") || f.equals("\r") || f.equals("\r\n");
    }

    /**
     * Reads the first quoted height in the tag. A non-integer value such as "50%" returns 0, and
     * the int result is widened to float.
     */
    private float parseHeight(final String o) {
        final Matcher matcher = heightPattern.matcher(o);
        if(matcher.find()) {
            try {
                return Integer.valueOf(matcher.group(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Scans the content with the given pattern and emits items for every match and the text around it.
     *
     * @param emitter The item emitter.
     * @param contents The content that must be scanned.
     * @param pattern The pattern that should be used for scanning.
     */
    private void scan(final ObservableEmitter<ContentItem> emitter, final String contents, final Pattern pattern) {
        // Tracing "a<img src='x.png'>b" with the image pattern: "a" goes to parseFragment as TEXT,
        // the tag becomes IMAGE x.png, and "b" is handled after the loop.
        final Matcher matcher = pattern.matcher(contents);
        int start = 0;
        while (matcher.find()) {
            parseFragment(emitter, contents.substring(start, matcher.start()));
            start = matcher.end();

            // Treat any group as Div/P content if the Pattern is the Div or P one.
            if (pattern.equals(divPattern) || pattern.equals(paragraphPattern)) {
                parseFragment(emitter, matcher.group(1));
            } else if (pattern.equals(imagePattern)) {
                emitImage(emitter, matcher.group(0), matcher.group(1));
            } else if (pattern.equals(iframePattern)) {
                emitWeb(emitter, matcher.group(0), matcher.group(1));
            }
        }

        // start stays 0 only when nothing matched. For div and p, the first opening tag is then
        // removed and the rest is parsed again, so an unclosed "<p>text" still yields TEXT "text".
        // For img and iframe, the fragment emits nothing.
        if(start>0) {
            parseFragment(emitter, contents.substring(start));
        } else if (pattern.equals(divPattern)) {
            parseFragment(emitter, contents.replaceFirst("<div[^>]*>?", ""));
        } else if (pattern.equals(paragraphPattern)) {
            parseFragment(emitter, contents.replaceFirst("<p[^>]*>?", ""));
        }
    }

    /**
     * Parses the specified html-fragment into {@link ContentItem}s.
     *
     * @param emitter The emitter used to emit the created items.
     * @param content The HTML fragment that must be parsed.
     */
    private void parseFragment(final ObservableEmitter<ContentItem> emitter, final String content) {
        // The order of these checks sets precedence. A fragment holding both a div and an img is
        // split on divs first, and the img is reached when the surrounding text or the div body is
        // parsed again.
        if (content.contains("<div")) {
            scan(emitter, content, divPattern);
        } else if (content.contains("<p")) {
            scan(emitter, content, paragraphPattern);
        } else if (content.contains("<img")) {
            scan(emitter, content, imagePattern);
        } else if (content.contains("<iframe")) {
            scan(emitter, content, iframePattern);
        } else {
            // Text is emitted raw, including any remaining inline tags such as <b>.
            if (content.length() > 0 && !isBlank(content)) {
                emitter.onNext(ContentItem.create(content, ContentType.TEXT));
            }
        }
    }

    private String stripNewlines(final String c) {
        return c.replaceAll("\r\n", "")
                .replaceAll("\r", "")
                .replaceAll("\n", "");
    }

    private float parseWidth(final String o) {
        final Matcher matcher = widthPattern.matcher(o);
        if(matcher.find()) {
            try {
                return Integer.valueOf(matcher.group(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Empty input fails at once. Otherwise parsing is deferred until subscription and runs again
     * for each subscriber.
     */
    public Observable<ContentItem> parse(final String content) {
        if (StringUtils.isEmpty(content)) {
            return Observable.error(new IllegalArgumentException("Feed-Content must not be empty."));
        }

        return Observable.create(new ObservableOnSubscribe<ContentItem>() {
            @Override
            public void subscribe(ObservableEmitter<ContentItem> emitter) throws Exception {
                // Newlines are removed first because '.' in the patterns does not match line
                // terminators, so a tag spanning two lines would otherwise not match.
                parseFragment(emitter, stripNewlines(content));
                emitter.onComplete();
            }
        });
    }
}
