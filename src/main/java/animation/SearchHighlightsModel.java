/*
 * Loads the search highlight rectangles for one page, either from the search model's offline
 * search or from an XML reply fetched from a URL. loadFromUrl starts the work: with offline search
 * it fills highlights at once and sets done, otherwise it starts a string reader. The caller then
 * polls isDone or isAvailable and calls parse, which reads the reply once it has arrived and turns
 * it into Rect2 entries. The done and error flags are shared by every method: hasError copies a
 * reader failure into both, and parse stops early once done is set. getProperty, setProperty,
 * invokeMethod and writeState expose the fields and methods by string name, fields under an
 * underscore prefix.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.SearchHighlights;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;

public final class SearchHighlightsModel extends BaseModel {
    /**
     * Set once the load has finished, with or without success; isAvailable and parse return true
     * straight away after that.
     */
    private boolean done = false;

    /**
     * Set when offline highlights are missing, no URL is given, the reader fails or parsing
     * returns an error message.
     */
    private boolean error = false;

    /**
     * Key for the offline highlight lookup, and the value that the reply's page attribute must
     * equal.
     */
    private String pageIndex;

    /**
     * Stays null until a load fills it; single slots can stay null where a highlight had no coords
     * or an offline rectangle was rejected.
     */
    public Rect2[] highlights;

    private SearchModel searchModel;

    /**
     * Pending string load from the URL; it stays null in offline mode, when no URL was given, and
     * after releaseReader.
     */
    private StringReader reader;

    public SearchHighlightsModel(String pageIndex, SearchModel searchModel) {
        this.pageIndex = pageIndex;
        highlights = null;
        this.searchModel = searchModel;
        reader = null;
    }

    /**
     * Returns null on success and a short error text otherwise. On success highlights holds one
     * Rect2 per parsed rectangle. When the reply has no highlights, null is returned and
     * highlights keeps its earlier value.
     */
    private String parseHighlightXml(String xml) {
        String result;
        XmlNode doc;
        if (xml == null)
            result = "missing search result xml";
        else {
            Log.debug("SearchHighlightsModelParser", "start parsing search highlight result xml: " + xml);
            try {
                // Any Throwable from the parser is turned into an error string, so a malformed
                // reply never escapes this method.
                doc = XmlNode.parseDocument(xml);
            } catch (Throwable parseXmlError) {
                return "xml parse error";
            }
            if (doc == null)
                return "xml";
            // The root must be a document or an element; for any other node type an exception is
            // thrown instead of an error string being returned.
            XmlNode resultElement = doc.getRootElement();
            int type = resultElement.nodeType;

            if (type != XmlNode.DOCUMENT_NODE && type != XmlNode.ELEMENT_NODE)
                throw (RuntimeException) ErrorFactory.factory.create("Invalid nodeType " + XmlUtil.nodeTypeName(resultElement.nodeType));
            String logText;
            if (type == XmlNode.DOCUMENT_NODE)
                logText = "Document";
            else if (type == XmlNode.ELEMENT_NODE)
                logText = resultElement.name;
            else
                throw (RuntimeException) ErrorFactory.factory.create("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(resultElement.nodeType));
            Log.debug("SearchHighlightsModelParser", "start parsing fast xml " + logText);

            // The root name is fetched again for the content check below; a Document root yields
            // the text "Document" and so always fails that check.
            String healthCheckError = null;
            if (type == XmlNode.DOCUMENT_NODE)
                healthCheckError = "Document";
            else if (type == XmlNode.ELEMENT_NODE)
                healthCheckError = (resultElement.name);
            else
                throw (RuntimeException) ErrorFactory.factory.create("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(resultElement.nodeType));
            // Only a root element named searchdetails is accepted; its name is put in the returned
            // message otherwise.
            if (!ValueConverter.equalsValue(healthCheckError, "searchdetails"))
                return "content node error: " + healthCheckError;

            // Any Throwable inside this block, including one thrown by the nested blocks, becomes
            // "xml parse error".
            try {
                // The version text is read but not kept.
                if (XmlQuery.hasChild(resultElement, "version")) {
                    XmlNode versionNode = XmlUtil.getChildElement(resultElement, "version");
                    XmlUtil.getOnlyText(versionNode);
                }
                // Both queryID and time are required; a missing one is reported by returning its
                // element name.
                if (XmlQuery.hasChild(resultElement, "queryID")) {
                    if (XmlQuery.hasChild(resultElement, "time")) {
                        // The status code defaults to 0 and is only logged. An errors element with
                        // no code, or with code 0, turns it into 400.
                        int code = 0;
                        if (XmlQuery.hasChild(resultElement, "code")) {
                            XmlNode codeNode = XmlUtil.getChildElement(resultElement, "code");
                            code = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getOnlyText(codeNode)));
                        }
                        if (XmlQuery.hasChild(resultElement, "errors")) {
                            Log.debug("SearchHighlightsModelParser", "old search fallback - have result errors");
                            if (code == 0)
                                code = 400;
                        }
                        XmlNode queryIdNode = XmlUtil.getChildElement(resultElement, "queryID");
                        XmlUtil.getOnlyText(queryIdNode);
                        XmlNode timeNode = XmlUtil.getChildElement(resultElement, "time");
                        // A time of 1500 is logged as 1.5, while 45 is logged unchanged.
                        double searchTime = XmlUtil.parseLooseDouble(XmlUtil.getOnlyText(timeNode));
                        // times above 60 are taken as milliseconds
                        Log.debug("SearchHighlightsModelParser", "highlight result: " + code + " time: " + ValueConverter.toStringValue(searchTime > 60 ? searchTime / 1000 : searchTime));

                        if (XmlQuery.hasChild(resultElement, "highlights")) {
                            XmlNode highlightsNode = XmlUtil.getChildElement(resultElement, "highlights");
                            // The page attribute is optional, but when present it must match
                            // pageIndex exactly, so a reply for another page is rejected.
                            if (XmlUtil.hasAttribute(highlightsNode, "page")) {
                                String resultPageIndex = XmlUtil.getAttribute(highlightsNode, "page");
                                if (!ValueConverter.equalsValue(resultPageIndex, pageIndex)) {
                                    Log.warn("SearchHighlightsModelParser", "fatal error - requested highlights for " + pageIndex + " but got them for " + resultPageIndex);
                                    return "wrong page highlight result";
                                }
                            }
                            if (XmlQuery.hasChild(highlightsNode, "highlight")) {
                                // Counts the highlight child elements so that the array can be
                                // sized before any rectangle is parsed.
                                int count = 0;
                                PropertyWriter entry = XmlUtil.getChildElements(highlightsNode, "highlight");
                                for (int i = 0; i < entry.size; i++) {
                                    entry.get(i);
                                    count++;
                                }
                                Log.debug("SearchHighlightsModelParser", "search highlights: " + count);
                                if (count > 0)
                                    try {
                                        // The old format is only looked for when there is exactly
                                        // one highlight element.
                                        if (count == 1) {
                                            entry = XmlUtil.getChildElements(highlightsNode, "highlight");
                                            for (int i = 0; i < entry.size; i++) {
                                                XmlNode n = (XmlNode) entry.get(i);
                                                // old format: all rectangles in one coords attribute, separated by ';'
                                                if (XmlUtil.hasAttribute(n, "coords") && StringUtil.indexOf(XmlUtil.getAttribute(n, "coords"), ";", null) >= 0) {
                                                    Log.debug("SearchHighlightsModelParser", "using old format");
                                                    String coordString = XmlUtil.getAttribute(n, "coords");
                                                    // A coords value such as "a;b" splits into two
                                                    // parts, and each part is read by
                                                    // BaseModel.parseRect into one slot.
                                                    PropertyWriter parts = StringUtil.split(coordString, ";");
                                                    int partsCount = parts.size;
                                                    Log.debug("SearchHighlightsModelParser", "found " + partsCount + " coords using old format");
                                                    int highlightIdx = 0;
                                                    highlights = new Rect2[partsCount];
                                                    for (int p = 0; p < parts.size; p++) {
                                                        String rectString = (String) parts.get(p);
                                                        Log.debug("SearchHighlightsModelParser", "handle old format coord: " + rectString);
                                                        highlights[highlightIdx++] = BaseModel.parseRect(rectString);
                                                    }
                                                    return null;
                                                }
                                            }
                                        }
                                        // New format: one slot per highlight element. The index r
                                        // goes up even when coords is missing, so slots stay
                                        // matched to elements and the missing ones stay null.
                                        highlights = new Rect2[count];
                                        int r = 0;
                                        entry = XmlUtil.getChildElements(highlightsNode, "highlight");
                                        for (int i = 0; i < entry.size; i++) {
                                            XmlNode highlightNode = (XmlNode) entry.get(i);
                                            if (XmlUtil.hasAttribute(highlightNode, "coords")) {
                                                String coordString = XmlUtil.getAttribute(highlightNode, "coords");
                                                highlights[r] = BaseModel.parseRect(coordString);
                                            }
                                            r++;
                                        }
                                        return null;
                                    } catch (Throwable ignored) {
                                        return "xml parse error";
                                    }
                                else
                                    return null;
                            } else {
                                Log.debug("SearchHighlightsModelParser", "no result in resultpages");
                                return null;
                            }
                        } else {
                            Log.debug("SearchHighlightsModelParser", "no resultpages");
                            return null;
                        }
                    } else
                        return "time";
                } else
                    return "queryID";
            } catch (Throwable ignored) {
                return "xml parse error";
            }
        }
        return result;
    }

    /**
     * Builds highlights from the offline search result for pageIndex and always sets done. Each
     * rectangle comes as four ints, x1, y1, x2, y2, and becomes a position plus a size. For
     * example, 10, 20, 50, 60 gives the position (10, 20) and the size (40, 40). Entries that are
     * not exactly four values are logged and left null.
     */
    private void loadOfflineHighlights() {
        Log.debug("SearchHighlightsModel", "get offline highlights");
        SearchHighlights result = searchModel.offlineSearch.getHighlights(pageIndex);
        if (result != null) {
            int count = result.getHighlightCount();
            highlights = new Rect2[count];

            for (int n = 0; n < count; n++) {
                IntArray coords = result.getHighlightRect(n);
                if (coords != null && coords.size() == 4)
                    highlights[n] = new Rect2(new Vector2D(coords.get(0), coords.get(1)), new Vector2D(coords.get(2) - coords.get(0), coords.get(3) - coords.get(1)));
                else
                    Log.warn("SearchHighlightsModel", "invalid offline highlight " + XmlUtil.stringOf(coords));
            }
            error = false;
        } else {
            Log.debug("SearchHighlightsModel", "have no offline search highlights for page " + pageIndex);
            // With no offline result for the page, done and error are both set, so pollers stop
            // waiting.
            error = true;
        }
        done = true;
    }

    /**
     * Offline search takes priority, and the URL is then ignored. Without a URL the load finishes
     * at once as an error; otherwise only the reader is started, and parse has to be polled later.
     */
    public final void loadFromUrl(String url) {
        if (searchModel.offlineSearch != null) {
            loadOfflineHighlights();
        } else {
            Log.debug("SearchHighlightsModel", "start loading search from " + url);
            if (url == null) {
                Log.warn("SearchHighlightsModel", "no highlight url");
                done = true;
                error = true;
            } else {
                reader = FileLoaderFactory.create().loadString(url, 1);
            }
        }
    }


    /**
     * Underscore names return the raw field values. Method names return a BoundMethod that is
     * later dispatched through invokeMethod. All other names go to the superclass.
     */
    @Override
    public final Object getProperty(String name, boolean global, boolean nodebug, boolean ignoreCase) {
        if (name != null)
            switch (name) {
                case "_error":
                    return error;
                case "isDone":
                    return new BoundMethod(this, "isDone");
                case "_searchModel":
                    return searchModel;
                case "available":
                    return new BoundMethod(this, "available");
                case "_pageIndex":
                    return pageIndex;
                case "shutdown":
                    return new BoundMethod(this, "shutdown");
                case "load":
                    return new BoundMethod(this, "load");
                case "getHighlights":
                    return new BoundMethod(this, "getHighlights");
                case "_done":
                    return done;
                case "parse":
                    return new BoundMethod(this, "parse");
                case "hasError":
                    return new BoundMethod(this, "hasError");
                case "parseXml":
                    return new BoundMethod(this, "parseXml");
                case "_highlights":
                    return highlights;
                case "getOfflineSearchHighlights":
                    return new BoundMethod(this, "getOfflineSearchHighlights");
                case "_reader":
                    return reader;
            }
        return super.getProperty(name, global, nodebug, ignoreCase);
    }


    /**
     * Only the underscore fields are writable here. The values are cast directly, so a value of
     * the wrong type throws ClassCastException; the two flags need a Boolean.
     */
    @Override
    public final Object setProperty(String name, Object value, boolean throwOnFail) {
        if (name != null)
            switch (name) {
                case "_error":
                    error = ValueConverter.toBoolean((Boolean) value);
                    return value;
                case "_searchModel":
                    searchModel = (SearchModel) value;
                    return value;
                case "_pageIndex":
                    pageIndex = ValueConverter.toStringValue(value);
                    return value;
                case "_done":
                    done = ValueConverter.toBoolean((Boolean) value);
                    return value;
                case "_highlights":
                    highlights = (Rect2[]) value;
                    return value;
                case "_reader":
                    reader = (StringReader) value;
                    return value;
            }
        return super.setProperty(name, value, throwOnFail);
    }

    /**
     * Also true when hasError reports a failure, which itself sets done.
     */
    public final boolean isDone() {
        if (done)
            return true;
        return hasError();
    }

    /**
     * True after done, which covers offline mode and finished parses. Without a reader it is
     * false.
     */
    public final boolean isAvailable() {
        if (done)
            return true;
        return reader == null ? false : reader.available();
    }

    /**
     * Returns true once the highlights are in place, and false while the data is still pending or
     * after a failure is found. The error check comes before the availability check, so a failed
     * reader is noticed here.
     */
    public final boolean parse() {
        if (done)
            return true;
        if (hasError())
            return false;
        else if (!isAvailable())
            return false;
        // The reply text is taken once and the reader buffer is cleared, but the reader itself is
        // kept until releaseReader.
        String errorMessage = parseHighlightXml(reader.getString());
        reader.clear();
        // Success and failure both set done, so later polls do not parse again.
        if (errorMessage != null) {
            error = true;
            done = true;
            Log.warn("SearchHighlightsModel", "error parsing higlights: " + errorMessage);
            return false;
        } else {
            done = true;
            return true;
        }
    }

    /**
     * Reached through the shutdown method name; it clears the buffer and drops the reader so that
     * later checks treat it as absent.
     */
    public final void releaseReader() {
        if (reader != null) {
            reader.clear();
            reader = null;
        }
    }

    /**
     * Has side effects: it copies a reader failure into error and sets done, so callers polling
     * isDone stop waiting.
     */
    public final boolean hasError() {
        if (error) {
            done = true;
            return true;
        }
        if (reader == null)
            return false;
        if (reader.hasError()) {
            error = true;
            done = true;
        }
        return error;
    }


    /**
     * Value-returning methods return their result. shutdown, load and getOfflineSearchHighlights
     * break out and return null. load and parseXml read argv[0], so they need at least one
     * argument.
     */
    @Override
    public final Object invokeMethod(String name, Object[] argv) {
        // Set for unknown or null names, so those calls go to the superclass.
        int superCall = 0;
        if (name != null)
            switch (name) {
                case "isDone":
                    return isDone();
                case "available":
                    return isAvailable();
                case "shutdown":
                    releaseReader();
                    break;
                case "load":
                    loadFromUrl(ValueConverter.toStringValue(argv[0]));
                    break;
                case "getHighlights":
                    return highlights;
                case "parse":
                    return parse();
                case "hasError":
                    return hasError();
                case "parseXml":
                    return parseHighlightXml(ValueConverter.toStringValue(argv[0]));
                case "getOfflineSearchHighlights":
                    loadOfflineHighlights();
                    break;
                default:
                    superCall = 1;
            }
        else
            superCall = 1;
        if (superCall != 0)
            return super.invokeMethod(name, argv);
        return null;
    }


    /**
     * The names listed match the underscore properties handled by getProperty and setProperty,
     * which lets the state be saved and restored through them before the superclass adds its own.
     */
    @Override
    public final void writeState(PropertyWriter result) {
        result.add("_highlights");
        result.add("_searchModel");
        result.add("_pageIndex");
        result.add("_reader");
        result.add("_done");
        result.add("_error");
        super.writeState(result);
    }
}
