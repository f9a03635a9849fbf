/*
 * Runs a catalog text search and loads per-page hit highlights. load starts an asynchronous string
 * fetch of the search URL. Callers then poll availableOrOnlineError and parseOnlineOrTryOffline,
 * which turn the returned XML into a SearchResult, or switch to an OfflineSearch when the reader
 * fails, parsing fails or the result code marks the online search as failed. searchResultPages
 * records which page ids have hits. handleHighlightsForPage lazily creates one
 * SearchHighlightsModel per page index, with a URL built from the highlight template and the
 * parsed query id, and getHighlightsForPage returns its rectangles. setProperty, getProperty and
 * invokeMethod expose the fields and methods by string name, and writeState lists the persisted
 * property names.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OfflineSearch;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPageArray;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;
import de.syritia.blaetterkatalog.xcore.model.PageModel;
import animation.ErrorFactory;

/**
 * The done and error flags are shared by all polling methods: hasError forces done to true
 * whenever error is set, so isDone also becomes true after a failure.
 */
public final class SearchModel extends BaseModel
{
  /**
   * Holds the queryID of the current result and is substituted for the session, jsessionid and
   * queryid placeholders when a highlight URL is built.
   */
  private String searchSessionId;
  /**
   * The URL actually fetched by load; when the highlight URL is relative, buildHighlightUrlForPage
   * derives its base or directory from this value.
   */
  private String searchUrl = null;
  /**
   * Used as a set keyed by page id, with empty-string values, so a null lookup means the page had
   * no hit; it stays null until a result that has pages has been processed.
   */
  private AdditionalData searchResultPages = null;
  /**
   * Stays null until an online parse or offline search succeeds; the highlight methods return
   * early while it is null.
   */
  public SearchResult searchResult = null;
  private String query = null;
  private boolean done = false;
  private boolean error = false;
  private CatalogModel catalogModel;
  /**
   * Keyed by page index rather than page id, with one SearchHighlightsModel per page whose
   * highlights have been requested.
   */
  private AdditionalData highlights;
  /**
   * Cleared once the offline fallback has run.
   */
  private boolean isOnline;
  /**
   * The pending fetch started by load; it is null before the first load.
   */
  private StringReader reader;
  public OfflineSearch offlineSearch;
  /**
   * Set by parseXml when the result code is 100 or more, and cleared again as soon as any result
   * page matches a catalog page.
   */
  private boolean onlineSearchError;
  
  public SearchModel( CatalogModel catalogModel )
  {
    this.catalogModel = catalogModel;
    this.highlights = new AdditionalData();
    this.isOnline = true;
    this.searchResult = null;
    this.reader = null;
    this.offlineSearch = null;
    this.onlineSearchError = false;
  }

  /**
   * Returns null on success or a short error text otherwise; on success it also sets
   * searchSessionId, searchResultPages and searchResult. Most failures are returned as text, but
   * an unexpected root node type throws a RuntimeException, because that check sits outside the
   * try block.
   */
  private String parseXml( String xml )
  {
    if (xml == null) {
      return "missing search result xml";
    }

    Log.debug("SearchModelParser", "start parsing search result xml: " + xml);


    XmlNode doc = null;
    // Any throwable from the parser becomes an error string, which makes the caller fall back to
    // the offline search.
    try
    {
      doc = XmlNode.parse(xml);
    }
    catch ( Throwable e )
    {
      return "xml parse error";
    }

    if (doc == null) {
      return "xml";
    }



    // The root must be named searchresults. A DOCUMENT node gets the name "Document", which never
    // matches, so it is rejected as "content node error: Document".
    String contentTag = "searchresults";
    XmlNode n = doc.getRootElement();
    if (n.nodeType != XmlNode.DOCUMENT && n.nodeType != XmlNode.ELEMENT) {
      throw (RuntimeException) ErrorFactory.wrapThrown("Invalid nodeType " + XmlUtil.stringOf(n.nodeType));
    }
    String rootName;
    if (n.nodeType == XmlNode.DOCUMENT) {
      rootName = "Document";
    }
    else {
      if (n.nodeType != XmlNode.ELEMENT) {
        throw (RuntimeException) ErrorFactory.wrapThrown("Bad node type, expected Element but found " + XmlUtil.stringOf(n.nodeType));
      }
      rootName = n.name;
    }
    Log.debug("SearchModelParser", "start parsing fast xml " + rootName);
    if (!ValueConverter.equal(rootName, contentTag)) {
      return "content node error: " + rootName;
    }
    try
    {
      // The version defaults to "0" when the root carries none.
      String verionValue = "0";
      if (XmlQuery.hasAttribute(n, "version")) {
        verionValue = XmlUtil.getOnlyText(XmlUtil.getChildElement(n, "version"));
      }

      // queryID, time and hits are required; when one is missing, its bare name is returned as the
      // error text.
      if (!XmlQuery.hasAttribute(n, "queryID")) {
        return "queryID";
      }
      if (!XmlQuery.hasAttribute(n, "time")) {
        return "time";
      }
      if (!XmlQuery.hasAttribute(n, "hits")) {
        return "hits";
      }
      // The result code is 0 when absent. An errors entry forces it to 400 only when no code was
      // given: with errors and no code the code becomes 400, onlineSearchError is set and an
      // offline search follows, while a given code of 250 stays 250.
      int resultCode = 0;

      if (XmlQuery.hasAttribute(n, "code"))
      {
        resultCode = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getOnlyText(XmlUtil.getChildElement(n, "code"))));
        Log.debug("SearchModelParser", "resultcode: " + resultCode);
      }
      if (XmlQuery.hasAttribute(n, "errors")) {
        Log.debug("SearchModelParser", "old search fallback - have result errors");
        if (resultCode == 0) {
          resultCode = 400;
        }
      }
      // codes of 100 and above mark the online search as failed
      if (resultCode >= 100) {
        this.onlineSearchError = true;
      }

      String queryId = XmlUtil.getOnlyText(XmlUtil.getChildElement(n, "queryID"));
      double serverTime = XmlUtil.parseLooseDouble(XmlUtil.getOnlyText(XmlUtil.getChildElement(n, "time")));
      // For example, a time of 1500 becomes 1.5, while 45 and exactly 60 are kept unchanged as
      // seconds.
      if (serverTime > 60) serverTime = serverTime/1000; // large values are taken as milliseconds
      this.searchSessionId = queryId;
      int hits = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getOnlyText(XmlUtil.getChildElement(n, "hits"))));
      Log.debug("SearchModelParser", "search result: " + resultCode + " hits: " + hits + "  time: " + ValueConverter.toStr(serverTime));

      SearchResultPageArray resultPages = null;

      // resultpages is optional. Without it, resultPages stays null and searchResultPages keeps
      // whatever it held before.
      if (XmlQuery.hasAttribute(n, "resultpages"))
      {
        XmlNode pagesNode = XmlUtil.getChildElement(n, "resultpages");
        if (XmlQuery.hasAttribute(pagesNode, "result"))
        {
          // count the result entries
          PropertyWriter children = XmlUtil.getChildElements(pagesNode, "result");
          int len = 0;
          int cnt = children.size;
          for (int i = 0; i < cnt; i++) {
            children.get(i);
            len++;
          }
          Log.debug("SearchModelParser", "search resultPages: " + len);
          // A fresh array and page set are made for each parse, so hits from an earlier search do
          // not carry over.
          resultPages = SearchResultPageArray.create();
          this.searchResultPages = new AdditionalData();
          int index = 0;
          PropertyWriter children2 = XmlUtil.getChildElements(pagesNode, "result");
          int cnt2 = children2.size;
          for (int i2 = 0; i2 < cnt2; i2++)
          {
            XmlNode item = (XmlNode) children2.get(i2);

            // Missing attributes fall back to an id of null, a hitsperpage of 0 and a text of
            // null.
            String id = XmlUtil.hasAttribute(item, "id") ? XmlUtil.getAttribute(item, "id") : null;
            int hitsPerPage = XmlUtil.hasAttribute(item, "hitsperpage") ? ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(item, "hitsperpage"))) : 0;
            String searchText = XmlUtil.hasAttribute(item, "text") ? XmlUtil.getAttribute(item, "text") : null;

            // Ids unknown to the catalog give a null page, and the entry is still added with that
            // null page and registered by its id.
            Page externalPage = this.catalogModel.getExternalPageById(id);
            Log.debug("SearchModelParser", "search result page: " + index + " : " + XmlUtil.stringOf(externalPage) + " " + id + "  hitsperpage: " + hitsPerPage);
            SearchResultPage resultPage = SearchResultPage.create();
            // A single known page clears the failure flag even for a high code. For example, code
            // 400 with one page id found in the catalog is accepted online, with no offline
            // fallback.
            if (externalPage != null)
              this.onlineSearchError = false;
            resultPage.set(externalPage, hitsPerPage, searchText);
            resultPages.add(resultPage);
            this.searchResultPages.put(id, (Object) "");

            index++;
          }
        }
        else {
          Log.debug("SearchModelParser", "no result in resultpages");
        }
      }
      else {
        Log.debug("SearchModelParser", "no resultpages");
      }
      // The result object is built only after every required field has been read. Any exception
      // inside the try block is swallowed and reported below as "xml parse error".
      this.searchResult = SearchResult.createSearchResult();
      this.searchResult.setResultCode(resultCode);
      this.searchResult.setQueryId(queryId);
      this.searchResult.setHits(hits);
      this.searchResult.setServerVersion(verionValue);
      this.searchResult.setServerTime(serverTime);
      this.searchResult.setResultPages(resultPages);
      return null;
    }
    catch ( Throwable e )
    {
    }

    return "xml parse error";
  }

  /**
   * Returns null when there is no search result or no highlight URL in either the application
   * config or the catalog. Otherwise it resolves a relative URL against searchUrl and then fills
   * in the placeholders.
   */
  private String buildHighlightUrlForPage( String pageId )
  {
    Log.debug("SearchModel", "build highlight url for page " + pageId);
    
    if ((this.searchResult == null)) {
      Log.debug("SearchModel", "invalid state - cannot load highlights as there is no search result");
      return null;
    }

    ApplicationConfig appConfig = Application.getConfig();
    String url = appConfig.getSearchHighlightUrl();
    // An empty string in the config counts as absent, so the catalog value is used instead.
    if ((url == null) || (((String)url).length() == 0))
    {
      url = this.catalogModel.getSearchHighlightUrl();
      Log.debug("SearchModel", "no highlight config - fallback to catalog.xml: " + url);
    }
    if (url == null) {
      Log.warn("SearchModel", "unable to load highlights as highlight_url is missing in config and catalog.xml");
      return null;
    }

    // Absolute URLs skip the whole resolution step and only get their placeholders substituted.
    if ((!BaseModel.startsWith(url, "http://")) && (!BaseModel.startsWith(url, "https://"))) {
      Log.debug("SearchModel", "highlight url not absolute - check for phplucene replacement " + url);

      // The kind of server script is detected from searchUrl, not from the highlight URL.
      int phpIdx = StringUtil.indexOf(this.searchUrl, "/search.php", null);
      int jspIdx = StringUtil.indexOf(this.searchUrl, "/search.jsp", null);
      if (phpIdx >= 0)
      {
        if (BaseModel.startsWith(url, "/")) {
          url = BaseModel.getBaseUrl(this.searchUrl) + url;
        }
        else if (ValueConverter.equal(BaseModel.getHost(this.searchUrl), BaseModel.getHost(url))) {
          url = BaseModel.getBaseUrl(this.searchUrl) + "/" + url;
        }
        else {
          url = StringUtil.substring(this.searchUrl, 0, phpIdx + 1) + url;
        }
      }
      else if (jspIdx >= 0)
      {
        // For the jsp script, a details.php reference is replaced by a details.jsp template in the
        // same directory as search.jsp, carrying the session and page placeholders.
        if (StringUtil.indexOf(url, "details.php", null) >= 0) {
          url = StringUtil.substring(this.searchUrl, 0, jspIdx + 1) + "details.jsp;jsessionid=(*search_session*)?pageid=(*page_id*)";
        }
        else if (BaseModel.startsWith(url, "/")) {
          url = BaseModel.getBaseUrl(this.searchUrl) + url;
        }
        else if (ValueConverter.equal(BaseModel.getHost(this.searchUrl), BaseModel.getHost(url))) {
          url = BaseModel.getBaseUrl(this.searchUrl) + "/" + url;
        }
        else {
          url = StringUtil.substring(this.searchUrl, 0, jspIdx + 1) + url;
        }
      }
      else
      {
        if (BaseModel.startsWith(url, "/")) {
          url = BaseModel.getBaseUrl(this.searchUrl) + url;
        }
        else
        {
          // A details.php reference is replaced by the catalog's highlight URL when the catalog
          // has one, and then prefixed with the base URL like any other relative path.
          if (BaseModel.startsWith(url, "details.php")) {
            String highlightUrlFromCatalogXml = this.catalogModel.getSearchHighlightUrl();
            if (highlightUrlFromCatalogXml != null) {
              url = highlightUrlFromCatalogXml;
            }
          }
          url = BaseModel.getBaseUrl(this.searchUrl) + "/" + url;
        }

        // Only in this branch is a queryID parameter appended, always joined with "&"; its
        // placeholder is filled below.
        if (StringUtil.indexOf(url, "queryID", null) < 0) {
          url = url + "&queryID=[extvar.queryid]";
        }
      }
    }
    // All three session placeholders receive searchSessionId, both page placeholders receive
    // pageId, and the catalog placeholder receives the configured catalog identifier.
    String res = BaseModel.replace(url, "(*search_session*)", this.searchSessionId);

    res = BaseModel.replace(res, "[extvar.jsessionid]", this.searchSessionId);

    res = BaseModel.replace(res, "[extvar.queryid]", this.searchSessionId);
    res = BaseModel.replace(res, "(*page_id*)", pageId);
    res = BaseModel.replace(res, "(*page*)", pageId);
    res = BaseModel.replace(res, "(*catalog_id*)", appConfig.getCatalogIdentifier());
    Log.debug("SearchModel", "highlight url: " + res);
    
    return res;
  }

  /**
   * Copies index, name and thumbnail from the matching catalog page into each offline result page,
   * and rebuilds searchResultPages with only the ids that were found. Unknown pages stay in the
   * result but are left out of the set, so no highlights are requested for them. Returns null when
   * the result has no page array.
   */
  private SearchResult updateSearchResultPageModel( SearchResult result )
  {
    SearchResultPageArray resultPages = result.getResultPages();
    if (resultPages == null) {
      return null;
    }
    this.searchResultPages = new AdditionalData();
    int cnt = resultPages.size();
    for (int i = 0; i < cnt; ++i) {
      SearchResultPage resultPage = resultPages.get(i);
      Page page = resultPage.getPage();
      Page modelPage = this.catalogModel.getExternalPageById(page.getPageId());
      if (modelPage == null) {
        Log.debug("SearchModel", "unable to find offline result pageid " + page.getPageId());
      }
      else {
        page.setPageIndex(modelPage.getPageIndex());
        page.setPageName(modelPage.getPageName());
        page.setThumbUrl(modelPage.getThumbUrl());
        this.searchResultPages.put(page.getPageId(), (Object) "");
      }
    }
    return result;
  }

  private boolean searchOffline() {
    // Runs the offline search on the stored query. If updateSearchResultPageModel returns null,
    // searchResult becomes null while the search still counts as successful.
    this.isOnline = false;
    Log.debug("SearchModel", "Online search failed - try offline now");
    this.offlineSearch = OfflineSearch.create();
    SearchResult offlineSearchResult = this.offlineSearch.search(this.query);
    if (offlineSearchResult != null) {
      this.searchResult = updateSearchResultPageModel(offlineSearchResult);
      this.error = false;
    }
    else {
      Log.debug("SearchModel", "Offline search failed too");
      this.error = true;
    }
    // done is set on both outcomes, so polling stops after any offline attempt.
    this.done = true;
    return !this.error;
  }

  public final boolean isDone()
  {
    if (this.done)
      return true;
    return hasError();
  }

  /**
   * A polling step: it returns false while data is pending or after an error, and true once done
   * or once an online result has been parsed and accepted. A reader error is checked before
   * availability, so a failed fetch goes straight to the offline search.
   */
  public final boolean parseOnlineOrTryOffline() {
    if (hasError())
      return false;
    if (this.done)
      return true;
    if ((this.reader != null) && (this.reader.hasError()))
    {
      return searchOffline();
    }
    if (!this.reader.available()) {
      return false;
    }
    String xml = this.reader.getString();
    String errorMsg = parseXml(xml);
    // The reader is cleared after its string has been read, so the same text is not parsed again
    // on the next poll.
    this.reader.clear();
    if (errorMsg != null) {
      Log.warn("SearchModel", "error parsing searchresult: " + errorMsg);
      return searchOffline();
    }
    // Even a cleanly parsed response falls back to the offline search when its code marked the
    // online search as failed and no result page matched the catalog.
    if (this.onlineSearchError) {
      return searchOffline();
    }
    return true;
  }

  /**
   * Tells the caller whether parseOnlineOrTryOffline has work to do: true when done, when the
   * reader failed or when data is available, and false before load.
   */
  public final boolean availableOrOnlineError()
  {
    if (this.done)
      return true;
    if (this.reader == null) {
      return false;
    }
    if (this.reader.hasError()) {
      return true;
    }
    return this.reader.available();
  }

  /**
   * When search_repl_highlight is true, the query is appended directly, so "…/search.php?q=" with
   * "shoes" becomes "…/search.php?q=shoes". done, error and searchResult are not reset here.
   */
  public final void load( String query, String searchUrl, boolean search_repl_highlight )
  {
    this.query = query;
    if (search_repl_highlight)
      this.searchUrl = (searchUrl + query);
    else {
      this.searchUrl = searchUrl;
    }
    Log.debug("SearchModelParser", "start loading search from " + this.searchUrl);
    this.reader = FileLoaderFactory.create().loadString(this.searchUrl, 1);
  }

  /**
   * Releases the reader of every highlight model before the map is dropped; the model is unusable
   * after this, since its catalog, result and map fields are null.
   */
  public final void shutdown()
  {
    this.query = null;
    this.searchResult = null;
    this.searchResultPages = null;
    this.catalogModel = null;
    this.searchUrl = null;

    MapKeyIterator highlightsIt = new MapKeyIterator(this.highlights);
    while ( ValueConverter.toBool((Boolean) ValueConverter.invoke(highlightsIt, "hasNext", null)) )
    {
      int idx = ValueConverter.toInt(ValueConverter.invoke(highlightsIt, "next", null));
      SearchHighlightsModel entry = (SearchHighlightsModel)this.highlights.get(idx);
      entry.releaseReader();
    }
    this.highlights = null;
    this.offlineSearch = null;
  }

  /**
   * A per-page polling step. It returns true when nothing more is pending, either because the page
   * has no hit or because its highlights are done or were just parsed. It returns false when they
   * are still loading, and also when no search result exists yet.
   */
  public final boolean handleHighlightsForPage( PageModel page )
  {
    if (page == null) {
      return false;
    }
    if (this.searchResult == null) {
      return false;
    }
    if (this.searchResultPages == null) {
      return false;
    }
    String pageId = page.pageId;
    // Pages without a hit return true at once, and no highlight request is made for them.
    if (ValueConverter.toStr(this.searchResultPages.get(pageId)) == null) {
      return true;
    }

    SearchHighlightsModel highlightsModel = (SearchHighlightsModel)this.highlights.get(page.pageIndex);
    // The first call for a page creates the model and starts its load; later calls only check its
    // progress.
    if (highlightsModel == null) {
      highlightsModel = new SearchHighlightsModel(ValueConverter.toStr(pageId), this);
      this.highlights.put(page.pageIndex, highlightsModel);

      String url = buildHighlightUrlForPage(pageId);
      highlightsModel.loadFromUrl(url);
    }
    if (highlightsModel.isDone()) {
      return true;
    }
    if (!highlightsModel.isAvailable()) {
      return false;
    }
    // parse runs once the loaded data is available.
    highlightsModel.parse();
    return true;
  }

  /**
   * Returns an empty array for pages without hits or with failed highlights. It returns null when
   * the page is null or when handleHighlightsForPage has not yet created a model for it.
   */
  public final Rect2[] getHighlightsForPage( PageModel page )
  {
    if (page == null) {
      Log.warn("SearchModel", "unexpected error - no page");
      return null;
    }
    String pageId = page.pageId;
    if (ValueConverter.toStr(this.searchResultPages.get(pageId)) == null)
      return new Rect2[0];
    SearchHighlightsModel highlightsModel = (SearchHighlightsModel)this.highlights.get(page.pageIndex);
    if (highlightsModel == null) {
      Log.warn("SearchModel", "unexpected error - no highlights");
      return null;
    }
    if (highlightsModel.hasError()) {
      Log.warn("SearchModel", "highlight has error - no highlights");
      // Removing the failed entry makes the next handleHighlightsForPage call create a new model
      // and request the highlights again.
      this.highlights.remove(page.pageIndex);
      return new Rect2[0];
    }
    return highlightsModel.highlights;
  }

  /**
   * Besides reporting the error, this sets done, so isDone and parseOnlineOrTryOffline stop
   * polling after a failure.
   */
  public final boolean hasError() {
    if (this.error)
      this.done = true;

    return this.error;
  }
  
  @Override
  public final Object setProperty(String propId, Object val, boolean setInternal) {
    if (propId != null) {
      switch (propId) {
        case "_highlights":
          this.highlights = (animation.AdditionalData)val;
          return val;
        case "_searchUrl":
          this.searchUrl = ValueConverter.toStr(val);
          return val;
        case "_offlineSearch":
          this.offlineSearch = (de.syritia.blaetterkatalog.xcore.binding.OfflineSearch)val;
          return val;
        case "_catalogModel":
          this.catalogModel = (animation.CatalogModel)val;
          return val;
        case "_searchResultPages":
          this.searchResultPages = (animation.AdditionalData)val;
          return val;
        case "_searchResult":
          this.searchResult = (de.syritia.blaetterkatalog.xcore.binding.SearchResult)val;
          return val;
        case "_query":
          this.query = ValueConverter.toStr(val);
          return val;
        case "_searchSessionId":
          this.searchSessionId = ValueConverter.toStr(val);
          return val;
        case "_onlineSearchError":
          this.onlineSearchError = ValueConverter.toBool((Boolean) val);
          return val;
        case "_isOnline":
          this.isOnline = ValueConverter.toBool((Boolean) val);
          return val;
        case "_reader":
          this.reader = (de.syritia.blaetterkatalog.xcore.binding.StringReader)val;
          return val;
        case "_done":
          this.done = ValueConverter.toBool((Boolean) val);
          return val;
        case "_error":
          this.error = ValueConverter.toBool((Boolean) val);
          return val;
        default:
          break;
      }
    }
    return super.setProperty(propId, val, setInternal);
  }
  
  @Override
  public final Object getProperty(String propId, boolean setInternal, boolean forIteration, boolean throwOnNotFound) {
    if (propId != null) {
      switch (propId) {
        case "_highlights":
          return highlights;
        case "_searchUrl":
          return searchUrl;
        case "_offlineSearch":
          return offlineSearch;
        case "_catalogModel":
          return catalogModel;
        case "_searchResultPages":
          return searchResultPages;
        case "_searchResult":
          return searchResult;
        case "_query":
          return query;
        case "_searchSessionId":
          return searchSessionId;
        case "_onlineSearchError":
          return onlineSearchError;
        case "_isOnline":
          return isOnline;
        case "_reader":
          return reader;
        case "_done":
          return done;
        case "_error":
          return error;
        case "isDone":
          return new BoundMethod(this, "isDone");
        case "parseOnlineOrTryOffline":
          return new BoundMethod(this, "parseOnlineOrTryOffline");
        case "availableOrOnlineError":
          return new BoundMethod(this, "availableOrOnlineError");
        case "load":
          return new BoundMethod(this, "load");
        case "shutdown":
          return new BoundMethod(this, "shutdown");
        case "handleHighlightsForPage":
          return new BoundMethod(this, "handleHighlightsForPage");
        case "getHighlightsForPage":
          return new BoundMethod(this, "getHighlightsForPage");
        case "hasError":
          return new BoundMethod(this, "hasError");
        case "getSearchResult":
          return new BoundMethod(this, "getSearchResult");
        case "getOfflineSearch":
          return new BoundMethod(this, "getOfflineSearch");
        case "setSearchResult":
          return new BoundMethod(this, "setSearchResult");
        case "parseXml":
          return new BoundMethod(this, "parseXml");
        case "buildHighlightUrlForPage":
          return new BoundMethod(this, "buildHighlightUrlForPage");
        case "updateSearchResultPageModel":
          return new BoundMethod(this, "updateSearchResultPageModel");
        case "searchOffline":
          return new BoundMethod(this, "searchOffline");
        default:
          break;
      }
    }
    return super.getProperty(propId, setInternal, forIteration, throwOnNotFound);
  }
  
  @Override
  public final Object invokeMethod(String name, Object params[]) {
    if (name == null) {
      return super.invokeMethod(name, params);
    }
    boolean callSuper = false;
    switch (name) {
      case "isDone":
        return isDone();
      case "parseOnlineOrTryOffline":
        return parseOnlineOrTryOffline();
      case "availableOrOnlineError":
        return availableOrOnlineError();
      case "load":
        load(ValueConverter.toStr(params[0]), ValueConverter.toStr(params[1]), ValueConverter.toBool((Boolean) params[2]));
        break;
      case "shutdown":
        shutdown();
        break;
      case "handleHighlightsForPage":
        return handleHighlightsForPage((PageModel)params[0]);
      case "getHighlightsForPage":
        return getHighlightsForPage((PageModel)params[0]);
      case "hasError":
        return hasError();
      case "getSearchResult":
        return searchResult;
      case "getOfflineSearch":
        return offlineSearch;
      case "setSearchResult":
        // setSearchResult also takes the session id from the new result's query id, so later
        // highlight URLs use it.
        this.searchResult = (de.syritia.blaetterkatalog.xcore.binding.SearchResult)params[0];
        this.searchSessionId = this.searchResult.getQueryId();
        break;
      case "parseXml":
        return parseXml(ValueConverter.toStr(params[0]));
      case "buildHighlightUrlForPage":
        return buildHighlightUrlForPage(ValueConverter.toStr(params[0]));
      case "updateSearchResultPageModel":
        return updateSearchResultPageModel((de.syritia.blaetterkatalog.xcore.binding.SearchResult)params[0]);
      case "searchOffline":
        return searchOffline();
      default:
        callSuper = true;
    }
    if (callSuper) {
      return super.invokeMethod(name, params);
    }
    return null;
  }
  
  @Override
  public final void writeState(PropertyWriter writer) {
    writer.writeProperty("_highlights");
    writer.writeProperty("_searchUrl");
    writer.writeProperty("_offlineSearch");
    writer.writeProperty("_catalogModel");
    writer.writeProperty("_searchResultPages");
    writer.writeProperty("_searchResult");
    writer.writeProperty("_query");
    writer.writeProperty("_searchSessionId");
    writer.writeProperty("_onlineSearchError");
    writer.writeProperty("_isOnline");
    writer.writeProperty("_reader");
    writer.writeProperty("_done");
    writer.writeProperty("_error");
    super.writeState(writer);
  }
}
