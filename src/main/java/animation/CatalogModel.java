/*
 * Loads a catalog's XML description from a URL and turns it into page models, image-level
 * descriptions and resolved resource URLs, then answers lookups on them. load picks one of three
 * URL modes, records the base URL and starts a string read. Callers poll hasError and available,
 * then call parse, which runs parseXml: dictionary first, then parseStructure, buildOverlays,
 * parseArticle and parsePageRanges, in that order because each later step reads fields the earlier
 * ones set. makeUrl resolves every relative path against _baseUrl, with rules that change with
 * _bkboModeDetected. The property and invokeMethod switches at the end expose the same fields and
 * methods by name to a dynamic caller.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.FileUtil;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

import animation.ErrorFactory;

/**
 * Extends BaseModel, which the name-based property and method overrides at the end fall back to
 * for any name they do not handle.
 */
public final class CatalogModel extends BaseModel
{
  /**
   * One PageModel per catalog page, in the order the mapping ranges list them; null until
   * parsePageRanges runs and again after releaseResources, which is why every lookup checks it
   * first.
   */
  private PageModel[] _pages;

  /**
   * Pending read of catalog.xml created by load; parse and releaseResources set it back to null,
   * after which available and the error-code queries report false.
   */
  private StringReader _reader;

  /**
   * Size of the chosen highest level, set by parseStructure and then multiplied by the configured
   * density in parseXml; exposed as maxPageWidth and maxPageHeight.
   */
  public double       _pageWidth;
  public double       _pageHeight;
  /**
   * Table of contents URL built by load for the detected mode and returned by getTocUri.
   */
  public String       _tocUri;

  /**
   * Codes for the level preference; _catalog_preference is compared against them, and they are not
   * final, so the property setters can change them.
   */
  private int         CATALOG_PREFERENCE_RASTER = 3;
  private int         CATALOG_PREFERENCE_PDF    = 2;
  private int         CATALOG_PREFERENCE_LARGE  = 1;
  private int         CATALOG_PREFERENCE_NONE   = 0;

  /**
   * Thumb level size, set from the thumb detaillevel in parseStructure and left at 0 when there is
   * none; exposed as minPageWidth and minPageHeight.
   */
  private int         _minPageHeight            = 0;
  private int         _minPageWidth             = 0;

  public double       _scaleFactor;                                         // skalierungsfaktor f. aktuelle pagesize (res-dependend)

  /**
   * Two overlay descriptions from buildOverlays, numbered just after the page image levels and
   * handed to every PageModel.
   */
  public ImageDescription[] m_page_overlay_descriptions              = null; // overlay descriptions
  /**
   * Assigned in this class only through setProperty; released by releaseResources when set.
   */
  private ImageDescription  m_page_hires_overlay_description         = null; // optional overlay for highres rendering

  /**
   * Ordered lowest to highest: optional thumb, optional normal, then at most one of rasterfari,
   * PDF or large, all built in parseStructure and given to every PageModel.
   */
  public ImageDescription[] m_page_image_descriptions                = null; // one desc for each level

  /**
   * Maps pageId to pageName and is filled by pageNameById on hits only, so an unknown id is
   * searched again on every call.
   */
  private AdditionalData _pageIdToNameCache                             = new AdditionalData();

  /**
   * Key/value strings from the dictionary element; parseDictionary replaces it only when that
   * element has string children, otherwise the empty instance from construction remains.
   */
  private AdditionalData _dictionary                                    = new AdditionalData();

  /**
   * Set by load when the URL contains both ".do?" and "catalogid="; switches makeUrl to its
   * query-parameter branch and stops the trailing-slash handling for map URLs.
   */
  private boolean       _bkboModeDetected                               = false;

  /**
   * Once set it stays set: hasError never clears it, so a failed load keeps reporting an error.
   */
  private boolean       _error                                          = false;

  /**
   * Ends in "/" in direct and default modes, or is the query URL without its path and file
   * parameters in bkbo mode; makeUrl builds every resource URL from it.
   */
  private String        _baseUrl                                        = null;

  /**
   * Set from the dictionary entry prefer_level in parseXml before parseStructure runs, because the
   * level selection there reads it.
   */
  private int           _catalog_preference                             = CATALOG_PREFERENCE_NONE;

  /**
   * Inside parseStructure a running counter that hands out level numbers, including to levels
   * later discarded; afterwards it holds the length of m_page_image_descriptions, which
   * buildOverlays uses as the first overlay level.
   */
  private int           detailLevelCount                                = 0;

  /**
   * Width of the kept highest level divided by the large level width; 1.0 when they match or when
   * no large width exists; exposed as getMapScale.
   */
  public double         _mapScaleFactor                                 = 1.0;
  /**
   * Flat list of Page objects built alongside _pages in parsePageRanges, with the same indexes,
   * for consumers outside this model.
   */
  public PageArray      _externalPageModel                              = null;

  /**
   * Prefix for per-page map XML files; getMapUrl appends the page id and ".xml".
   */
  public String         map_url                                         = null;

  /**
   * Raw attribute value from the structure element, stored without makeUrl resolution.
   */
  public String         additional_page_xml_path                        = null;

  /**
   * Article map prefix including its filename, or null when the structure has no article_map with
   * a path; getArticleMapUrl passes that null through.
   */
  public String         article_map_url                                 = null;

  /**
   * Resolved article summary URLs, left null when their attributes are missing.
   */
  public String         article_summary_url                             = null;

  public String         article_summary_json_url                        = null;

  /**
   * Both fields already have initializers, so these assignments only swap in new empty instances.
   */
  public CatalogModel()
  {
    this._dictionary = new AdditionalData();
    this._pageIdToNameCache = new AdditionalData();
  }

  /**
   * Returns null on success or a short error text. The presence of structure, detaillevel, mapping
   * and range is checked before any field is changed, so those failures leave the model as it was.
   */
  private String parseXml(final String xml, final Vector2D viewSize)
  {
    if (xml == null)
      return "error loading catalog.xml";

    XmlNode doc;
    try
    {
      doc = XmlNode.parse(xml);
    }
    catch (final Throwable exc)
    {
      // Parse exceptions are turned into a returned message rather than propagated, so callers of
      // parse see them as an error string.
      return "catalog.xml parse error: " + XmlUtil.stringOf(ErrorFactory.wrapCaught(exc).getValue());
    }

    if (doc == null)
      return "catalog.xml parse error";

    // A root that is neither an element nor a document is thrown as an error instead of returned
    // as text.
    final XmlNode rootNode = doc.firstElement();
    if (rootNode == null)
      return "catalog.xml parse error missing root element";
    final int nodeType = rootNode.nodeType;
    if (nodeType != XmlNode.DOCUMENT && nodeType != XmlNode.ELEMENT)
      throw (RuntimeException) ErrorFactory.wrapThrown("Invalid nodeType " + XmlUtil.stringOf(rootNode.nodeType));

    // The returned text is just the missing element name, e.g. a catalog without a mapping element
    // yields "mapping".
    if (!XmlQuery.hasChild(rootNode, "structure"))
      return "structure";

    if (!XmlQuery.hasChild(XmlUtil.getChildElement(rootNode, "structure"), "detaillevel"))
      return "detaillevel";

    if (!XmlQuery.hasChild(rootNode, "mapping"))
      return "mapping";

    if (!XmlQuery.hasChild(XmlUtil.getChildElement(rootNode, "mapping"), "range"))
      return "range";

    // dictionary (optional !)
    if (XmlQuery.hasChild(rootNode, "dictionary"))
    {
      // Must run before parseStructure, since the prefer_level entry read below feeds the level
      // selection there.
      this.parseDictionary(XmlUtil.getChildElement(rootNode, "dictionary"));

      // query "prefer_level" dictionary entry
      // Wert kann sein: <value>raster</value><value>rasterfari</value><value>large</value><value>pdf</value>

      final String prefer_level = ValueConverter.asString(this._dictionary.get("prefer_level"));
      if (prefer_level != null)
      {
        // Comparisons are exact, so values like "Raster" or "PDF" fall into the warning branch and
        // leave the preference at none.
        if (ValueConverter.equalValues(prefer_level, "raster") || ValueConverter.equalValues(prefer_level, "rasterfari"))
          this._catalog_preference = this.CATALOG_PREFERENCE_RASTER;
        else if (ValueConverter.equalValues(prefer_level, "large"))
          this._catalog_preference = this.CATALOG_PREFERENCE_LARGE;
        else if (ValueConverter.equalValues(prefer_level, "pdf"))
          this._catalog_preference = this.CATALOG_PREFERENCE_PDF;
        else
          Log.warn("CatalogModel", "ignore unknown prefer_level: " + prefer_level);
      }
    }

    // parseStructure fills m_page_image_descriptions and detailLevelCount, which buildOverlays and
    // parsePageRanges both read, so this order cannot change.
    final String structureParsingError = this.parseStructure(XmlUtil.getChildElement(rootNode, "structure"), viewSize);
    if (structureParsingError != null)
      return structureParsingError;

    // Runs before parsePageRanges because every PageModel is constructed with the overlay array.
    this.buildOverlays();

    final String articleParsingError = this.parseArticle(XmlUtil.getChildElement(rootNode, "structure"));
    if (articleParsingError != null)
      return articleParsingError;

    // Pages come last so each PageModel receives the final image and overlay arrays.
    final String mappingError = this.parsePageRanges(XmlUtil.getChildElement(rootNode, "mapping"));
    if (mappingError != null)
      return mappingError;

    // use app config density settings
    final double dens = Application.getConfig().getDensity();
    // Density scales only the page size, not _mapScaleFactor or the level descriptions; e.g. a
    // large level of 8160x6840 at density 2 becomes 16320x13680.
    this._pageWidth *= dens;
    this._pageHeight *= dens;

    Log.debug("CatalogModel", "dump " + this.detailLevelCount);
    for (int i = 0; i < this.detailLevelCount; i++)
    {
      Log.debug("CatalogModel", "DumpLevel: " + this.m_page_image_descriptions[i].toString());
    }

    return null;
  }

  /**
   * Builds the button overlay and the hires overlay at level numbers detailLevelCount and
   * detailLevelCount+1, so it must run after parseStructure has set the count to the number of
   * page levels; with three page levels they get 3 and 4. The map URL defaults to the parent of
   * the base, e.g. base "root/xml/" gives "root/".
   */
  private void buildOverlays()
  {
    this.m_page_overlay_descriptions = new ImageDescription[2];

    String mapurl = this.makeUrl("../", null);

    // A map_image_path from the dictionary is used verbatim, without passing through makeUrl.
    if (this._dictionary != null && this._dictionary.exists("map_image_path"))
      mapurl = ValueConverter.asString(this._dictionary.get("map_image_path"));

    this.m_page_overlay_descriptions[0] = new ButtonsPageDescription(this.detailLevelCount, this,
        ValueConverter.asString(mapurl), ValueConverter.asString(null));
    this.m_page_overlay_descriptions[1] = new HiresOverlayDescription(this.detailLevelCount + 1, this,
        ValueConverter.asString(mapurl), ValueConverter.asString(null));
  }

  /**
   * Outside bkbo mode an absolute path is returned unchanged, and a relative path is appended to
   * _baseUrl, with a leading "../" stepping up one directory. In bkbo mode the priority flips to
   * path over absPath, and only the "&path=" and "&f=" parameters of the input are kept and
   * appended to _baseUrl. Failures are logged and answered with _baseUrl.
   */
  private String makeUrl(String path, String absPath)
  {
    if (this._bkboModeDetected == false)
    {
      String url = null;
      if (absPath != null)
        url = absPath;
      else if (path != null)
      {
        url = this._baseUrl;
        // Example: _baseUrl "root/xml/" (length 9) and path "../menu/toc". The backward search
        // starts at index 7, skipping the trailing slash, finds the slash at index 4 and keeps
        // "root", then appends the path from index 2, "/menu/toc", giving "root/menu/toc". Only
        // one leading "../" is resolved this way; a second one stays in the result.
        if (BaseModel.startsWith(path, "../"))
        {
          int m = StringUtil.lastIndexOf(this._baseUrl, "/", Integer.valueOf(this._baseUrl.length() - 2));
          url = StringUtil.substring(this._baseUrl, 0, Integer.valueOf(m));
          url += StringUtil.substring(path, 2, Integer.valueOf(path.length()));
        }
        else
          url += path;
      }
      else
      {
        // Both arguments null: logged, and the base URL itself is returned.
        Log.error("CatalogModel", "makeurl error path miss: " + path + " " + absPath);
        url = this._baseUrl;
      }
      return url;
    }
    else
    {
      // mode bkb - cut off project id from predecessor in baseurl and add the current one
      // baseurl: http://catalog.example/bkb.do?catalog&catalogid=1&path=xml&f=catalog.xml
      // example input: path: "../maps/" oder absPath: "http://catalog.example/data/project1/maps/"
      String url = null;

      // Here path wins over absPath, the reverse of the branch above.
      if (path != null)
        url = path;
      else if (absPath != null)
        url = absPath;

      if (url != null)
      {
        String url_project = null;
        String url_file = null;

        // Example: url "x.do?catalog&catalogid=1&path=maps&f=bk_". The project part runs from
        // "&path=" to the next "&", searched from one past its start so it does not find itself,
        // giving "&path=maps"; the file part "&f=bk_" runs to the end because no "&" follows. The
        // result is _baseUrl plus "&path=maps&f=bk_". A match at index 0 counts as absent, since
        // only positive indexes pass.
        int start = StringUtil.indexOf(url, "&path=", null);
        if (start > 0)
        {
          int end = StringUtil.indexOf(url, "&", Integer.valueOf(start + 1));
          if (end > 0)
            url_project = StringUtil.substring(url, start, Integer.valueOf(end));
          else
            url_project = StringUtil.substring(url, start, Integer.valueOf(url.length()));

          start = StringUtil.indexOf(url, "&f=", null);
          if (start > 0)
          {
            end = StringUtil.indexOf(url, "&", Integer.valueOf(start + 1));
            if (end > 0)
              url_file = StringUtil.substring(url, start, Integer.valueOf(end));
            else
              url_file = StringUtil.substring(url, start, Integer.valueOf(url.length()));

            // Any parameters other than path and f in the input URL are dropped.
            return this._baseUrl + url_project + url_file;
          }
          else
            Log.error("CatalogModel", "path but file not found in bkbo catalog.xml: " + url);
        }
        else
          Log.error("CatalogModel", "makeurl bkbo detect miss: " + url);
      }
      else
        Log.error("CatalogModel", "makeurl bkbo error path miss: " + path + " " + absPath);

      // Every failed case in this branch ends here, so callers get the bare base URL rather than
      // null.
      return this._baseUrl;
    }
  }

  /**
   * Two passes over the range elements: the first only checks that each has id_start, nr_start and
   * pages and sums the counts, so nothing is allocated when an attribute is missing; the second
   * creates the pages. E.g. ranges with pages "4" and "6" give ten PageModels indexed 0 to 9.
   * Needs parseStructure and buildOverlays to have run, since it reads both description arrays.
   */
  private String parsePageRanges(final XmlNode mappingNode)
  {
    // find out page count
    int pageCount = 0;
    final PropertyWriter rangeNodes = XmlUtil.getChildElements(mappingNode, "range");
    for (int i = 0, n = rangeNodes.length; i < n; i++)
    {
      final XmlNode rangeNode = (XmlNode) rangeNodes.get(i);

      if (!XmlUtil.hasAttribute(rangeNode, "id_start"))
        return "range.id_start";

      if (!XmlUtil.hasAttribute(rangeNode, "nr_start"))
        return "range.nr_start";

      if (!XmlUtil.hasAttribute(rangeNode, "pages"))
        return "range.pages";

      pageCount = ValueConverter.toInt(ValueConverter.plus(pageCount,
          XmlUtil.parseInteger(XmlUtil.getAttribute(rangeNode, "pages"))));
    }

    Log.debug("CatalogModel", pageCount + " pages");

    // A total of zero or less, such as a single range with pages "0", is rejected before
    // allocation, so a successfully parsed catalog has at least one page.
    if (pageCount <= 0)
      return "pagecnt";

    // allocate page array
    this._pages = new PageModel[pageCount];

    // Rebuilt together with _pages so both lists hold the same pages in the same order and
    // indexes.
    this._externalPageModel = PageArray.create();

    // assign unique page ids and page titles
    int tmpPageCount = 0;
    final PropertyWriter rangeNodes2 = XmlUtil.getChildElements(mappingNode, "range");
    for (int i = 0, n = rangeNodes2.length; i < n; i++)
    {
      final XmlNode rangeNode = (XmlNode) rangeNodes2.get(i);

      // Within a range the id and name start at id_start and nr_start and are advanced after each
      // page, so only the first page of each range is written out in the XML.
      String currentPageId = XmlUtil.getAttribute(rangeNode, "id_start");
      String currentPageName = XmlUtil.getAttribute(rangeNode, "nr_start");
      final Object pageAmount = XmlUtil.parseInteger(XmlUtil.getAttribute(rangeNode, "pages"));

      for (int pageNo = 0; pageNo < ValueConverter.toInt(pageAmount); pageNo++)
      {
        // Each PageModel gets its index in _pages, its id and name, and the model's current image
        // and overlay arrays.
        this._pages[tmpPageCount] = new PageModel(tmpPageCount, ValueConverter.asString(currentPageId),
            ValueConverter.asString(currentPageName), this.m_page_image_descriptions, this.m_page_overlay_descriptions);

        final ImageDescription[] images = this.m_page_image_descriptions;
        // use the second level for the page image if it is small enough
        String imageUrl;
        // Level 1 is taken only when more than two levels exist and it is at most 650 wide;
        // otherwise entry 0 is used, which is the thumb when one exists.
        if (images.length > 2 && images[1].expectedWidth <= 650)
          imageUrl = images[1].resourceUri(currentPageId);
        else
          imageUrl = images[0].resourceUri(currentPageId);

        // The external Page carries the same index, id and name as the PageModel plus the chosen
        // image URL.
        final Page pageObj = Page.create();
        pageObj.set(tmpPageCount, currentPageId, currentPageName, imageUrl);
        this._externalPageModel.add(pageObj);

        // A null result from VersionUtil.incrementLastDigit ends parsing with the error "pagenr".
        currentPageId = VersionUtil.incrementLastDigit(currentPageId);
        if (currentPageId == null)
        {
          Log.error("XCoreCatalogModel", "invalid pagenumber " + currentPageId);
          return "pagenr";
        }

        // Names advance separately through VersionUtil.nextVersion, so ids and display names can
        // follow different numbering.
        currentPageName = VersionUtil.nextVersion(currentPageName);

        // count up allocated pages
        tmpPageCount++;
      }
    }

    return null;
  }

  /**
   * Reads the optional article_map and article_summary children of the structure element; each URL
   * stays null when its element or attribute is absent. Always returns null, so it cannot make
   * parseXml fail.
   */
  private String parseArticle(final XmlNode structureNode)
  {
    if (XmlQuery.hasChild(structureNode, "article_map") && XmlUtil.hasAttribute(XmlUtil.getChildElement(structureNode, "article_map"), "path"))
    {
      final XmlNode nodeArticleMap = XmlUtil.getChildElement(structureNode, "article_map");
      final String path = XmlUtil.getAttribute(nodeArticleMap, "path");
      // Only the exact value "true" treats the path as absolute; outside bkbo mode makeUrl then
      // returns it unchanged.
      if (XmlUtil.hasAttribute(nodeArticleMap, "use_absolute_maps_path")
          && ValueConverter.equalValues(XmlUtil.getAttribute(nodeArticleMap, "use_absolute_maps_path"), "true"))
        this.article_map_url = this.makeUrl(null, path);
      else
        this.article_map_url = this.makeUrl(path, null);

      // The slash is added only outside bkbo mode, where the URL is a directory; getArticleMapUrl
      // later appends the page id and ".xml", so a prefix ending in "maps/bk_" yields
      // "maps/bk_12.xml" for page 12.
      if (!BaseModel.endsWith(this.article_map_url, "/") && !this._bkboModeDetected)
        this.article_map_url += "/";

      String article_map_filename = "bk_";
      if (XmlUtil.hasAttribute(nodeArticleMap, "filename"))
        article_map_filename = XmlUtil.getAttribute(nodeArticleMap, "filename");

      this.article_map_url += article_map_filename;

      Log.debug("CatalogModel", "Article-Map URL: " + this.article_map_url);
    }

    if (XmlQuery.hasChild(structureNode, "article_summary"))
    {
      final XmlNode nodeArticleSummary = XmlUtil.getChildElement(structureNode, "article_summary");
      if (XmlUtil.hasAttribute(nodeArticleSummary, "path"))
      {
        // Summary paths are always treated as relative; there is no absolute option for them.
        this.article_summary_url = this.makeUrl(XmlUtil.getAttribute(nodeArticleSummary, "path"), null);
        Log.debug("CatalogModel", "Article-Summary URL 2: " + this.article_summary_url);
      }

      if (XmlUtil.hasAttribute(nodeArticleSummary, "json_path"))
      {
        this.article_summary_json_url = this.makeUrl(XmlUtil.getAttribute(nodeArticleSummary, "json_path"), null);
        Log.debug("CatalogModel", "Article-Summary URL (JSON) 2: " + this.article_summary_json_url);
      }
    }

    return null;
  }

  /**
   * Clamps an index into the range of _pages: with 10 pages, 12 becomes 9, -3 becomes 0 and 5
   * stays 5; with no pages the result is 0 whatever the input.
   */
  private int savePageIndex(final int i)
  {

    int result;

    if (this.pageCount() > 0)
    {
      if (i >= this.pageCount())
        result = this.pageCount() - 1;
      else if (i < 0)
        result = 0;
      else
        result = i;
    }
    else
      result = 0;

    return result;
  }

  /**
   * Works out which URL to fetch, the base URL for later resources and _tocUri, then starts the
   * read; parsing happens only in parse, once available reports true. A null URL sets the error
   * flag and starts nothing.
   */
  public final void load(final String url)
  {

    String catalogXmlUrl = url;

    if (catalogXmlUrl == null)
    {
      Log.error("CatalogModel", "invalid catalog url null - cannot start");
      this._error = true;
      return;
    }

    // Direct mode example: "root/xml/catalog.xml" gives base "root/xml/" and a TOC URL of
    // "root/menu/" plus the configured filename, through makeUrl's "../" rule.
    if (BaseModel.endsWith(catalogXmlUrl, "/catalog.xml"))
    {
      // mode direkt (xml oder features im gleichen ordner)
      this._bkboModeDetected = false;
      this._baseUrl = catalogXmlUrl;
      // Keeping up to i+1 retains the final slash, so relative paths append straight onto the
      // base.
      final int i = StringUtil.lastIndexOf(catalogXmlUrl, "/", null);
      this._baseUrl = StringUtil.substring(this._baseUrl, 0, Integer.valueOf(i + 1));

      this._tocUri = this.makeUrl("../menu/" + Application.getConfig().getTocFilename(), null);

      Log.debug("CatalogModel", "- mode direkt: " + this._baseUrl);
    }
    else if (StringUtil.indexOf(catalogXmlUrl, ".do?", null) >= 0 && StringUtil.indexOf(catalogXmlUrl, "catalogid=", null) >= 0)
    {
      // recognized bkbo mode via parameter ###.do?catalog&catalogid=###
      this._bkboModeDetected = true;
      // Both ".do?" and "catalogid=" must be present; either one alone falls through to the
      // default mode.
      this._baseUrl = catalogXmlUrl;
      Log.debug("CatalogModel", "- mode bkbo");

      if (StringUtil.indexOf(catalogXmlUrl, "f=catalog.xml", null) > 0)
      {
        // alternative mode: path to catalog.xml was given directly

        Log.debug("CatalogModel", "- mode bkbo - direct link to catalog.xml");

        // The base is cut at whichever of "&path=" or "&f=" comes first, so makeUrl can append its
        // own path and file parameters; e.g. "x.do?catalog&catalogid=1&path=xml&f=catalog.xml"
        // becomes "x.do?catalog&catalogid=1". If neither is found the full URL stays the base.
        int cut = StringUtil.indexOf(catalogXmlUrl, "&path=", null);
        final int fpos = StringUtil.indexOf(catalogXmlUrl, "&f=", null);
        if (cut < 0 || (fpos >= 0 && fpos < cut))
          cut = fpos;
        if (cut > 0)
          this._baseUrl = StringUtil.substring(catalogXmlUrl, 0, Integer.valueOf(cut));

        this._tocUri = catalogXmlUrl;

        // tocUri - change catalog file to toc file
        // example path:
        // bkb.do?catalog&catalogid=1&path=xml&f=catalog.xml
        this._tocUri = BaseModel.replace(this._tocUri, "f=catalog.xml",
            "f=" + Application.getConfig().getTocFilename());

        // With the same example the TOC URL ends in "&path=menu&f=" plus the configured TOC
        // filename; both replacements only match these exact spellings.
        this._tocUri = BaseModel.replace(this._tocUri, "path=xml", "path=menu");
      }
      else
      {
        // regular mode: assemble links by pre defined pathes

        // example paths:
        // bkb.do?catalog&catalogid=1&path=xml/&f=catalog.xml
        // bkb.do?catalog;&catalogid=254;&path=xml/&f=catalog.xml
        this._tocUri = catalogXmlUrl + "&path=menu&f=" + Application.getConfig().getTocFilename();
        // Regular bkbo mode keeps the given URL as base and appends fixed path and file parameters
        // to reach the catalog itself.
        catalogXmlUrl += "&path=xml&f=catalog.xml";

        Log.debug("CatalogModel", "- mode bkbo - assembled link to catalog.xml: " + catalogXmlUrl);
        Log.debug("CatalogModel", "- mode bkbo - saved baseurl cat_url: " + this._baseUrl);
      }
    }
    else
    {
      // no mode recognized, try to add the regular extension catalog.xml or xml/catalog.xml

      this._bkboModeDetected = false;

      // Default mode example: "root" becomes "root/", then "root/xml/", which is the base, and the
      // catalog is read from "root/xml/catalog.xml"; an input already ending in "xml/" is left as
      // it is.
      Log.debug("CatalogModel", "- no bkbo - try to end with /xml/catalog.xml ");
      if (!BaseModel.endsWith(catalogXmlUrl, "/"))
      {
        catalogXmlUrl += "/";
        Log.debug("CatalogModel", "- add / " + catalogXmlUrl);
      }
      if (!BaseModel.endsWith(catalogXmlUrl, "xml/"))
      {
        catalogXmlUrl += "xml/";
        Log.debug("CatalogModel", "- add xml/ " + catalogXmlUrl);
      }
      this._baseUrl = catalogXmlUrl;
      catalogXmlUrl += "catalog.xml";
      this._tocUri = this.makeUrl("../menu/" + Application.getConfig().getTocFilename(), null);
      Log.debug("CatalogModel", "- assembled path to catalog.xml is " + catalogXmlUrl);
    }

    // The reader returned here is what available, hasError and the error-code queries inspect;
    // parse consumes it and drops it.
    this._reader = FileLoaderFactory.create().loadString(catalogXmlUrl, 1);
  }

  /**
   * Linear search returning the first page whose name matches; null when pages are not loaded or
   * nothing matches.
   */
  public final String pageIdByName(final String pageName)
  {
    if (this._pages == null)
      return null;
    for (final PageModel page : this._pages)
    {
      if (ValueConverter.equalValues(page.pageName, pageName))
        return page.pageId;
    }
    Log.debug("CatalogModel", "pageName " + pageName + " not found");
    return null;
  }

  /**
   * Returns null before any parse, even for a cached id, because the _pages check comes before the
   * cache lookup.
   */
  public final String pageNameById(final String pageId)
  {
    if (this._pages == null)
      return null;
    String ret = ValueConverter.asString(this._pageIdToNameCache.get(pageId));
    if (ret != null)
      return ret;
    for (final PageModel page : this._pages)
    {
      if (ValueConverter.equalValues(page.pageId, pageId))
      {
        ret = page.pageName;
        this._pageIdToNameCache.set(pageId, ret);
        return ret;
      }
    }
    Log.debug("CatalogModel", "pageId " + pageId + " not found");
    return null;
  }

  /**
   * Return values differ by case: -1 for a null or unknown id, but 0 while pages are not loaded,
   * so 0 alone does not prove a match.
   */
  public final int pageIndexByPageId(final String pageId)
  {
    if (pageId == null)
      return -1;
    if (this._pages == null)
      return 0;
    int i = 0;
    for (final PageModel page : this._pages)
    {
      if (ValueConverter.equalValues(page.pageId, pageId))
        return i;
      i++;
    }
    Log.debug("CatalogModel", "pageId " + pageId + " not found");
    return -1;
  }

  /**
   * Same shape as pageIndexByPageId but without the null guard, so a null name is searched like
   * any other value.
   */
  public final int pageIndexByName(final String pageName)
  {
    if (this._pages == null)
      return 0;
    int i = 0;
    for (final PageModel page : this._pages)
    {
      if (ValueConverter.equalValues(page.pageName, pageName))
        return i;
      i++;
    }
    Log.debug("CatalogModel", "pageName " + pageName + " not found");
    return -1;
  }

  public final String getMapUrl(final String pageId)
  {
    // With map_url "root/maps/bk_" and id "12" this gives "root/maps/bk_12.xml".
    return this.map_url + pageId + ".xml";
  }

  public final String getArticleMapUrl(final String pageId)
  {
    // Null while no article map is configured; otherwise prefix, id and ".xml" joined.
    if (this.article_map_url == null)
      return this.article_map_url;
    return this.article_map_url + pageId + ".xml";
  }

  public final boolean available()
  {
    // False both before load and after parse, since parse drops the reader.
    if (this._reader == null)
      return false;
    return this._reader.available();
  }

  /**
   * Counts any code from 400 through 599 except 403, which isAuthError reports instead, so the two
   * never both return true; both need the reader, so after parse they return false.
   */
  public final boolean isHttpError()
  {
    if (this._reader != null && this._reader.hasError())
    {
      if (this._reader.getErrorCode() >= 400 && this._reader.getErrorCode() <= 599 && this._reader.getErrorCode() != 403)
        return true;
      else
        return false;
    }
    else
      return false;
  }

  public final boolean isAuthError()
  {
    if (this._reader != null && this._reader.hasError())
    {
      if (this._reader.getErrorCode() == 403)
        return true;
      else
        return false;
    }
    else
      return false;
  }

  public final boolean isReaderTimedOut()
  {
    if (this._reader != null && this._reader.hasError())
    {
      // True only for error code -5 on a reader that is still held.
      if (this._reader.getErrorCode() == -5)
        return true;
      else
        return false;
    }
    else
      return false;
  }

  public final int pageCount()
  {
    return this._pages == null ? 0 : this._pages.length;
  }

  /**
   * Only the exact values "false" and "FALSE" disable it; a missing entry or other spellings such
   * as "False" leave it enabled.
   */
  public final boolean isTocEnabled()
  {
    final String tocEnabled = ValueConverter.asString(this._dictionary.get("toc_enabled"));
    if (tocEnabled == null) // default toc is enabled
      return true;
    if (ValueConverter.equalValues(tocEnabled, "false"))
      return false;
    if (ValueConverter.equalValues(tocEnabled, "FALSE"))
      return false;
    return true;
  }

  /**
   * These getters return the raw dictionary value, or null when the key is absent.
   */
  public final String getCTATypeAdd2Cart()
  {
    return ValueConverter.asString(this._dictionary.get("[ADD2CART_CTA]"));
  }

  public final String getAdditionalContentUrl()
  {
    return ValueConverter.asString(this._dictionary.get("additional_content_url"));
  }

  public final String getSearchHighlightUrl()
  {
    return ValueConverter.asString(this._dictionary.get("highlight_url"));
  }

  /**
   * Once the reader reports an error the flag is set and keeps reporting true even after the
   * reader is gone.
   */
  public final boolean hasError()
  {
    if (this._error)
      return this._error; // shortcut, no need for subsequent error detection
    if (this._reader != null && this._reader.hasError())
      this._error = true;
    return this._error;
  }

  /**
   * Runs once per load: returns null both when not ready and when the load failed, so callers must
   * use hasError and available to tell these from success. After one run the reader is cleared and
   * dropped, so later calls return null without parsing again.
   */
  public final String parse(final Vector2D viewSize)
  {
    if (this.hasError())
      return null;
    if (!this.available())
      return null;
    final String xml = this._reader.getString();
    final String ret = this.parseXml(xml, viewSize);
    // Cleared whatever parseXml returned, so a failed parse cannot be retried from the same
    // reader; load has to be called again.
    this._reader.clear();
    this._reader = null;
    return ret;
  }

  /**
   * Unlike the ByIndex lookups below, an out-of-range index gives null instead of being clamped.
   */
  public final PageModel page(final int pageIndex)
  {
    if (this._pages == null)
      return null;
    if (pageIndex < 0)
      return null;
    if (pageIndex >= this._pages.length)
      return null;
    return this._pages[pageIndex];
  }

  public final String pageNumberByIndex(final int pageIndex)
  {
    if (this._pages == null)
      return null;
    // Clamps through savePageIndex, so an out-of-range index returns the first or last page's id.
    return this._pages[this.savePageIndex(pageIndex)].pageId;
  }

  public final String pageNameByIndex(final int pageIndex)
  {
    if (this._pages == null)
      return null;
    return this._pages[this.savePageIndex(pageIndex)].pageName;
  }

  /**
   * Linear search over the external list; null when the list is missing or no page matches.
   */
  public final Page getExternalPageById(final String pageId)
  {
    if (this._externalPageModel == null)
      return null;
    for (int i = 0, n = this._externalPageModel.size(); i < n; i++)
    {
      final Page page = this._externalPageModel.get(i);
      if (ValueConverter.equalValues(page.getPageId(), pageId))
        return page;
    }
    Log.debug("CatalogModel", "pageId " + pageId + " not found in external page model");
    return null;
  }

  /**
   * The existing dictionary is replaced only when at least one string child exists; entries
   * lacking id or value are skipped.
   */
  private void parseDictionary(final XmlNode dictionaryNode)
  {
    // dictionary = static array of key value pairs

    if (XmlQuery.hasChild(dictionaryNode, "string"))
    {
      this._dictionary = new AdditionalData();

      final PropertyWriter stringNodes = XmlUtil.getChildElements(dictionaryNode, "string");
      for (int i = 0, n = stringNodes.length; i < n; i++)
      {
        final XmlNode stringNode = (XmlNode) stringNodes.get(i);

        if (XmlUtil.hasAttribute(stringNode, "id") && XmlUtil.hasAttribute(stringNode, "value"))
          this._dictionary.set(XmlUtil.stringOf(XmlUtil.getAttribute(stringNode, "id")),
              XmlUtil.stringOf(XmlUtil.getAttribute(stringNode, "value")));
      }
    }
  }

  /**
   * Shuts down the external pages and each PageModel, releases every image and overlay description
   * with the given GL, then nulls them together with the dictionary and the name cache. Lookups
   * such as isTocEnabled read _dictionary without a null check, so they belong before this call.
   */
  public final void releaseResources(final GL gl)
  {
    if (this._externalPageModel != null)
      this._externalPageModel.shutdown();

    this._externalPageModel = null;
    this._reader = null;

    if (this._pages != null)
    {
      for (final PageModel page : this._pages)
      {
        page.shutdown();
      }
      this._pages = null;
    }

    this._dictionary = null;
    this._pageIdToNameCache = null;

    if (this.m_page_image_descriptions != null)
    {
      for (int i = 0, n = this.m_page_image_descriptions.length; i < n; i++)
      {
        if (this.m_page_image_descriptions[i] != null)
          this.m_page_image_descriptions[i].releaseResources(gl);
      }
    }
    this.m_page_image_descriptions = null;

    if (this.m_page_overlay_descriptions != null)
    {
      Log.debug("CatalogModel", "shutdown overlay_descriptions");
      for (int i = 0, n = this.m_page_overlay_descriptions.length; i < n; i++)
      {
        if (this.m_page_overlay_descriptions[i] != null)
          this.m_page_overlay_descriptions[i].releaseResources(gl);
      }
    }
    this.m_page_overlay_descriptions = null;

    if (this.m_page_hires_overlay_description != null)
    {
      this.m_page_hires_overlay_description.releaseResources(gl);
    }
    this.m_page_hires_overlay_description = null;

  }

  /**
   * Builds map_url, collects detail level nodes by name, builds a description for each candidate,
   * keeps one high level based on availability, preference and configuration, and fills
   * m_page_image_descriptions in the order thumb, normal, high. Also sets the page size, minimum
   * size and _mapScaleFactor. Returns null or a short error text.
   */
  private String parseStructure(final XmlNode structureNode, final Vector2D viewSize)
  {
    String path = "../maps/";
    String filename = "bk_";

    String absoluteMapsPath = "false";

    // page_xml_filename, additional_page_xml_path and use_absolute_maps_path are read only when
    // page_xml_path is present; otherwise the defaults "../maps/" and "bk_" apply.
    if (XmlUtil.hasAttribute(structureNode, "page_xml_path"))
    {
      path = XmlUtil.getAttribute(structureNode, "page_xml_path");

      filename = "bk_";
      if (XmlUtil.hasAttribute(structureNode, "page_xml_filename"))
        filename = XmlUtil.getAttribute(structureNode, "page_xml_filename");

      if (XmlUtil.hasAttribute(structureNode, "additional_page_xml_path"))
        this.additional_page_xml_path = XmlUtil.getAttribute(structureNode, "additional_page_xml_path");

      if (XmlUtil.hasAttribute(structureNode, "use_absolute_maps_path"))
        absoluteMapsPath = XmlUtil.getAttribute(structureNode, "use_absolute_maps_path");
    }

    if (ValueConverter.equalValues("true", absoluteMapsPath))
      this.map_url = this.makeUrl(null, path);
    else
      this.map_url = this.makeUrl(path, null);

    // Example outside bkbo mode with base "root/xml/": "../maps/" resolves to "root/maps/", which
    // already ends in "/", and the filename makes it "root/maps/bk_".
    if (!BaseModel.endsWith(this.map_url, "/") && !this._bkboModeDetected)
      this.map_url += "/";
    this.map_url += filename;

    // parse detail levels

    XmlNode thumbNode = null;
    XmlNode normalNode = null;
    XmlNode normalBghNode = null;
    XmlNode normalAppNode = null;
    XmlNode normalBgiNode = null;
    XmlNode tmpNode = null;

    XmlNode largeNode = null;
    XmlNode pdfNode = null;

    // find thumb, normal and large detail level nodes

    final PropertyWriter detailLevelNodes = XmlUtil.getChildElements(structureNode, "detaillevel");
    // Each detaillevel must carry name, width, height, path or absolute_path, filename and
    // extension; the first missing one aborts with its name. Unknown names pass these checks and
    // are then ignored.
    for (int i = 0, n = detailLevelNodes.length; i < n; i++)
    {
      tmpNode = (XmlNode) detailLevelNodes.get(i);

      if (!XmlUtil.hasAttribute(tmpNode, "name"))
        return "detaillevel.name";

      if (!XmlUtil.hasAttribute(tmpNode, "width"))
        return "detaillevel.width";

      if (!XmlUtil.hasAttribute(tmpNode, "height"))
        return "detaillevel.height";

      if (!XmlUtil.hasAttribute(tmpNode, "path") && !XmlUtil.hasAttribute(tmpNode, "absolute_path"))
        return "detaillevel.path/absolute_path";

      if (!XmlUtil.hasAttribute(tmpNode, "filename"))
        return "detaillevel.filename";

      if (!XmlUtil.hasAttribute(tmpNode, "extension"))
        return "detaillevel.extension";

      // A later element with the same name replaces an earlier one.
      if (ValueConverter.equalValues(XmlUtil.getAttribute(tmpNode, "name"), "thumb"))
      {
        thumbNode = tmpNode;
      }
      else if (ValueConverter.equalValues(XmlUtil.getAttribute(tmpNode, "name"), "normal"))
      {
        normalNode = tmpNode;
      }
      else if (ValueConverter.equalValues(XmlUtil.getAttribute(tmpNode, "name"), "normal_app"))
      {
        // In either order a real normal element ends up in normalNode; normal_app takes that place
        // only when no normal element exists.
        normalAppNode = tmpNode;
        if (normalNode == null)
          normalNode = tmpNode;
      }
      else if (ValueConverter.equalValues(XmlUtil.getAttribute(tmpNode, "name"), "large"))
      {
        largeNode = tmpNode;
      }
      else if (ValueConverter.equalValues(XmlUtil.getAttribute(tmpNode, "name"), "norm_bgh_app"))
      {
        normalBghNode = tmpNode;
      }
      else if (ValueConverter.equalValues(XmlUtil.getAttribute(tmpNode, "name"), "norm_bgi_app"))
      {
        normalBgiNode = tmpNode;
        // The same rule as for normal_app: norm_bgi_app stands in for norm_bgh_app only when that
        // element is absent.
        if (normalBghNode == null)
          normalBghNode = tmpNode;
      }
      else if (ValueConverter.equalValues(XmlUtil.getAttribute(tmpNode, "name"), "pdf_app"))
      {
        pdfNode = tmpNode;
      }

    }

    // we now have found out max hires and lowres image size candidates. 
    // Create descriptor for each from the candidates found

    this.detailLevelCount = 0;

    ImageDescription thumbDescription = null; // lowres
    ImageDescription normalDescription = null; // maybe hires - not guarenteed
    ImageDescription bghDescription = null; // background image for rasterfari
    ImageDescription largeDescription = null; // hires display
    ImageDescription pdfDescription = null; // hires pdf
    ImageDescription rasterDescription = null; // hires vector
    TiledImageDescription bgTilesDescription = null;
    TiledImageDescription tilesDescription = null; // overlay texutres

    int rasterWidth = 0; // not guarenteed together with rasterHeight
    int rasterHeight = 0; // not guarenteed together with rasterWidth
    int largeWidth = 0; // not guarenteed together with largeHeight
    int largeHeight = 0; // not guarenteed together with largeWidth
    boolean useRetina = false;

    // Only the thumb sets the minimum page size, and it takes level 0 when present.
    if (thumbNode != null)
    {
      this._minPageWidth = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(thumbNode, "width")));
      this._minPageHeight = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(thumbNode, "height")));
      thumbDescription = new SingleImageDescriptor(this.detailLevelCount++, ValueConverter.asString(XmlUtil.getAttribute(thumbNode, "name")), this._minPageWidth, this._minPageHeight, ValueConverter.asString(this.makeUrl((XmlUtil.hasAttribute(thumbNode, "path") ? XmlUtil.getAttribute(thumbNode, "path") : null), (XmlUtil.hasAttribute(thumbNode, "absolute_path") ? XmlUtil.getAttribute(thumbNode, "absolute_path") : null) )), ValueConverter.asString(XmlUtil.getAttribute(thumbNode, "filename")), ValueConverter.asString(XmlUtil.getAttribute(thumbNode, "extension")), ValueConverter.asString(null), ValueConverter.toBool(Boolean.TRUE),1);
    }

    if (normalNode != null)
    {
      // normal gets the next level number, but the counter advances only after a possible
      // fallback, so the replacement keeps the same number.
      normalDescription = new SingleImageDescriptor(this.detailLevelCount, ValueConverter.asString(XmlUtil.getAttribute(normalNode, "name")), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(normalNode, "width"))), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(normalNode, "height"))), ValueConverter.asString(this.makeUrl((XmlUtil.hasAttribute(normalNode, "path") ? XmlUtil.getAttribute(normalNode, "path") : null), (XmlUtil.hasAttribute(normalNode, "absolute_path") ? XmlUtil.getAttribute(normalNode, "absolute_path") : null) )), ValueConverter.asString(XmlUtil.getAttribute(normalNode, "filename")), ValueConverter.asString(XmlUtil.getAttribute(normalNode, "extension")), ValueConverter.asString(null), ValueConverter.toBool(Boolean.FALSE),2);

      // The probe uses page id "1"; if that file is reported missing and a normal_app element
      // exists, normal_app replaces normal, otherwise normal is kept.
      if (FileUtil.isOfflineAndNotExisting(normalDescription.resourceUri("1")))
      {
        // if "normal" does not exist use a "normal_app" description as a fallback
        if (normalAppNode != null)
        {
          normalDescription = new SingleImageDescriptor(this.detailLevelCount, ValueConverter.asString(XmlUtil.getAttribute(normalAppNode, "name")), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(normalAppNode, "width"))), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(normalAppNode, "height"))), ValueConverter.asString(this.makeUrl((XmlUtil.hasAttribute(normalAppNode, "path") ? XmlUtil.getAttribute(normalAppNode, "path") : null), (XmlUtil.hasAttribute(normalAppNode, "absolute_path") ? XmlUtil.getAttribute(normalAppNode, "absolute_path") : null) )), ValueConverter.asString(XmlUtil.getAttribute(normalAppNode, "filename")), ValueConverter.asString(XmlUtil.getAttribute(normalAppNode, "extension")), ValueConverter.asString(null), ValueConverter.toBool(Boolean.FALSE),2);
        }
      }
      this.detailLevelCount++;
    }

    // the background level does not count as an own detail level
    if (normalBghNode != null)
    {
      // Uses the counter without advancing it, so it shares its number with the next level built;
      // it only feeds the rasterfari description.
      bghDescription = new SingleImageDescriptor(this.detailLevelCount, ValueConverter.asString(XmlUtil.getAttribute(normalBghNode, "name")), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(normalBghNode, "width"))), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(normalBghNode, "height"))), ValueConverter.asString(this.makeUrl((XmlUtil.hasAttribute(normalBghNode, "path") ? XmlUtil.getAttribute(normalBghNode, "path") : null), (XmlUtil.hasAttribute(normalBghNode, "absolute_path") ? XmlUtil.getAttribute(normalBghNode, "absolute_path") : null) )), ValueConverter.asString(XmlUtil.getAttribute(normalBghNode, "filename")), ValueConverter.asString(XmlUtil.getAttribute(normalBghNode, "extension")), ValueConverter.asString(null), ValueConverter.toBool(Boolean.FALSE),3);

      if (FileUtil.isOfflineAndNotExisting(bghDescription.resourceUri("1")))
      {
        if (normalBgiNode != null)
        {
          bghDescription = new SingleImageDescriptor(this.detailLevelCount, ValueConverter.asString(XmlUtil.getAttribute(normalBgiNode, "name")), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(normalBgiNode, "width"))), ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(normalBgiNode, "height"))), ValueConverter.asString(this.makeUrl((XmlUtil.hasAttribute(normalBgiNode, "path") ? XmlUtil.getAttribute(normalBgiNode, "path") : null), (XmlUtil.hasAttribute(normalBgiNode, "absolute_path") ? XmlUtil.getAttribute(normalBgiNode, "absolute_path") : null) )), ValueConverter.asString(XmlUtil.getAttribute(normalBgiNode, "filename")), ValueConverter.asString(XmlUtil.getAttribute(normalBgiNode, "extension")), ValueConverter.asString(null), ValueConverter.toBool(Boolean.FALSE),3);
        }
      }
    }

    // Handle optional rasterFari level /indicated by additonal structure child elements	
    //<glyph_pages src="glyph_pages/glyph_page[id].json" srcRetina="glyph_pages/glyph_page[id]@2x.json"/>
    final boolean isGlyphPagesAvailable = bghDescription != null
        && XmlQuery.hasChild(structureNode, "glyph_pages")
        && XmlQuery.hasChild(structureNode, "glyph_textures")
        && XmlQuery.hasChild(structureNode, "glyph_tiles");

    boolean canCreateRasterFariDes = isGlyphPagesAvailable;

    if (isGlyphPagesAvailable)
    {
      final XmlNode glyphTilesNode = XmlUtil.getChildElement(structureNode, "glyph_tiles");
      // glyph_tiles must have src, topLayerSrc, width, height and tileSize; if any is missing
      // rasterfari is skipped without an error.
      canCreateRasterFariDes = XmlUtil.hasAttribute(glyphTilesNode, "src")
          && XmlUtil.hasAttribute(glyphTilesNode, "topLayerSrc")
          && XmlUtil.hasAttribute(glyphTilesNode, "width")
          && XmlUtil.hasAttribute(glyphTilesNode, "height")
          && XmlUtil.hasAttribute(glyphTilesNode, "tileSize");
    }

    if (canCreateRasterFariDes)
    {
      final XmlNode glyphPagesNode = XmlUtil.getChildElement(structureNode, "glyph_pages");
      //	<glyph_textures imageSrc="glyph_pages/glyph_textures/glyph.0.webp" dataSrc="glyph_pages/glyph_textures/glyph.0.json" nofTextures="47"/>
      final XmlNode glyphTexturesNode = XmlUtil.getChildElement(structureNode, "glyph_textures");
      //	<glyph_tiles src="atlasTiles/[z]/[x]/[y].webp" topLayerSrc="atlasTiles/5/0/0.webp" width="2560" height="2560" tileSize="256"/>
      final XmlNode glyphTilesNode = XmlUtil.getChildElement(structureNode, "glyph_tiles");

      // Each variant needs its glyph_pages source and all three matching glyph_textures
      // attributes; e.g. a missing nofTexturesRetina rules out retina even when srcRetina is
      // present.
      boolean nonRetinaAvailable = XmlUtil.hasAttribute(glyphPagesNode, "src");
      boolean retinaAvailable = XmlUtil.hasAttribute(glyphPagesNode, "srcRetina");

      if (!XmlUtil.hasAttribute(glyphTexturesNode, "imageSrc"))
        nonRetinaAvailable = false;
      if (!XmlUtil.hasAttribute(glyphTexturesNode, "dataSrc"))
        nonRetinaAvailable = false;
      if (!XmlUtil.hasAttribute(glyphTexturesNode, "nofTextures"))
        nonRetinaAvailable = false;

      if (!XmlUtil.hasAttribute(glyphTexturesNode, "imageSrcRetina"))
        retinaAvailable = false;
      if (!XmlUtil.hasAttribute(glyphTexturesNode, "dataSrcRetina"))
        retinaAvailable = false;
      if (!XmlUtil.hasAttribute(glyphTexturesNode, "nofTexturesRetina"))
        retinaAvailable = false;

      if (!retinaAvailable)
      {
        Log.warn("CatalogModel",
            "Retina Rasterfari not available in CatalogModel");
      }
      else
      {
        // check if [id].json exists (glyph_page[id].json)
        final String s = BaseModel.replace(this.makeUrl(XmlUtil.getAttribute(glyphPagesNode, "srcRetina"), null), "[id]", "1");
        // Retina also drops out when the page-1 glyph file for it is reported missing.
        if (FileUtil.isOfflineAndNotExisting(s))
          retinaAvailable = false;
      }

      rasterWidth = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(glyphTilesNode, "width")));

      rasterHeight = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(glyphTilesNode, "height")));
      final double dens = Application.getConfig().getDensity();

      boolean useRetinaRasterfari = false;
      // Retina is wanted when the view times density exceeds the raster size on either axis: a
      // 1400x800 view at density 2 is 2800x1600 against 2560x2560, and 2800 > 2560 selects it;
      // 1280x800 gives 2560x1600 and stays non-retina, since the test is strictly greater.
      if (viewSize.x * dens > rasterWidth || viewSize.y * dens > rasterHeight)
      {
        useRetinaRasterfari = true;
      }

      String src;
      String imageSrc;
      String dataSrc;

      // Falls back in steps: retina when wanted and available, else non-retina, else retina even
      // though not wanted; with neither available parsing fails.
      if (retinaAvailable && useRetinaRasterfari)
      {
        // Retina
        Log.debug("CatalogModel", "Retina");
        src = this.makeUrl(XmlUtil.getAttribute(glyphPagesNode, "srcRetina"), null);
        imageSrc = this.makeUrl(XmlUtil.getAttribute(glyphTexturesNode, "imageSrcRetina"), null);
        dataSrc = this.makeUrl(XmlUtil.getAttribute(glyphTexturesNode, "dataSrcRetina"), null);
        useRetina = true;
      }
      else if (nonRetinaAvailable)
      {
        Log.debug("CatalogModel", "Use no retina");
        // no retina
        src = this.makeUrl(XmlUtil.getAttribute(glyphPagesNode, "src"), null);
        imageSrc = this.makeUrl(XmlUtil.getAttribute(glyphTexturesNode, "imageSrc"), null);
        dataSrc = this.makeUrl(XmlUtil.getAttribute(glyphTexturesNode, "dataSrc"), null);
        useRetina = false;
      }
      else
      {
        if (!retinaAvailable)
          return "nonRetinaAvailable not avail";

        Log.debug("CatalogModel",
            "We do not want retina but only retina is available");
        // only retina is available, so use it
        src = this.makeUrl(XmlUtil.getAttribute(glyphPagesNode, "srcRetina"), null);
        imageSrc = this.makeUrl(XmlUtil.getAttribute(glyphTexturesNode, "imageSrcRetina"), null);
        dataSrc = this.makeUrl(XmlUtil.getAttribute(glyphTexturesNode, "dataSrcRetina"), null);
        useRetina = true;
      }

      // check if [id].json exists (glyph_page[id].json)
      final String s = BaseModel.replace(src, "[id]", "1");
      // Only when the chosen page-1 glyph file is not reported missing are the tiles and the
      // rasterfari description built; otherwise rasterfari is dropped without an error.
      if (!FileUtil.isOfflineAndNotExisting(s))
      {
        // The two tile descriptions use the fixed numbers 11 and 12 rather than the counter, and
        // the foreground tiles a fixed size of 512; only the rasterfari description itself takes a
        // level number.
        bgTilesDescription = new TiledImageDescription(11, ValueConverter.asString("rasterfari_bg_tiles "), rasterWidth,
            rasterHeight, ValueConverter.asString(this.makeUrl(
                XmlUtil.getAttribute(glyphTilesNode, "src"), null)),
            ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(glyphTilesNode, "tileSize"))),3);

        tilesDescription = new TiledImageDescription(12, ValueConverter.asString("rasterfari_fg_tiles "), rasterWidth,
            rasterHeight, ValueConverter.asString(
                this.makeUrl(XmlUtil.getAttribute(glyphTilesNode, "topLayerSrc"), null)),
            512,3);

        // Combines the background image, background tiles and foreground tiles with the glyph
        // sources, and takes the next level number.
        rasterDescription = new RasterfariImageDescription(
            this.detailLevelCount++, ValueConverter.asString("glyph_page"), rasterWidth, rasterHeight, ValueConverter.toBool(Boolean.valueOf(useRetina)),
            bghDescription, bgTilesDescription, null, tilesDescription, ValueConverter.asString(src),
            ValueConverter.asString(imageSrc), ValueConverter.asString(dataSrc),
            ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(glyphTilesNode, "tileSize"))), 0);
      }
      else
      {
        // the glyph page of page 1 is missing, so no rasterfari level is used
        rasterDescription = null;
      }
    }

    // Handle optional large level

    if (largeNode != null)
    {
      //<detaillevel name="large" width="8160" height="6840" path="../images/large/" filename="bk_" extension=".jpg"/>

      if (XmlUtil.hasAttribute(largeNode, "width"))
        largeWidth = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(largeNode, "width")));
      if (XmlUtil.hasAttribute(largeNode, "height"))
        largeHeight = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(largeNode, "height")));

      // When glyph_tiles sizes were read, the large size must equal them exactly, e.g. raster
      // 2560x2560 with large 8160x6840 fails with "raster.large size mismatch"; this also applies
      // when no rasterfari description was built because its page-1 glyph file was missing.
      if (rasterWidth > 0 && (rasterHeight > 0))
      {
        if (rasterWidth != largeWidth || rasterHeight != largeHeight)
          return "raster.large size mismatch";
      }

      if (largeWidth <= 0 || (largeHeight <= 0))
        return "large.size.width.height.error";

      String largeName;
      // The name is taken from the node, so an element yields "large"; other node types are thrown
      // as errors.
      if (largeNode.nodeType == XmlNode.DOCUMENT)
        largeName = "Document";
      else if (largeNode.nodeType == XmlNode.ELEMENT)
        largeName = largeNode.nodeName;
      else
        throw (RuntimeException) ErrorFactory.wrapThrown("Bad node type, expected Element but found " + XmlUtil.stringOf(largeNode.nodeType));

      // large takes the number after rasterfari when one was built.
      largeDescription = new SingleImageDescriptor(this.detailLevelCount++, ValueConverter.asString(largeName), largeWidth, largeHeight, ValueConverter.asString(this.makeUrl((XmlUtil.hasAttribute(largeNode, "path") ? XmlUtil.getAttribute(largeNode, "path") : null), (XmlUtil.hasAttribute(largeNode, "absolute_path") ? XmlUtil.getAttribute(largeNode, "absolute_path") : null) )), ValueConverter.asString(XmlUtil.getAttribute(largeNode, "filename")), ValueConverter.asString(XmlUtil.getAttribute(largeNode, "extension")), ValueConverter.asString(null), ValueConverter.toBool(Boolean.FALSE),3);
    }

    // Handle optional PDF level

    if (pdfNode != null)
    {
      // Without PDF rendering support the pdf level is ignored with a warning rather than an
      // error.
      if (Application.getConfig().getPDFRenderPossible())
      {
        // <detaillevel name="pdf" width="612" height="792" path="../images/normal/" filename="bk_" extension=".pdf"/>
        int pdfWidth = 0;
        int pdfHeight = 0;

        if (XmlUtil.hasAttribute(pdfNode, "width"))
          pdfWidth = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(pdfNode, "width")));
        if (XmlUtil.hasAttribute(pdfNode, "height"))
          pdfHeight = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(pdfNode, "height")));

        int tileSize = Application.getConfig().getPDFTileSize();
        // A non-positive configured tile size means one tile covering the larger side: 612x792
        // gives 792.
        if (tileSize <= 0)
          tileSize = (pdfWidth > pdfHeight) ? pdfWidth : pdfHeight;

        final double dens = Application.getConfig().getDensity();

        boolean isRetinaEnabled = false;

        // Same density test as for rasterfari, against the PDF size: a 400x500 view at density 2
        // is 800x1000, larger than 612x792, so retina is chosen.
        if (viewSize.x * dens > pdfWidth || viewSize.y * dens > pdfHeight)
        {
          Log.debug(
              "CatalogModel",
              "We want to use PDF retina: " + XmlUtil.stringOf(viewSize) + " > " + largeWidth + "x" + largeHeight + "   ("
                  + ValueConverter.asString(dens) + ")");
          isRetinaEnabled = true;
        }
        else
        {
          Log.debug("CatalogModel",
              "We do not want PDF retina: (" + ValueConverter.asString((viewSize.x) * dens) + " x "
                  + ValueConverter.asString((viewSize.y) * dens) + ") < " + largeWidth + "x" + largeHeight + " ("
                  + ValueConverter.asString(dens) + ")");
          isRetinaEnabled = false;
        }

        // An explicit retina attribute overrides the computed choice; any value other than "true"
        // turns retina off.
        if (XmlUtil.hasAttribute(pdfNode, "retina"))
        {
          isRetinaEnabled = ValueConverter
              .equalValues(XmlUtil.getAttribute(pdfNode, "retina"), "true");
          Log.info("CatalogModel",
              "Overwrite PDF retina to "
                  + XmlUtil.stringOf(Boolean.valueOf(isRetinaEnabled)));
        }

        // A PDF level without positive width and height is dropped without an error.
        if (pdfWidth > 0 && (pdfHeight > 0))
        {
          String pdfName;
          if (pdfNode.nodeType == XmlNode.DOCUMENT)
            pdfName = "Document";
          else if (pdfNode.nodeType == XmlNode.ELEMENT)
            pdfName = pdfNode.nodeName;
          else
            throw (RuntimeException) ErrorFactory.wrapThrown("Bad node type, expected Element but found " + XmlUtil.stringOf(pdfNode.nodeType));

          // PDF takes the number after large when one was built.
          pdfDescription = new PdfImageDescription(
              this.detailLevelCount++, ValueConverter.asString(pdfName), pdfWidth, pdfHeight,
              ValueConverter.asString(this.makeUrl((XmlUtil.hasAttribute(pdfNode, "path") ? XmlUtil.getAttribute(pdfNode, "path") : null), (XmlUtil.hasAttribute(pdfNode, "absolute_path") ? XmlUtil.getAttribute(pdfNode, "absolute_path") : null) )),
              ValueConverter.asString(XmlUtil.getAttribute(pdfNode, "filename")),
              ValueConverter.asString(XmlUtil.getAttribute(pdfNode, "extension")),
              ValueConverter.asString(null), tileSize, ValueConverter.toBool(Boolean.valueOf(isRetinaEnabled)),4
              );
        }
      }
      else
      {
        Log.warn("CatalogModel",
            "PDF level found but pdf rendering not possible on this plattform");
      }
    }

    // select correct level (takes care of preference)
    // large > pdf
    if (largeDescription != null && pdfDescription != null)
    {
      // Large survives against PDF only with preference large. Example with all three present, no
      // preference and no configured PDF preference: PDF beats large here, then rasterfari beats
      // PDF below, leaving rasterfari; with preference large, PDF is dropped here and rasterfari
      // below, leaving large. Since each pair removes one side, at most one high level survives.
      if (this._catalog_preference == CATALOG_PREFERENCE_LARGE)
        pdfDescription = null;
      else
      {
        Application.getConfig().getPreferLevelPDF();
        largeDescription = null;
      }
    }

    // rasterfari > large or pdf
    if (rasterDescription != null)
    {
      if (pdfDescription != null)
      {
        // Rasterfari against PDF: preference pdf drops rasterfari; with no preference, the
        // configured PDF preference also drops it; in every other case PDF is dropped.
        if (this._catalog_preference == CATALOG_PREFERENCE_PDF)
          rasterDescription = null;
        else
        {
          if (Application.getConfig().getPreferLevelPDF() && this._catalog_preference == CATALOG_PREFERENCE_NONE)
            rasterDescription = null;
          else
            pdfDescription = null;
        }
      }

      if (largeDescription != null)
      {
        // Rasterfari against large: only preference large keeps large.
        if (this._catalog_preference == CATALOG_PREFERENCE_LARGE)
          rasterDescription = null;
        else
          largeDescription = null;

      }
    }

    // max. level limit

    this.detailLevelCount = (thumbDescription != null ? 1 : 0) + (normalDescription != null ? 1 : 0)
        + ((rasterDescription != null || pdfDescription != null || largeDescription != null) ? 1 : 0);

    final int maxlevel = 3;
    if (this.detailLevelCount > maxlevel)
      this.detailLevelCount = maxlevel;

    // alloc page image descriptions
    // (first level is thumb, last is high)

    Log.debug("CatalogModel", "use " + this.detailLevelCount + " detail level");
    // The array size comes from the survivors, so numbers handed to discarded levels do not affect
    // it.
    this.m_page_image_descriptions = new ImageDescription[this.detailLevelCount];

    // Counter reset to fill the array; it ends equal to the array length.
    this.detailLevelCount = 0;
    if (thumbDescription != null)
      this.m_page_image_descriptions[this.detailLevelCount++] = thumbDescription;

    if (normalDescription != null)
      this.m_page_image_descriptions[this.detailLevelCount++] = normalDescription;

    // prio 1
    // rasterfari,

    if (rasterDescription != null)
    {
      Log.debug("CatalogModel", "use raster");
      this.m_page_image_descriptions[this.detailLevelCount++] = rasterDescription;
    }
    else if (pdfDescription != null)
    {
      Log.debug("CatalogModel", "use pdf");
      this.m_page_image_descriptions[this.detailLevelCount++] = pdfDescription;
    }
    else if (largeDescription != null)
    {
      Log.debug("CatalogModel", "use large");
      this.m_page_image_descriptions[this.detailLevelCount++] = largeDescription;
    }

    int highestLevel = this.m_page_image_descriptions.length - 1;
    if (highestLevel < 0)
      highestLevel = 0;

    Log.debug("CatalogModel", "highest detail level " + highestLevel + " / " + this.detailLevelCount);
    // Only the high level's number is corrected to its array position: thumb 0, normal 1,
    // rasterfari 2 and large 3 with rasterfari dropped puts large at position 2, so its number
    // changes from 3 to 2.
    this.m_page_image_descriptions[highestLevel].detailLevel = highestLevel;

    // check if large page width matched the size of highest image description
    final int largestImageDescriptionWidth = this.m_page_image_descriptions[highestLevel].expectedWidth;

    Log.debug("CatalogModel", "LargeWidth: " + largeWidth + " <> largestImageDescriptionWidth: " + largestImageDescriptionWidth);

    // page width is following the image sizes 
    if (largeWidth > 0 && largeHeight > 0)
    {
      // Page size prefers the large level's size even when large was dropped, then the raster
      // size, then the highest description's expected size.
      this._pageWidth = largeWidth;
      this._pageHeight = largeHeight;
    }
    else if (rasterWidth > 0 && (rasterHeight > 0))
    {
      this._pageWidth = rasterWidth;
      this._pageHeight = rasterHeight;
    }
    else
    {
      this._pageWidth = this.m_page_image_descriptions[highestLevel].expectedWidth;
      this._pageHeight = this.m_page_image_descriptions[highestLevel].expectedHeight;

      Log.debug("CatalogModel", "large page size missing - use " + ValueConverter.asString(this._pageWidth) + "x" + ValueConverter.asString(this._pageHeight)
          + " instead as fallback");
    }

    // E.g. PDF kept at 612 wide with a large level of 8160 gives 612/8160 = 0.075; when large is
    // kept the widths match and it is 1.0; with no large width the previous value stays.
    if (largeWidth == largestImageDescriptionWidth)
      this._mapScaleFactor = 1.0;
    else if (largeWidth > 0)
    {
      this._mapScaleFactor = ((double) largestImageDescriptionWidth) / largeWidth;
      Log.debug("CatalogModel", "mapScaleFactor: " + ValueConverter.asString(this._mapScaleFactor));
    }

    return null; // ok
  }

  /**
   * Integer fields take the double through a cast, so 2.9 stores 2; unknown names go to BaseModel.
   * setProperty handles the same fields from Object values, so the two must stay in step.
   */
  @Override
  public final double setNumberProperty(final String name, final double val, final boolean force)
  {
    if (name != null)
      switch (name)
      {
        case "detailLevelCount":
          this.detailLevelCount = (int) val;
          return val;
        case "_pageWidth":
          return this._pageWidth = val;
        case "_pageHeight":
          return this._pageHeight = val;
        case "_minPageHeight":
          this._minPageHeight = (int) val;
          return val;
        case "_minPageWidth":
          this._minPageWidth = (int) val;
          return val;
        case "_scaleFactor":
          return this._scaleFactor = val;

        case "_mapScaleFactor":
          return this._mapScaleFactor = val;

        case "_catalog_preference":
          this._catalog_preference = (int) val;
          return val;
        case "CATALOG_PREFERENCE_RASTER":
          this.CATALOG_PREFERENCE_RASTER = (int) val;
          return val;
        case "CATALOG_PREFERENCE_PDF":
          this.CATALOG_PREFERENCE_PDF = (int) val;
          return val;
        case "CATALOG_PREFERENCE_LARGE":
          this.CATALOG_PREFERENCE_LARGE = (int) val;
          return val;
        case "CATALOG_PREFERENCE_NONE":
          this.CATALOG_PREFERENCE_NONE = (int) val;
          return val;

      }

    return super.setNumberProperty(name, val, force);
  }

  /**
   * Every name pushed here has a matching case in both getProperty and setProperty, so a new field
   * needs an entry in all three.
   */
  @Override
  public final void writeState(final PropertyWriter writer)
  {
    writer.push("detailLevelCount");
    writer.push("_mapScaleFactor");
    writer.push("_catalog_preference");
    writer.push("CATALOG_PREFERENCE_RASTER");
    writer.push("CATALOG_PREFERENCE_PDF");
    writer.push("CATALOG_PREFERENCE_LARGE");
    writer.push("CATALOG_PREFERENCE_NONE");
    writer.push("article_summary_json_url");
    writer.push("article_summary_url");
    writer.push("article_map_url");
    writer.push("additional_page_xml_path");
    writer.push("map_url");
    writer.push("_tocUri");
    writer.push("_pageHeight");
    writer.push("_pageWidth");
    writer.push("_minPageHeight");
    writer.push("_minPageWidth");

    writer.push("_externalPageModel");

    writer.push("_pages");
    writer.push("_scaleFactor");
    writer.push("m_page_overlay_descriptions");
    writer.push("m_page_hires_overlay_description");
    writer.push("m_page_image_descriptions");
    writer.push("_pageIdToNameCache");
    writer.push("_dictionary");
    writer.push("_reader");
    writer.push("_baseUrl");
    writer.push("_error");
    writer.push("_bkboModeDetected");
    super.writeState(writer);
  }

  /**
   * Integer fields are widened to double on the way out; unknown names go to BaseModel.
   */
  @Override
  public final double getNumberProperty(final String name, final boolean getset, final boolean valueOverride)
  {
    if (name != null)
      switch (name)
      {
        case "detailLevelCount":
          return this.detailLevelCount;
        case "_pageWidth":
          return this._pageWidth;
        case "_pageHeight":
          return this._pageHeight;
        case "_minPageHeight":
          return this._minPageHeight;
        case "_minPageWidth":
          return this._minPageWidth;
        case "_scaleFactor":
          return this._scaleFactor;

        case "_mapScaleFactor":
          return this._mapScaleFactor;

        case "_catalog_preference":
          return this._catalog_preference;
        case "CATALOG_PREFERENCE_RASTER":
          return this.CATALOG_PREFERENCE_RASTER;
        case "CATALOG_PREFERENCE_PDF":
          return this.CATALOG_PREFERENCE_PDF;
        case "CATALOG_PREFERENCE_LARGE":
          return this.CATALOG_PREFERENCE_LARGE;
        case "CATALOG_PREFERENCE_NONE":
          return this.CATALOG_PREFERENCE_NONE;

      }
    return super.getNumberProperty(name, getset, valueOverride);
  }

  /**
   * Fields are returned directly; method names return a new BoundMethod for this instance, and
   * each such name has a case in invokeMethod.
   */
  @Override
  public final Object getProperty(final String name, final boolean getset, final boolean valueOverride, final boolean force)
  {
    if (name != null)
      switch (name)
      {
        case "_pageIdToNameCache":
          return this._pageIdToNameCache;
        case "getMapScale":
          return new BoundMethod(this, "getMapScale");
        case "getArticleSummaryUrlJson":
          return new BoundMethod(this, "getArticleSummaryUrlJson");
        case "_scaleFactor":
          return this._scaleFactor;
        case "isAuthError":
          return new BoundMethod(this, "isAuthError");
        case "_error":
          return this._error;
        case "_pages":
          return this._pages;
        case "isTocEnabled":
          return new BoundMethod(this, "isTocEnabled");
        case "pageIndexByPageId":
          return new BoundMethod(this, "pageIndexByPageId");
        case "savePageIndex":
          return new BoundMethod(this, "savePageIndex");
        // parseMapping is the dynamic name for parsePageRanges.
        case "parseMapping":
          return new BoundMethod(this, "parseMapping");
        case "article_map_url":
          return this.article_map_url;
        case "m_page_overlay_descriptions":
          return this.m_page_overlay_descriptions;
        case "detailLevelCount":
          return this.detailLevelCount;
        case "getArticleMapUrl":
          return new BoundMethod(this, "getArticleMapUrl");
        case "getAditionalPageXmlPath":
          return new BoundMethod(this, "getAditionalPageXmlPath");
        case "m_page_image_descriptions":
          return this.m_page_image_descriptions;
        case "_bkboModeDetected":
          return this._bkboModeDetected;
        case "available":
          return new BoundMethod(this, "available");
        case "pageOverlayImageDescriptions":
          return new BoundMethod(this, "pageOverlayImageDescriptions");
        case "article_summary_json_url":
          return this.article_summary_json_url;
        case "_pageWidth":
          return this._pageWidth;
        case "maxPageWidth":
          return new BoundMethod(this, "maxPageWidth");
        case "parseDictionary":
          return new BoundMethod(this, "parseDictionary");
        case "_catalog_preference":
          return this._catalog_preference;
        case "getSearchHighlightUrl":
          return new BoundMethod(this, "getSearchHighlightUrl");
        case "getExternalPageById":
          return new BoundMethod(this, "getExternalPageById");
        case "maxPageHeight":
          return new BoundMethod(this, "maxPageHeight");
        case "set__bkboModeDetected":
          return new BoundMethod(this, "set__bkboModeDetected");
        case "shutdown":
          return new BoundMethod(this, "shutdown");
        case "minPageWidth":
          return new BoundMethod(this, "minPageWidth");
        case "_externalPageModel":
          return this._externalPageModel;
        case "load":
          return new BoundMethod(this, "load");
        case "page":
          return new BoundMethod(this, "page");
        case "pageNameById":
          return new BoundMethod(this, "pageNameById");
        case "parse":
          return new BoundMethod(this, "parse");
        case "hasError":
          return new BoundMethod(this, "hasError");
        case "CATALOG_PREFERENCE_RASTER":
          return this.CATALOG_PREFERENCE_RASTER;
        case "CATALOG_PREFERENCE_LARGE":
          return this.CATALOG_PREFERENCE_LARGE;
        case "additional_page_xml_path":
          return this.additional_page_xml_path;
        case "getMapUrl":
          return new BoundMethod(this, "getMapUrl");
        case "setScaleFactor":
          return new BoundMethod(this, "setScaleFactor");
        case "_minPageHeight":
          return this._minPageHeight;
        case "getTocUri":
          return new BoundMethod(this, "getTocUri");
        case "makeUrl":
          return new BoundMethod(this, "makeUrl");
        case "map_url":
          return this.map_url;
        case "pageCount":
          return new BoundMethod(this, "pageCount");
        case "pageImageDescriptions":
          return new BoundMethod(this, "pageImageDescriptions");
        case "article_summary_url":
          return this.article_summary_url;
        case "parseXml":
          return new BoundMethod(this, "parseXml");
        case "getCTATypeAdd2Cart":
          return new BoundMethod(this, "getCTATypeAdd2Cart");
        case "isHttpError":
          return new BoundMethod(this, "isHttpError");
        case "getArticleSummaryUrl":
          return new BoundMethod(this, "getArticleSummaryUrl");
        case "pageIdByName":
          return new BoundMethod(this, "pageIdByName");
        case "pageNumberByIndex":
          return new BoundMethod(this, "pageNumberByIndex");
        case "isReaderTimedOut":
          return new BoundMethod(this, "isReaderTimedOut");
        case "_dictionary":
          return this._dictionary;
        case "_mapScaleFactor":
          return this._mapScaleFactor;
        case "parseArticle":
          return new BoundMethod(this, "parseArticle");
        case "minPageHeight":
          return new BoundMethod(this, "minPageHeight");
        case "getExternalPageModel":
          return new BoundMethod(this, "getExternalPageModel");
        case "parseStructure":
          return new BoundMethod(this, "parseStructure");
        case "getAdditionalContentUrl":
          return new BoundMethod(this, "getAdditionalContentUrl");
        case "pageNameByIndex":
          return new BoundMethod(this, "pageNameByIndex");
        case "m_page_hires_overlay_description":
          return this.m_page_hires_overlay_description;
        case "getSearchUrl":
          return new BoundMethod(this, "getSearchUrl");
        case "_reader":
          return this._reader;
        case "_tocUri":
          return this._tocUri;
        case "setupButtonOverlay":
          return new BoundMethod(this, "setupButtonOverlay");
        case "CATALOG_PREFERENCE_NONE":
          return this.CATALOG_PREFERENCE_NONE;
        case "CATALOG_PREFERENCE_PDF":
          return this.CATALOG_PREFERENCE_PDF;
        case "_baseUrl":
          return this._baseUrl;
        case "_pageHeight":
          return this._pageHeight;
        case "pageIndexByName":
          return new BoundMethod(this, "pageIndexByName");
        case "_minPageWidth":
          return this._minPageWidth;
      }
    return super.getProperty(name, getset, valueOverride, force);
  }

  /**
   * Reference fields are cast, so a value of the wrong type throws ClassCastException, and the
   * boolean fields require a Boolean; string fields go through ValueConverter.asString.
   */
  @Override
  public final Object setProperty(final String name, final Object val, final boolean force)
  {
    if (name != null)
      switch (name)
      {
        case "_reader":
          return this._reader = (StringReader) val;
        case "_pageIdToNameCache":
          return this._pageIdToNameCache = (AdditionalData) val;
        case "_dictionary":
          return this._dictionary = (AdditionalData) val;
        case "_baseUrl":
          this._baseUrl = ValueConverter.asString(val);
          return val;
        case "_error":
          this._error = ValueConverter.toBool((Boolean) val);
          return val;
        case "_bkboModeDetected":
          this._bkboModeDetected = ValueConverter.toBool((Boolean) val);
          return val;

        case "_tocUri":
          this._tocUri = ValueConverter.asString(val);
          return val;
        case "_pages":
          return this._pages = (PageModel[]) val;

        case "_externalPageModel":
          return this._externalPageModel = (PageArray) val;

        case "detailLevelCount":
          this.detailLevelCount = ValueConverter.toInt(val);
          return val;
        case "_pageWidth":
          this._pageWidth = ValueConverter.toDouble(val);
          return val;
        case "_pageHeight":
          this._pageHeight = ValueConverter.toDouble(val);
          return val;
        case "_minPageHeight":
          this._minPageHeight = ValueConverter.toInt(val);
          return val;
        case "_minPageWidth":
          this._minPageWidth = ValueConverter.toInt(val);
          return val;

        case "_scaleFactor":
          this._scaleFactor = ValueConverter.toDouble(val);
          return val;

        case "_mapScaleFactor":
          this._mapScaleFactor = ValueConverter.toDouble(val);
          return val;

        case "m_page_overlay_descriptions":
          return this.m_page_overlay_descriptions = (ImageDescription[]) val;
        case "m_page_hires_overlay_description":
          return this.m_page_hires_overlay_description = (ImageDescription) val;
        case "m_page_image_descriptions":
          return this.m_page_image_descriptions = (ImageDescription[]) val;

        case "_catalog_preference":
          this._catalog_preference = ValueConverter.toInt(val);
          return val;
        case "CATALOG_PREFERENCE_RASTER":
          this.CATALOG_PREFERENCE_RASTER = ValueConverter.toInt(val);
          return val;
        case "CATALOG_PREFERENCE_PDF":
          this.CATALOG_PREFERENCE_PDF = ValueConverter.toInt(val);
          return val;
        case "CATALOG_PREFERENCE_LARGE":
          this.CATALOG_PREFERENCE_LARGE = ValueConverter.toInt(val);
          return val;
        case "CATALOG_PREFERENCE_NONE":
          this.CATALOG_PREFERENCE_NONE = ValueConverter.toInt(val);
          return val;

        case "map_url":
          this.map_url = ValueConverter.asString(val);
          return val;
        case "additional_page_xml_path":
          this.additional_page_xml_path = ValueConverter.asString(val);
          return val;
        case "article_map_url":
          this.article_map_url = ValueConverter.asString(val);
          return val;
        case "article_summary_url":
          this.article_summary_url = ValueConverter.asString(val);
          return val;
        case "article_summary_json_url":
          this.article_summary_json_url = ValueConverter.asString(val);
          return val;
      }

    return super.setProperty(name, val, force);
  }

  /**
   * Converts each argument with ValueConverter or a cast and indexes args directly, so the array
   * must hold as many values as the method takes. Calls without a result clear fallback and return
   * null; names without a case reach BaseModel.
   */
  @Override
  public final Object invokeMethod(final String name, final Object[] args)
  {
    boolean fallback = true;

    if (name != null)
      switch (name)
      {
        case "load":
          this.load(ValueConverter.asString(args[0]));
          fallback = false;
          break;
        case "parseXml":
          return this.parseXml(ValueConverter.asString(args[0]), (Vector2D) args[1]);
        case "pageNumberByIndex":
          return this.pageNumberByIndex(ValueConverter.toInt(args[0]));
        case "pageNameByIndex":
          return this.pageNameByIndex(ValueConverter.toInt(args[0]));
        case "pageCount":
          return this.pageCount();
        case "pageIdByName":
          return this.pageIdByName(ValueConverter.asString(args[0]));
        case "parse":
          return this.parse((Vector2D) args[0]);

        case "hasError":
          return this.hasError();

        case "page":
          return this.page(ValueConverter.toInt(args[0]));
        case "makeUrl":
          return this.makeUrl(ValueConverter.asString(args[0]), ValueConverter.asString(args[1]));

        // Several names answer straight from fields or the dictionary without a Java method of
        // their own; getSearchUrl reads the "search_url" entry.
        case "getSearchUrl":
          return ValueConverter.asString(this._dictionary.get("search_url"));
        case "getSearchHighlightUrl":
          return this.getSearchHighlightUrl();
        case "getTocUri":
          return this._tocUri;
        case "getMapUrl":
          return this.getMapUrl(ValueConverter.asString(args[0]));
        case "getArticleMapUrl":
          return this.getArticleMapUrl(ValueConverter.asString(args[0]));
        case "getArticleSummaryUrl":
          return this.article_summary_url;
        case "getArticleSummaryUrlJson":
          return this.article_summary_json_url;

        case "getAditionalPageXmlPath":
          return this.additional_page_xml_path;

        case "getCTATypeAdd2Cart":
          return this.getCTATypeAdd2Cart();

        case "parseStructure":
          return this.parseStructure((XmlNode) args[0], (Vector2D) args[1]);
        case "parseDictionary":
          this.parseDictionary((XmlNode) args[0]);
          fallback = false;
          break;

        case "parseMapping":
          return this.parsePageRanges((XmlNode) args[0]);
        case "parseArticle":
          return this.parseArticle((XmlNode) args[0]);

        case "savePageIndex":
          return this.savePageIndex(ValueConverter.toInt(args[0]));

        case "available":
          return this.available();
        case "pageIndexByPageId":
          return this.pageIndexByPageId(ValueConverter.asString(args[0]));
        case "pageIndexByName":
          return this.pageIndexByName(ValueConverter.asString(args[0]));

        case "pageNameById":
          return this.pageNameById(ValueConverter.asString(args[0]));

        case "pageImageDescriptions":
          return this.m_page_image_descriptions;

        case "pageOverlayImageDescriptions":
          return this.m_page_overlay_descriptions;

        case "getMapScale":
          return this._mapScaleFactor;

        case "getExternalPageModel":
          return this._externalPageModel;

        case "getExternalPageById":
          return this.getExternalPageById(ValueConverter.asString(args[0]));

        case "getAdditionalContentUrl":
          return this.getAdditionalContentUrl();

        case "isTocEnabled":
          return this.isTocEnabled();

        case "minPageWidth":
          return (double) this._minPageWidth;
        case "minPageHeight":
          return (double) this._minPageHeight;
        case "maxPageWidth":
          return this._pageWidth;
        case "maxPageHeight":
          return this._pageHeight;

        case "isReaderTimedOut":
          return this.isReaderTimedOut();
        case "isAuthError":
          return this.isAuthError();
        case "isHttpError":
          return this.isHttpError();

        case "shutdown":
          // shutdown maps to releaseResources and expects a GL as its first argument.
          this.releaseResources((GL) args[0]);
          fallback = false;
          break;
        case "setScaleFactor":
          this._scaleFactor = ValueConverter.toDouble(args[0]);
          fallback = false;
          break;
        case "setupButtonOverlay":
          // Rebuilds the overlays from the current detailLevelCount and dictionary.
          this.buildOverlays();
          fallback = false;
          break;
        case "set__bkboModeDetected":
          // Returns the new value, unlike the other setters here, which return null.
          return this._bkboModeDetected = ValueConverter.toBool((Boolean) args[0]);

      }

    // fallback stays true only when the name is null or matched no case that set it to false.
    if (fallback)
      return super.invokeMethod(name, args);

    else
      return null;
  }
}
