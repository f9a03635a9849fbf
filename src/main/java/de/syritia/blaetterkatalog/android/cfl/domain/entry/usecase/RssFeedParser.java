/*
 * Parses an RSS document fetched from a URL into an Rss object graph, using a namespace-aware XML
 * pull parser that every reader method shares and advances. loadFeed walks the events, creates the
 * Rss root on the rss start tag and hands the channel start tag to readChannel. readChannel hands
 * image, textInput, item, category and cloud elements to helper readers. Each reader is entered
 * with the parser on its element's start tag. It reads only attributes, or reads the text with
 * nextText, or loops until the matching end tag, leaving the parser on the last event it consumed
 * so the caller's next() moves past it. The tag names for item children are not fixed; they come
 * from a property map loaded through the ContentLoadInteractor.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Category;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Cloud;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Enclosure;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Guid;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Image;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedImage;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedImageList;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.TextInput;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RssFeedParser {
    /**
     * Used only by readItem, to load the "feedconfig.json" property map that maps logical item
     * fields to element names.
     */
    ContentLoadInteractor configInteractor;

    public RssFeedParser(ContentLoadInteractor contentLoadInteractor) {
        configInteractor = contentLoadInteractor;
    }

    /**
     * Keeps the first attribute named domain, ignoring case. nextText then reads the element's
     * text and leaves the parser on the category end tag. Per the pull-parser contract, nextText
     * throws if the element has child elements.
     */
    private Category readChannelCategory(XmlPullParser parser) throws IOException, XmlPullParserException {
        Category cat = new Category();

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            if(parser.getAttributeName(i).equalsIgnoreCase("domain")) {
                cat.setDomain(parser.getAttributeValue(i));
                break;
            }
        }

        cat.setText(parser.nextText());
        return cat;
    }

    /**
     * Reads attributes only and never advances the parser, so it stays on the cloud start tag. A
     * non-numeric port makes Integer.valueOf throw NumberFormatException. That exception is not
     * caught here, so it ends the Single from loadFeed with an error, because Single.create routes
     * exceptions thrown in subscribe to onError.
     */
    private Cloud readCloud(XmlPullParser parser) throws IOException, XmlPullParserException {
        Cloud cloud = new Cloud();

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            if(parser.getAttributeName(i).equalsIgnoreCase("domain")) {
                cloud.setDomain(parser.getAttributeValue(i));

            } else if(parser.getAttributeName(i).equalsIgnoreCase("port")) {
                cloud.setPort(Integer.valueOf(parser.getAttributeValue(i)));

            } else if(parser.getAttributeName(i).equalsIgnoreCase("path")) {
                cloud.setPath(parser.getAttributeValue(i));

            } else if(parser.getAttributeName(i).equalsIgnoreCase("registerProcedure")) {
                cloud.setRegisterProcedure(parser.getAttributeValue(i));

            } else if(parser.getAttributeName(i).equalsIgnoreCase("protocol")) {
                cloud.setProtocol(parser.getAttributeValue(i));

            }
        }

        return cloud;
    }

    /**
     * Starts on the image start tag, whose own name matches none of the child branches, and
     * consumes events up to the image end tag. Because of this, the image's title and link never
     * reach readChannel's branches of the same name. A non-numeric width or height throws
     * NumberFormatException from Float.valueOf.
     */
    private Image readImage(XmlPullParser parser) throws IOException, XmlPullParserException {
        Image image = new Image();

        int event = parser.getEventType();
        while(event != XmlPullParser.END_DOCUMENT) {
            if(event == XmlPullParser.START_TAG) {
                if(parser.getName().equalsIgnoreCase("url")) {
                    image.setUrl(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("title")) {
                    image.setTitle(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("link")) {
                    image.setLink(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("width")) {
                    image.setWidth(Float.valueOf(parser.nextText()));

                } else if(parser.getName().equalsIgnoreCase("height")) {
                    image.setHeight(Float.valueOf(parser.nextText()));

                } else if(parser.getName().equalsIgnoreCase("description")) {
                    image.setDescription(parser.nextText());

                }
            }

            // Each nextText above leaves the parser on a child's end tag, such as url, so only the
            // image end tag stops the loop. The parser stays there for readChannel's next().
            if(event == XmlPullParser.END_TAG
                    && parser.getName().equalsIgnoreCase("image")) {
                break;
            }

            if(event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
        }

        return image;
    }

    /**
     * Reads one item from its start tag to its end tag, matching children against names from the
     * config map. The first matching branch wins, and a later element of the same kind overwrites
     * an earlier value.
     */
    private Item readItem(XmlPullParser parser) throws XmlPullParserException, IOException {
        Item item = new Item();
        int event = parser.getEventType();

        // The config is fetched with blockingGet for every item, so a channel of 20 items makes 20
        // lookups on the calling thread. A key missing from the map yields null, and
        // equalsIgnoreCase(null) is false, so that field is simply never filled.
        final HashMap<String, String> feedConfig = configInteractor
                .getSectionOverviews("feedconfig.json")
                .flatMap(new Function<Catalog, Single<HashMap<String, String>>>() {

                    @Override
                    public Single<HashMap<String, String>> apply(Catalog config) throws Exception {
                        return Single.just(config.getProperties());
                    }
                }).blockingGet();

        while(event != XmlPullParser.END_DOCUMENT) {
            if(event == XmlPullParser.START_TAG) {
                // With the namespace-aware parser, getName is the local name and getPrefix the
                // namespace prefix. A prefixed title therefore skips this branch and is tested
                // against the later ones.
                if(parser.getName().equalsIgnoreCase(
                    feedConfig.get("title")
                ) && parser.getPrefix() == null) {
                    item.setTitle(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase(
                    feedConfig.get("link")
                )) {
                    item.setLink(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase(
                    feedConfig.get("description")
                )) {
                    item.setDescription(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase(
                    feedConfig.get("location")
                )) {
                    item.setLocation(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase(
                        feedConfig.get("author")
                )) {
                    // This setter is unconditional, so an author element appearing after a creator
                    // element replaces the creator's value.
                    item.setAuthor(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("images"))) {
                    item.setImages(readItemImages(parser, feedConfig));

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("creator"))
                        && parser.getPrefix().equalsIgnoreCase(feedConfig.get("dc"))
                        && StringUtils.isEmpty(item.getAuthor())) {

                    // Specify condition for dc:creator
                    // => don't throw away dc-attribute, but only use, when author isn't available
                    item.setAuthor(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("category"))) {
                    // The category reader leaves the parser on the category end tag, which does
                    // not end this loop.
                    item.getCategories().add(readItemCategory(parser));

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("comments"))) {
                    item.setComments(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("enclosure"))) {
                    item.setEnclosure(readEnclosure(parser));

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("guid"))) {
                    item.setGuid(readGuid(parser));

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("pubDate"))) {
                    item.setPubDate(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("source"))) {
                    item.setSource(readSource(parser));

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("encoded"))) {
                    // Both the encoded element and the unprefixed content element write the
                    // content field, so whichever comes last in the item wins.
                    item.setContent(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase(feedConfig.get("content"))
                        && parser.getPrefix() == null) { // only the unprefixed content element

                    item.setContent(parser.nextText());
                }
            }

            // Stopping here leaves the parser on the item end tag. readChannel's next() then moves
            // on, and the item's title, link and description never overwrite the channel's fields.
            if(event == XmlPullParser.END_TAG
                    && parser.getName().equalsIgnoreCase("item")) {
                break;
            }

            if(event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
        }

        return item;
    }

    /**
     * An unprefixed link always sets the channel link from its text, replacing any earlier value.
     * An atom10-prefixed link is used only while no link is set yet, and only if its rel attribute
     * is self; its href is taken. For example, an atom self-link before the plain link is replaced
     * by the plain one, while one after it is ignored. Links with other prefixes are skipped.
     */
    private void readFeedLink(XmlPullParser parser, Rss feed) throws XmlPullParserException, IOException {
        if(parser.getPrefix() == null) {
            feed.getChannel().setLink(parser.nextText());

        } else if(StringUtils.isEmpty(feed.getChannel().getLink()) && parser.getPrefix().equalsIgnoreCase("atom10")) {
            String href = "";
            boolean self = false;
            for(int i = 0; i < parser.getAttributeCount(); i++) {
                if(parser.getAttributeName(i).equalsIgnoreCase("href")) {
                    href = parser.getAttributeValue(i);

                } else if(parser.getAttributeName(i).equalsIgnoreCase("rel")) {
                    self = parser.getAttributeValue(i).equalsIgnoreCase("self");
                }
            }

            if(self) {
                feed.getChannel().setLink(href);
            }

        }
    }

    /**
     * Requires readRss to have created the feed first, otherwise it throws IllegalStateException.
     * It consumes events up to the channel end tag, and the nested readers consume their own
     * subtrees.
     */
    private Channel readChannel(XmlPullParser parser, Rss feed) throws IllegalStateException, XmlPullParserException, IOException {
        if(feed == null) {
            throw new IllegalStateException("Trying to handle tag `channel` before tag `feed` was handled.");
        }

        // A second channel element in the same document reuses the existing Channel, so its fields
        // overwrite and its items append.
        if(feed.getChannel() == null) {
            feed.setChannel(new Channel());
        }

        int event = parser.getEventType();
        while(event != XmlPullParser.END_DOCUMENT) {
            if(parser.getEventType() == XmlPullParser.START_TAG) {
                if(parser.getName().equalsIgnoreCase("title")) {
                    feed.getChannel().setTitle(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("link")) {
                    readFeedLink(parser, feed);

                } else if(parser.getName().equalsIgnoreCase("description")) {
                    feed.getChannel().setDescription(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("location")) {
                    feed.getChannel().setLocation(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("language")) {
                    feed.getChannel().setLanguage(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("copyright")) {
                    feed.getChannel().setCopyright(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("managingEditor")) {
                    feed.getChannel().setManagingEditor(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("webMaster")) {
                    feed.getChannel().setWebMaster(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("pubDate")) {
                    feed.getChannel().setPubDate(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("lastBuildDate")) {
                    feed.getChannel().setLastBuildDate(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("category")) {
                    feed.getChannel().getCategories().add(readChannelCategory(parser));

                } else if(parser.getName().equalsIgnoreCase("generator")) {
                    feed.getChannel().setGenerator(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("docs")) {
                    feed.getChannel().setDocs(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("cloud")) {
                    feed.getChannel().setCloud(readCloud(parser));

                } else if(parser.getName().equalsIgnoreCase("ttl")) {
                    feed.getChannel().setTtl(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("image")) {
                    feed.getChannel().setImage(readImage(parser));

                } else if(parser.getName().equalsIgnoreCase("rating")) {
                    feed.getChannel().setRating(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("textInput")) {
                    feed.getChannel().setTextInput(readTextInput(parser));

                } else if(parser.getName().equalsIgnoreCase("item")) {
                    // readItem must consume the whole item. Otherwise the item's child tags such
                    // as title and link would hit the channel branches above.
                    feed.getChannel().getItems().add(readItem(parser));

                }
            }

            // The loop ends on the channel end tag, and loadFeed's next() continues from there.
            if(parser.getEventType() == XmlPullParser.END_TAG
                    && parser.getName().equalsIgnoreCase("channel")) {
                break;
            }

            if(event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
        }

        return feed.getChannel();
    }

    /**
     * Works like readImage: it consumes events from the textInput start tag to its end tag,
     * keeping its title, link and description away from readChannel's branches.
     */
    private TextInput readTextInput(XmlPullParser parser) throws XmlPullParserException, IOException {
        TextInput input = new TextInput();
        int event = parser.getEventType();

        while(event != XmlPullParser.END_DOCUMENT) {
            if(event == XmlPullParser.START_TAG) {
                if(parser.getName().equalsIgnoreCase("title")) {
                    input.setTitle(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("description")) {
                    input.setDescription(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("location")) {
                    input.setLocation(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("name")) {
                    input.setName(parser.nextText());

                } else if(parser.getName().equalsIgnoreCase("link")) {
                    input.setLink(parser.nextText());

                }

            }

            if(event == XmlPullParser.END_TAG
                    && parser.getName().equalsIgnoreCase("textInput")) {
                break;
            }

            if(event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
        }

        return input;
    }

    /**
     * Entered on the images start tag. Each step calls next(), and when that lands on a text event
     * (getName is null) it calls next() once more, so one whitespace run between tags is skipped.
     * For example, with image mapped to image and image-link to link, the input images, image,
     * link "a", end link, end image, end images yields one FeedImage with link "a". The parser is
     * left on the images end tag. Parse or I/O errors are logged and the images gathered so far
     * are still returned.
     */
    private FeedImageList readItemImages(XmlPullParser parser, HashMap<String, String> config) {
        FeedImageList images = new FeedImageList();
        List<FeedImage> imageList = new ArrayList<>();
        try {
            int state = parser.next();

            if(parser.getName() == null) {
                state = parser.next();
            }

            // The outer loop stops at any end tag reached by next(), or on an element named
            // images, whichever comes first.
            while(!parser.getName().equalsIgnoreCase("images") && state != XmlPullParser.END_TAG) {
                if(parser.getName().equalsIgnoreCase(config.get("image"))) {
                    FeedImage image = new FeedImage();
                    int stateImages = parser.next();

                    if(parser.getName() == null) {
                        stateImages = parser.next();
                    }

                    // The inner loop stops on an element literally named image, or on any end tag
                    // reached by next(). A child's own end tag is stepped over, because nextText
                    // leaves the parser on it and next() is called before the check.
                    while(!parser.getName().equalsIgnoreCase("image") && stateImages != XmlPullParser.END_TAG) {
                        if(stateImages == XmlPullParser.START_TAG) {
                            if(parser.getName().equalsIgnoreCase(config.get("image-link"))) {
                                image.setLink(parser.nextText());

                            }
                            // These are separate if statements, not an else-if chain. After
                            // nextText the parser's name is still the same child, so each
                            // remaining check tests that same name again.
                            if(parser.getName().equalsIgnoreCase(config.get("image-caption"))) {
                                image.setCaption(parser.nextText());

                            }
                            if(parser.getName().equalsIgnoreCase(config.get("image-copyright"))) {
                                image.setCopyright(parser.nextText());

                            }
                        }

                        stateImages = parser.next();

                        if(parser.getName() == null) {
                            stateImages = parser.next();
                        }
                    }

                    imageList.add(image);

                }

                state = parser.next();

                if(parser.getName() == null) {
                    state = parser.next();
                }
            }

        } catch (XmlPullParserException e) {
            Timber.e("rss feed image handling failed with an exception %s", e.getMessage());
        } catch (IOException e) {
            Timber.e("rss feed image handling failed with an exception %s", e.getMessage());
        }

        images.setImages(imageList);
        return images;
    }

    /**
     * Unlike readChannelCategory, this loop does not stop at the first match, so when several
     * attributes match domain ignoring case, the last one is kept.
     */
    private Category readItemCategory(XmlPullParser parser) throws IOException, XmlPullParserException {
        Category category = new Category();

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            if(parser.getAttributeName(i).equalsIgnoreCase("domain")) {
                category.setDomain(parser.getAttributeValue(i));

            }
        }

        category.setText(parser.nextText());
        return category;
    }

    /**
     * Reads attributes only, and the parser stays on the enclosure start tag. An unparsable
     * length, such as an empty string, is logged and left unset instead of failing the feed.
     */
    private Enclosure readEnclosure(XmlPullParser parser) throws IOException, XmlPullParserException {
        Enclosure enclosure = new Enclosure();

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            if(parser.getAttributeName(i).equalsIgnoreCase("url")) {
                enclosure.setUrl(parser.getAttributeValue(i));

            } else if(parser.getAttributeName(i).equalsIgnoreCase("length")) {
                try {
                    enclosure.setLength(Long.valueOf(parser.getAttributeValue(i)));
                } catch (NumberFormatException e) {
                    Timber.e("rss feed enclosure length could not be parsed %s", e.getMessage());
                }

            } else if(parser.getAttributeName(i).equalsIgnoreCase("type")) {
                enclosure.setType(parser.getAttributeValue(i));

            }
        }

        return enclosure;
    }

    /**
     * The attribute name is compared ignoring case, so isPermaLink also matches. Boolean.valueOf
     * gives true only for "true" ignoring case; any other value sets false.
     */
    private Guid readGuid(XmlPullParser parser) throws IOException, XmlPullParserException {
        Guid guid = new Guid();

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            if(parser.getAttributeName(i).equalsIgnoreCase("isPermalink")) {
                guid.setPermalink(Boolean.valueOf(parser.getAttributeValue(i)));

            }
        }

        guid.setText(parser.nextText());

        return guid;
    }

    /**
     * Takes the url attribute, then the element text via nextText, leaving the parser on the
     * source end tag.
     */
    private FeedSource readSource(XmlPullParser parser) throws IOException, XmlPullParserException {
        FeedSource source = new FeedSource();

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            if(parser.getAttributeName(i).equalsIgnoreCase("url")) {
                source.setUrl(parser.getAttributeValue(i));

            }
        }

        source.setText(parser.nextText());

        return source;
    }

    /**
     * Matches version case-sensitively, unlike the other attribute lookups. A missing or empty
     * version becomes "undefined". The parser is not advanced, so loadFeed goes on to find the
     * nested channel element.
     */
    private Rss readRss(XmlPullParser parser) throws IOException, XmlPullParserException {
        Rss feed = new Rss();

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            if(parser.getAttributeName(i).equals("version")) {
                feed.setVersion(parser.getAttributeValue(i));
                break;
            }
        }

        if(StringUtils.isEmpty(feed.getVersion())) {
            feed.setVersion("undefined");
        }

        return feed;
    }

    /**
     * Nothing runs until subscription. The network read, the parsing and readItem's blocking
     * config lookups then all run on the subscribing thread. Any exception thrown inside subscribe
     * ends the Single with an error.
     */
    public Single<Rss> loadFeed(final String url) {
        return Single.create(new SingleOnSubscribe<Rss>() {
            @Override
            public void subscribe(SingleEmitter<Rss> emitter) throws Exception {
                Rss feed = null;
                InputStream resource = null;
                try {
                    resource = NetworkUtils.openStream(url);

                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    // Namespace awareness is what makes getPrefix return prefixes such as dc or
                    // atom10, which readItem and readFeedLink depend on.
                    parserFactory.setNamespaceAware(true);

                    XmlPullParser parser = parserFactory.newPullParser();
                    // The stream is always decoded as UTF-8.
                    parser.setInput(resource, "UTF-8");

                    int event = parser.getEventType();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        if (event == XmlPullParser.START_TAG) {
                            if (parser.getName().equalsIgnoreCase("rss")) {
                                feed = readRss(parser);
                                feed.setUrl(url);

                            } else if (parser.getName().equalsIgnoreCase("channel")) {
                                // If no rss tag came first, feed is still null and readChannel
                                // throws IllegalStateException. readChannel has already stored the
                                // channel on the feed, so the following setChannel assigns the
                                // same object.
                                Channel channel = readChannel(parser, feed);
                                feed.setChannel(channel);
                            }
                        }

                        if (event != XmlPullParser.END_DOCUMENT) {
                            event = parser.next();
                        }
                    }

                    // A document with neither an rss nor a channel element finishes with feed
                    // still null and is reported as an error.
                    if (feed == null) {
                        emitter.onError(new IllegalStateException("Resulting rss-feed is null."));

                    } else {
                        emitter.onSuccess(feed);
                    }

                } finally {
                    // The stream is closed on success and on any exception, since the finally
                    // block runs either way.
                    if(resource != null) {
                        resource.close();
                    }
                }
            }
        });
    }
}
