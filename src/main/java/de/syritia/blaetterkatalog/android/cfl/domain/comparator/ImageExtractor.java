/*
 * Finds img tags with a regular expression, skips 1x1 tracking pixels, and loads the remaining
 * image URLs as bitmaps through BitmapLoader. extractUrls emits each src in document order.
 * loadBitmaps collects these into a list and loads them one by one, blocking on each, so the
 * bitmaps come back in the same order as their URLs.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageExtractor {
    /**
     * Group 2 is the src value. The whole match (group 0) is then searched for width and height.
     * Because '.' does not match line breaks, a tag split across lines is not found.
     */
    static final Pattern IMAGE_PATTERN = Pattern.compile("<img(.*?)src=[\"'](.*?)[\"'](.*?)>");
    static final Pattern WIDTH_PATTERN = Pattern.compile("width=[\"'](.*?)[\"']");
    static final Pattern HEIGHT_PATTERN = Pattern.compile("height=[\"'](.*?)[\"']");
    private final BitmapLoader bitmapLoader;

    ImageExtractor(final BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    /**
     * Any height attribute whose value is exactly "1" counts. The value is compared as text, so
     * "01" or "1px" does not.
     */
    private boolean isHeightOne(final String htmlTag) {
        final Matcher matcher = HEIGHT_PATTERN.matcher(htmlTag);
        while (matcher.find()) {
            if (matcher.group(1).equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    private boolean isWidthOne(final String htmlTag) {
        final Matcher matcher = WIDTH_PATTERN.matcher(htmlTag);
        while (matcher.find()) {
            if (matcher.group(1).equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    public Single<List<Bitmap>> loadBitmaps(final String htmlText) {
        // Loads run one after another on the thread executing this function, and each blockingGet
        // waits for its Single. One failing load fails the whole Single. With no images, the list
        // is empty.
        return extractUrls(htmlText).toList().flatMap(new Function<List<String>, SingleSource<? extends List<Bitmap>>>() {
            @Override
            public SingleSource<? extends List<Bitmap>> apply(final List<String> urlList) throws Exception {
                final List<Bitmap> bitmaps = new ArrayList<>();
                for(final String url : urlList) {
                    bitmaps.add(bitmapLoader.load(url).blockingGet());
                }
                return Single.just(bitmaps);
            }
        });
    }

    public Observable<String> extractUrls(final String htmlText) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // Null input fails only once subscribed. Empty input completes without emitting.
                if(htmlText ==null) {
                    emitter.onError(new IllegalArgumentException("htmlText must not be null."));
                } else if (htmlText.isEmpty()) {
                    emitter.onComplete();
                } else {
                    final Matcher matcher = IMAGE_PATTERN.matcher(htmlText);
                    // For example, <img src='a.png' width='1' height='1'> is skipped, while <img
                    // src='b.png' width='1'> is emitted.
                    while (matcher.find()) {
                        // Skip 1x1 tracking pixels.
                        if (isWidthOne(matcher.group(0)) && isHeightOne(matcher.group(0))) {
                            continue;
                        }
                        emitter.onNext(matcher.group(2));
                    }
                    emitter.onComplete();
                }
            }
        });
    }
}
