/*
 * Loads the clickable areas of one catalog page from up to three XML sources in sequence: the page
 * map, an optional additional page XML keyed by add-to-cart article numbers, and an optional
 * article map. load() starts the first download, and the caller then polls available() and calls
 * parse(), which handles one stage per call and starts the next download by replacing the shared
 * _reader. Parsed areas build up in mapAreas, which each map parse grows and appends to.
 * Completion and failure are read through isDone() and hasError(), and the overridden property
 * hooks expose fields and methods by name.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;

/**
 * Extends BaseModel so its fields and methods can also be reached by string key through the
 * overridden setProperty, getProperty and invokeMethod hooks.
 */
public final class MapModel extends BaseModel
{
	/**
	 * Resolves the page id up front; a page index that CatalogModel cannot map to a number leaves
	 * the model finished and failed before load() is ever called.
	 */
	public MapModel(CatalogModel catalogModel, int pageIndex) {
		// The do/while(false) block lets the null-page branch break out before _error and _done
		// are reset to false.
		do
		{
			_catalogModel = catalogModel;
			_pageId = _catalogModel.pageNumberByIndex( pageIndex );
			_loadingAdditionalData = false;
			_loadingArticleMapData = false;
			// Starts as true so that an error found before load() is reported at once by
			// hasError(), which holds errors back only while an article map is still pending.
			_articleMapDone = true;
			if(_pageId == null)
			{
				_error = true;
				_done = true;
				break;
			}
			_error = false;
			_done = false;
		}
		while(false);
	}
	
	/**
	 * Grows with each map parse: default map areas first, then article map areas appended after
	 * them. Slots reserved for templates that are never created stay null.
	 */
	public MapArea[] mapAreas;
	
	/**
	 * Set by load() only when the page has a separate article map; null means parse() ends after
	 * the default map and additional data stages.
	 */
	private String _articleMapUrl;
	/**
	 * False only between load() finding a separate article map and parse() handling it;
	 * _handleParseDefaultMap and hasError copy it into _error so failures wait until then.
	 */
	private boolean _articleMapDone;
	/**
	 * Stage flags for parse(): with both false the next parse() treats the reader's text as the
	 * default map; at most one is set at a time.
	 */
	private boolean _loadingArticleMapData;
	private boolean _loadingAdditionalData;
	private boolean _done;
	private boolean _error;
	/**
	 * Shared by all three stages; each setup method replaces it, so available() and parse() always
	 * act on the most recent download.
	 */
	private StringReader _reader;
	private String _pageId;
	private CatalogModel _catalogModel;
	/**
	 * Starts the additional page XML download and marks the stage so the next parse() routes the
	 * text to parseAdditionalPageXml.
	 */
	private void _setupAdditionalDataLoading(String url) {
		_loadingAdditionalData = true;
		// A configuration switch picks between a POST and a plain load for this request only; the
		// other downloads always use loadString.
		if(Application.getConfig().getForcePostOnAdditionalPageXml() == true)
		{
			_reader = FileLoaderFactory.create().loadStringAsPost(url, 1);
		}
		else
		{
			_reader = FileLoaderFactory.create().loadString(url, 1);
		}
	}
	/**
	 * Starts the article map download; the next parse() that finds data available feeds it to
	 * parseArticleXml.
	 */
	private void _setupArticleMapLoading(String url) {
		_loadingArticleMapData = true;
		_reader = FileLoaderFactory.create().loadString(url, 1);
	}
	/**
	 * Returns null on success or when the root has no area children, otherwise a short error
	 * message; only the node-type checks throw. Each area child is matched against the existing
	 * link areas by article number.
	 */
	private String parseAdditionalPageXml(String xml) {
		do
		{
			if(xml == null)
			{
				return "error loading additional xml";
			}
			XmlNode xmlDocument3 = null;
			XmlNode xmlDocument4 = null;
			XmlNode xmlDocument2 = null;
			XmlNode xmlDocument = null;
			try
			{
				xmlDocument3 = XmlNode.parse(xml);
			}
			catch(Throwable th)
			{
				ValueObject error = ErrorFactory.errors.fromThrowable(th);
				return "additional xml parse error: " + XmlUtil.stringOf(error.getValue());
			}
			if(xmlDocument3 == null)
			{
				return "additional xml parse error";
			}
			if(xmlDocument3.getRootElement() == null)
			{
				return "additional xml empty";
			}
			xmlDocument4 = xmlDocument3;
			xmlDocument2 = xmlDocument4.getRootElement();
			xmlDocument = xmlDocument2;
			// The parsed root must be a document or element node; anything else throws a
			// RuntimeException built by ErrorFactory rather than returning a message.
			if(!((xmlDocument.nodeType == XmlNode.DOCUMENT_NODE) || (xmlDocument.nodeType == XmlNode.ELEMENT_NODE)))
			{
				throw((java.lang.RuntimeException) ErrorFactory.errors.toThrowable(("Invalid nodeType " + XmlUtil.nodeTypeName(xmlDocument.nodeType))));
			}
			String rootNodeName = "";
			if(xmlDocument.nodeType == XmlNode.DOCUMENT_NODE)
			{
				rootNodeName = "Document";
			}
			else if(xmlDocument.nodeType == XmlNode.ELEMENT_NODE)
			{
				rootNodeName = xmlDocument.nodeName;
			}
			else
			{
				throw((java.lang.RuntimeException) ErrorFactory.errors.toThrowable(("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(xmlDocument.nodeType))));
			}
			// A root element with another name, for example page, is rejected with a message
			// instead of being parsed.
			if(ValueConverter.equals(rootNodeName, "additional_page") == false)
			{
				return "additional_page node error";
			}
			// An additional_page root with no area children counts as success with nothing to
			// merge.
			if(XmlQuery.exists(xmlDocument2, "area") == false)
			{
				break;
			}
			{
				int tmp$i1$fi6 = 0;
				PropertyWriter tmp$children$fi5 = XmlUtil.getChildElements(xmlDocument2, "area");
				// The index is advanced before the child is handled, so each area child is visited
				// exactly once in document order.
				while(tmp$i1$fi6 < tmp$children$fi5.size)
				{
					XmlNode tmp$child$fi7 = (XmlNode) (tmp$children$fi5.get( tmp$i1$fi6));
					tmp$i1$fi6++;
					{
						parseAdditionalAreaData(tmp$child$fi7);
					}
				}
			}
		}
		while(false);
		return null;
	}
	/**
	 * Parses the default page map; returns null on success, including a page with neither area nor
	 * elements children, and a message describing the first failed check otherwise.
	 */
	private String parseMapXml(String xml) {
		do
		{
			if(xml == null)
			{
				return "error loading map.xml";
			}
			XmlNode xmlDocument7 = null;
			XmlNode xmlDocument8 = null;
			XmlNode xmlDocument6 = null;
			XmlNode xmlDocument5 = null;
			try
			{
				xmlDocument7 = XmlNode.parse(xml);
			}
			catch(Throwable th)
			{
				ValueObject error = ErrorFactory.errors.fromThrowable(th);
				return "map.xml parse error: " + XmlUtil.stringOf(error.getValue());
			}
			if(xmlDocument7 == null)
			{
				return "map.xml parse error";
			}
			if(xmlDocument7.getRootElement() == null)
			{
				return "map.xml empty";
			}
			xmlDocument8 = xmlDocument7;
			xmlDocument6 = xmlDocument8.getRootElement();
			xmlDocument5 = xmlDocument6;
			if(!((xmlDocument5.nodeType == XmlNode.DOCUMENT_NODE) || (xmlDocument5.nodeType == XmlNode.ELEMENT_NODE)))
			{
				throw((java.lang.RuntimeException) ErrorFactory.errors.toThrowable(("Invalid nodeType " + XmlUtil.nodeTypeName(xmlDocument5.nodeType))));
			}
			String rootNodeName = "";
			if(xmlDocument5.nodeType == XmlNode.DOCUMENT_NODE)
			{
				rootNodeName = "Document";
			}
			else if(xmlDocument5.nodeType == XmlNode.ELEMENT_NODE)
			{
				rootNodeName = xmlDocument5.nodeName;
			}
			else
			{
				throw((java.lang.RuntimeException) ErrorFactory.errors.toThrowable(("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(xmlDocument5.nodeType))));
			}
			if(ValueConverter.equals(rootNodeName, "page") == false)
			{
				return "page node error";
			}
			// An empty page leaves mapAreas untouched, so it stays null if nothing was parsed
			// before.
			if(mapIsEmpty(xmlDocument6) == true)
			{
				break;
			}
			int index = 0;
			// initOrUpdateMapAreas must run first: it sizes or grows the array and returns the
			// first free slot, which the two adders then fill in turn.
			index = initOrUpdateMapAreas(xmlDocument6);
			{
				// Link areas come before template areas, so the template adder starts at the index
				// the link adder returns.
				index = addLinkAreasFromXml(xmlDocument6, index);
			}
			{
				index = addTemplateAreasFromXml(xmlDocument6, index);
			}
		}
		while(false);
		return null;
	}
	/**
	 * Same checks as parseMapXml, but area children become ArticleLinkArea objects, appended after
	 * the areas already parsed from the default map.
	 */
	private String parseArticleXml(String xml) {
		do
		{
			if(xml == null)
			{
				return "error loading articlemap.xml";
			}
			XmlNode xmlDocument11 = null;
			XmlNode xmlDocument12 = null;
			XmlNode xmlDocument10 = null;
			XmlNode xmlDocument9 = null;
			try
			{
				xmlDocument11 = XmlNode.parse(xml);
			}
			catch(Throwable th)
			{
				ValueObject error = ErrorFactory.errors.fromThrowable(th);
				return "articlemap.xml parse error: " + XmlUtil.stringOf(error.getValue());
			}
			if(xmlDocument11 == null)
			{
				return "articlemap.xml parse error";
			}
			if(xmlDocument11.getRootElement() == null)
			{
				return "articlemap.xml empty";
			}
			xmlDocument12 = xmlDocument11;
			xmlDocument10 = xmlDocument12.getRootElement();
			xmlDocument9 = xmlDocument10;
			if(!((xmlDocument9.nodeType == XmlNode.DOCUMENT_NODE) || (xmlDocument9.nodeType == XmlNode.ELEMENT_NODE)))
			{
				throw((java.lang.RuntimeException) ErrorFactory.errors.toThrowable(("Invalid nodeType " + XmlUtil.nodeTypeName(xmlDocument9.nodeType))));
			}
			String rootNodeName = "";
			if(xmlDocument9.nodeType == XmlNode.DOCUMENT_NODE)
			{
				rootNodeName = "Document";
			}
			else if(xmlDocument9.nodeType == XmlNode.ELEMENT_NODE)
			{
				rootNodeName = xmlDocument9.nodeName;
			}
			else
			{
				throw((java.lang.RuntimeException) ErrorFactory.errors.toThrowable(("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(xmlDocument9.nodeType))));
			}
			if(ValueConverter.equals(rootNodeName, "page") == false)
			{
				return "page node error";
			}
			if(mapIsEmpty(xmlDocument10) == true)
			{
				break;
			}
			int index = 0;
			// Because mapAreas already holds the default map areas here, the returned offset
			// equals their count and the article areas are written after them.
			index = initOrUpdateMapAreas(xmlDocument10);
			{
				index = addArticleLinkAreasFromXml(xmlDocument10, index);
			}
			{
				index = addTemplateAreasFromXml(xmlDocument10, index);
			}
		}
		while(false);
		return null;
	}
	/**
	 * Writes one LinkArea per area child starting at offset and returns the next free index; the
	 * array must already have room, as reserved by initOrUpdateMapAreas.
	 */
	private int addLinkAreasFromXml(XmlNode xmlDocument, int offset) {
		int index = offset;
		{
			int tmp$i1$fi13 = 0;
			PropertyWriter tmp$children$fi12 = XmlUtil.getChildElements(xmlDocument, "area");
			while(tmp$i1$fi13 < tmp$children$fi12.size)
			{
				XmlNode tmp$child$fi14 = (XmlNode) (tmp$children$fi12.get( tmp$i1$fi13));
				tmp$i1$fi13++;
				{
					LinkArea area = parseArea(tmp$child$fi14);
					// Areas that fail validation are still stored; they are only flagged invalid
					// by parseArea and skipped later through isValid().
					this.mapAreas[index] = area;
					index++;
				}
			}
		}
		return index;
	}
	/**
	 * Adds a TemplateArea for each template under the elements child and returns the next free
	 * index; with no elements child the offset comes back unchanged.
	 */
	private int addTemplateAreasFromXml(XmlNode xmlDocument, int offset) {
		int index = offset;
		if(XmlQuery.exists(xmlDocument, "elements") == false)
		{
		}
		else
		{
			XmlNode elements = null;
			elements = XmlUtil.getChildElement(xmlDocument, "elements");
			{
				int tmp$i1$fi19 = 0;
				PropertyWriter tmp$children$fi18 = XmlUtil.getChildElements(elements, "template");
				while(tmp$i1$fi19 < tmp$children$fi18.size)
				{
					XmlNode tmp$child$fi20 = (XmlNode) (tmp$children$fi18.get( tmp$i1$fi19));
					tmp$i1$fi19++;
					{
						TemplateArea tmp$item = TemplateArea.create(_catalogModel, tmp$child$fi20);
						// TemplateArea.create may return null; the index moves only for created
						// items, so a null leaves the slot empty for the next template.
						if(tmp$item != null)
						{
							this.mapAreas[index] = tmp$item;
							index++;
						}
					}
				}
			}
		}
		return index;
	}
	/**
	 * Parses the default map text from the reader and returns whether it succeeded; failures are
	 * logged, not thrown.
	 */
	private boolean _handleParseDefaultMap() {
		String error = parseMapXml(_reader.getString());
		// The reader is cleared whether or not parsing succeeded, before the next stage may
		// replace it.
		_reader.clear();
		if(!(error == null))
		{
			Log.warn("MapModel", ("map parsing failed " + error));
			// The error is recorded only when no article map is pending; otherwise parse() still
			// goes on to load the article map.
			_error = _articleMapDone;
			return false;
		}
		return true;
	}
	/**
	 * Builds the additional page XML URL, or returns null when there are no valid add2cart link
	 * areas, no configured path, no [id_list] marker or no id list.
	 */
	private String _fetchAdditionalUrl() {
		String result = null;
		String url = null;
		if(_hasArtnoAreas() == true)
		{
			url = _catalogModel.additional_page_xml_path;
			if(!(url == null))
			{
				// The marker is accepted only when StringUtil.indexOf reports a position greater
				// than zero.
				if(StringUtil.indexOf(url, "[id_list]", null) > 0)
				{
					String artno = _getArtnoIdList();
					if(!(artno == null))
					{
						url = BaseModel.replace(url, "[id_list]", artno);
						// After the marker is replaced by the id list, the configuration may
						// insert further markers before the URL is used.
						result = Application.getConfig().insertAdditionalPageXmlMarkers(url);
					}
					else
					{
						Log.warn("MapModel", "unexpected empty artno idlist from map");
					}
				}
				else
				{
					Log.warn("MapModel", ("unable to use additional url (id_list marker missing): " + url));
				}
			}
		}
		return result;
	}
	/**
	 * Joins the article numbers of every valid LinkArea whose click behaviour is add2cart, using
	 * the configured separator; returns null when none match. With artNr values 100 and 200 and a
	 * separator of a comma, the result is 100,200.
	 */
	private String _getArtnoIdList() {
		String result = null;
		{
			if(!(mapAreas == null))
			{
				{
					MapArea[] tmp$array$fi25 = mapAreas;
					int tmp$i0$fi24 = 0;
					while(tmp$i0$fi24 < tmp$array$fi25.length)
					{
						MapArea area = tmp$array$fi25[ tmp$i0$fi24 ];
						tmp$i0$fi24++;
						{
							if(area.isValid() == true && XmlUtil.isInstance((Object) area, (LinkArea.class)) == true)
							{
								LinkArea tmp$dynvar$fi28 = (LinkArea) area;
								LinkArea linkArea = tmp$dynvar$fi28;
								if(ValueConverter.equals(linkArea.clickBehaviour , "add2cart") == true)
								{
									// The first match starts the string, so the list never begins
									// with a separator.
									if(result == null)
									{
										result = "" + linkArea.artNr;
									}
									else
									{
										result += Application.getConfig().getArtnoIdListSeparator() + linkArea.artNr;
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	/**
	 * Returns true as soon as one valid LinkArea with click behaviour add2cart is found; false
	 * when mapAreas is null or none match.
	 */
	private boolean _hasArtnoAreas() {
		boolean result = false;
		do
		{
			if(mapAreas == null)
			{
				break;
			}
			{
				MapArea[] tmp$array$fi30 = mapAreas;
				int tmp$i0$fi29 = 0;
				while(tmp$i0$fi29 < tmp$array$fi30.length)
				{
					MapArea area = tmp$array$fi30[ tmp$i0$fi29 ];
					tmp$i0$fi29++;
					{
						if(area.isValid() == true && XmlUtil.isInstance((Object) area, (LinkArea.class)) == true && ValueConverter.equals(((LinkArea) area).clickBehaviour, "add2cart") == true)
						{
							return true;
						}
					}
				}
			}
		}
		while(false);
		return result;
	}
	/**
	 * Marks link areas for highlighting when their article number appears in the configured list
	 * of extra numbers. It runs when the default map is parsed, so only areas present at that
	 * point are examined.
	 */
	private void addAdditionalArticleNumbersToMap() {
		do
		{
			if(mapAreas == null)
			{
				break;
			}
			{
				String numbers = Application.getConfig().getAdditionalArticleNumbersToHighlight();
				if(numbers == null || numbers.length() <= 0)
				{
					break;
				}
				{
					int tmp$i1$fi35 = 0;
					// The configured list is split on the same separator used for id lists, so
					// both settings share one format.
					PropertyWriter tmp$children$fi34 = StringUtil.split(numbers, Application.getConfig().getArtnoIdListSeparator());
					while(tmp$i1$fi35 < tmp$children$fi34.size)
					{
						String tmp$child$fi36 = (String) (tmp$children$fi34.get( tmp$i1$fi35));
						tmp$i1$fi35++;
						{
							String number = tmp$child$fi36;
							// Empty entries, such as those produced by two separators in a row,
							// are skipped so they cannot match an area with an empty article
							// number.
							if(!(number.length() > 0))
							{
							}
							else
							{
								{
									MapArea[] tmp$array$fi38 = mapAreas;
									int tmp$i3$fi37 = 0;
									while(tmp$i3$fi37 < tmp$array$fi38.length)
									{
										MapArea area = tmp$array$fi38[ tmp$i3$fi37];
										tmp$i3$fi37++;
										{
											if(area == null || !(area.isValid() == true) || !(XmlUtil.isInstance((Object) area, (LinkArea.class)) == true) || !(ValueConverter.equals(((LinkArea) area).artNr, number) == true))
											{
											}
											else
											{
												{
													// Every matching area is filled, so one number
													// listed once can highlight several areas sharing
													// it.
													area.setFillRect(true);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		while(false);
	}
	/**
	 * Same slot filling as addLinkAreasFromXml, but each area child becomes an ArticleLinkArea;
	 * returns the next free index.
	 */
	private int addArticleLinkAreasFromXml(XmlNode xmlDocument, int offset) {
		int index = offset;
		{
			int tmp$i1$fi40 = 0;
			PropertyWriter tmp$children$fi39 = XmlUtil.getChildElements(xmlDocument, "area");
			while(tmp$i1$fi40 < tmp$children$fi39.size)
			{
				XmlNode tmp$child$fi41 = (XmlNode) (tmp$children$fi39.get( tmp$i1$fi40));
				tmp$i1$fi40++;
				{
					ArticleLinkArea area = ArticleLinkArea.fromXml(tmp$child$fi41);
					this.mapAreas[index] = area;
					index++;
				}
			}
		}
		return index;
	}
	/**
	 * Copies the child data of one additional area element into every valid LinkArea whose artNr
	 * equals the element's id attribute. Through parse() mapAreas is set here, because the
	 * additional URL is only built when add2cart areas exist.
	 */
	private void parseAdditionalAreaData(XmlNode xmlDocument) {
		String artNr = null;
		{
			if(XmlUtil.hasAttribute(xmlDocument, "id") == true)
			{
				artNr = XmlUtil.getAttribute(xmlDocument, "id");
			}
			if(artNr == null)
			{
				Log.warn("MapModel", "invalid additional area data - no id");
			}
			else
			{
				{
					// An area without an id is logged and ignored; with an id, all matching link
					// areas receive the same data, not just the first.
					MapArea[] tmp$array$fi42 = mapAreas;
					int tmp$i0$fi43 = 0;
					while(tmp$i0$fi43 < tmp$array$fi42.length)
					{
						MapArea area = tmp$array$fi42[ tmp$i0$fi43 ];
						tmp$i0$fi43++;
						{
							if(!(area.isValid() == true && XmlUtil.isInstance((Object) area, (LinkArea.class)) == true ))
							{
							}
							else
							{
								LinkArea tmp$dynvar$fi45 = (LinkArea) area;
								{
									LinkArea linkArea = tmp$dynvar$fi45;
									if(!(ValueConverter.equals(linkArea.artNr, artNr) == true))
									{
									}
									else
									{
										// Children are iterated through reflective hasNext and
										// next calls on the node's iterator; a child that is
										// neither an element nor a document throws.
										Object list = xmlDocument.iterator();
										while(ValueConverter.asBoolean((Boolean) (ValueConverter.invoke( list, "hasNext", null)) ) == true)
										{
											XmlNode node = (XmlNode) (ValueConverter.invoke( list, "next", null));
											String nodeName = "";
											if(node.nodeType == XmlNode.DOCUMENT_NODE)
											{
												nodeName = "Document";
											}
											else if(node.nodeType == XmlNode.ELEMENT_NODE)
											{
												nodeName = node.nodeName;
											}
											else
											{
												throw((java.lang.RuntimeException) ErrorFactory.errors.toThrowable(("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(node.nodeType))));
											}
											String value = null;
											// A value attribute wins over text content; for
											// example a child written as price with value 9.99
											// stores 9.99 under price.
											if(XmlUtil.hasAttribute(node, "value"))
											{
												value = XmlUtil.getAttribute(node, "value");
											}
											else
											{
												// If the text cannot be read, the value stays null
												// and the entry is still added.
												try
												{
													value = XmlUtil.getOnlyText(node);
												}
												catch(Throwable th)
												{
												}
											}
											linkArea.addAdditionalData(nodeName, value);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * A map counts as empty when it is null or has neither area nor elements children; templates
	 * inside elements are not checked here.
	 */
	private static boolean mapIsEmpty(XmlNode mapDoc) {
		if(mapDoc == null)
		{
			return true;
		}
		return ((XmlQuery.exists(mapDoc, "area") == false) && (XmlQuery.exists(mapDoc, "elements") == false));
	}
	/**
	 * Counts the areas a map will add, namely every area child plus each template that has its
	 * required fields and is visible now, then allocates or grows mapAreas. Returns the old length
	 * as the first index to write. With 3 existing areas, 2 area children and 1 visible template,
	 * the array grows to 6 and 3 is returned.
	 */
	private int initOrUpdateMapAreas(XmlNode mapDoc) {
		int count = XmlUtil.getChildElements(mapDoc, "area").size;
		if(XmlQuery.exists(mapDoc, "elements") == true)
		{
			PropertyWriter templateNodes = XmlUtil.getChildElements(XmlUtil.getChildElement(mapDoc, "elements"), "template");
			{
				int tmp$i1$fi50 = 0;
				PropertyWriter tmp$children$fi49 = templateNodes;
				while(tmp$i1$fi50 < tmp$children$fi49.size)
				{
					XmlNode tmp$child$fi51 = (XmlNode) (tmp$children$fi49.get( tmp$i1$fi50));
					tmp$i1$fi50++;
					{
						// Only templates passing both checks reserve a slot, so the count can
						// differ from the number of template children.
						if(TemplateArea.hasRequiredFields(tmp$child$fi51) && TemplateArea.isVisibleNow(tmp$child$fi51))
						{
							count++;
						}
					}
				}
			}
		}
		int offset = 0;
		// The first map allocates a fresh array and writes from index 0.
		if(this.mapAreas == null)
		{
			this.mapAreas = new MapArea[ count];
			offset = 0;
		}
		else
		{
			// Later maps copy the old entries into a larger array so earlier areas keep their
			// positions and new ones follow them.
			offset = this.mapAreas.length;
			{
				MapArea[] oldAreas = this.mapAreas;
				this.mapAreas = new MapArea[ oldAreas.length + count];
				int i = 0;
				i = 0;
				while(i < oldAreas.length)
				{
					this.mapAreas[ i ] = oldAreas[ i];
					i += 1;
				}
			}
		}
		return offset;
	}
	/**
	 * Builds one LinkArea from an area element: shape and coordinates from attributes, known child
	 * elements into dedicated fields, and any other child into additional data.
	 */
	private static LinkArea parseArea(XmlNode xmlDocument) {
		LinkArea result = null;
		{
			result = new LinkArea();
			// The shape defaults to rect when the element has no type attribute.
			String shapeType = "rect";
			if(XmlUtil.hasAttribute(xmlDocument, "type"))
			{
				shapeType = XmlUtil.getAttribute(xmlDocument, "type");
			}
			if(XmlUtil.hasAttribute(xmlDocument, "coords"))
			{
				result.setCoords(XmlUtil.getAttribute(xmlDocument, "coords"), shapeType);
			}
			if(XmlUtil.hasAttribute(xmlDocument, "id"))
			{
				result.id = XmlUtil.getAttribute(xmlDocument, "id");
			}
			Object list = xmlDocument.iterator();
			while(ValueConverter.asBoolean((Boolean) (ValueConverter.invoke( list, "hasNext", null)) ) == true)
			{
				XmlNode node = (XmlNode) (ValueConverter.invoke( list, "next", null));
				String nodeName = "";
				if(node.nodeType == XmlNode.DOCUMENT_NODE)
				{
					nodeName = "Document";
				}
				else if(node.nodeType == XmlNode.ELEMENT_NODE)
				{
					nodeName = node.nodeName;
				}
				else
				{
					throw((java.lang.RuntimeException) ErrorFactory.errors.toThrowable(("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(node.nodeType))));
				}
				// Child names are lowercased only for matching the known names, so for example
				// Click_Behaviour is still treated as click_behaviour.
				nodeName = nodeName.toLowerCase();
				if(ValueConverter.equals(nodeName, "click_behaviour") == true)
				{
					if(XmlUtil.hasAttribute(node, "id"))
					{
						result.setClickBehaviour(XmlUtil.getAttribute(node, "id"));
					}
				}
				else if(ValueConverter.equals(nodeName, "highlight_behaviour") == true)
				{
					if(XmlUtil.hasAttribute(node, "id"))
					{
						result.setHighlightBehaviour(XmlUtil.getAttribute(node, "id"));
					}
				}
				else if(ValueConverter.equals(nodeName, "url") == true)
				{
					if(XmlUtil.hasAttribute(node, "value"))
					{
						result.url = XmlUtil.getAttribute(node, "value");
					}
				}
				else if(ValueConverter.equals(nodeName, "page") == true)
				{
					if(XmlUtil.hasAttribute(node, "value"))
					{
						result.page = XmlUtil.getAttribute(node, "value");
					}
				}
				else if(ValueConverter.equals(nodeName, "art_nr") == true)
				{
					if(XmlUtil.hasAttribute(node, "value"))
					{
						result.artNr = XmlUtil.getAttribute(node, "value");
					}
				}
				else if(ValueConverter.equals(nodeName, "visiblefrom") == true)
				{
					if(XmlUtil.hasAttribute(node, "value") == true)
					{
						result.setVisibleFrom(XmlUtil.getAttribute(node, "value"));
					}
				}
				else if(ValueConverter.equals(nodeName, "visibleto") == true)
				{
					if(XmlUtil.hasAttribute(node, "value") == true)
					{
						result.setVisibleTo(XmlUtil.getAttribute(node, "value"));
					}
				}
				else
				{
					// The additional data key is taken again from the node, so unknown children
					// keep their original letter case.
					String key = "";
					if(node.nodeType == XmlNode.DOCUMENT_NODE)
					{
						key = "Document";
					}
					else if(node.nodeType == XmlNode.ELEMENT_NODE)
					{
						key = node.nodeName;
					}
					else
					{
						throw((java.lang.RuntimeException) ErrorFactory.errors.toThrowable(("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(node.nodeType))));
					}
					String value = null;
					if(XmlUtil.hasAttribute(node, "value"))
					{
						value = XmlUtil.getAttribute(node, "value");
					}
					else
					{
						try
						{
							value = XmlUtil.getOnlyText(node);
						}
						catch(Throwable th)
						{
						}
					}
					result.addAdditionalData(key, value);
				}
			}
			// checkValid returns null when the link is usable; any message is logged and the area
			// is marked invalid but still returned.
			String valid = result.checkValid();
			if(!(valid == null))
			{
				Log.warn("MapModel", ("Link invalid: " + valid));
				result.valid = false;
			}
		}
		return result;
	}
	/**
	 * Starts downloading the default map and decides whether a separate article map must follow;
	 * does nothing if the constructor already failed.
	 */
	public void load() {
		do
		{
			if(_error)
			{
				break;
			}
			String url = _catalogModel.getMapUrl( _pageId);
			_reader = FileLoaderFactory.create().loadString(url, 1);
			String articleMapUrl = _catalogModel.getArticleMapUrl( _pageId);
			// An article map URL equal to the page id plus .xml, for example 12.xml for page 12,
			// counts as no separate article map.
			if(articleMapUrl == null || ValueConverter.equals(articleMapUrl, _pageId + ".xml") == true)
			{
				_articleMapDone = true;
			}
			else
			{
				_articleMapUrl = articleMapUrl;
				_articleMapDone = false;
			}
		}
		while(false);
	}
	
	/**
	 * Reports done either when the stages are finished or when hasError() reports a failure;
	 * calling it can update the error flags as a side effect.
	 */
	public boolean isDone() {
		if(!_done)
		{
			return hasError();
		}
		return true;
	}
	
	/**
	 * Returns the number of slots in mapAreas, including invalid areas and empty slots, and 0
	 * until loading has finished without error.
	 */
	private int linksCount() {
		int result = 0;
		if(isDone() == true && hasError() == false && !(mapAreas == null))
		{
			result = mapAreas.length;
		}
		return result;
	}
	
	/**
	 * Counts only valid LinkArea entries, and 0 until loading has finished without error.
	 */
	private int linkAreaCount() {
		int result = 0;
		if(isDone() == true && hasError() == false && !(mapAreas == null))
		{
			{
				MapArea[] tmp$array$fi54 = mapAreas;
				int tmp$i0$fi53 = 0;
				while(tmp$i0$fi53 < tmp$array$fi54.length)
				{
					MapArea a = tmp$array$fi54[ tmp$i0$fi53];
					tmp$i0$fi53++;
					{
						if(!(a.isValid() == true && XmlUtil.isInstance((Object) a, (LinkArea.class)) == true))
						{
						}
						else
						{
							result++;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Counts valid TemplateArea entries; getTemplateAreas uses this count to size its result
	 * array.
	 */
	public int templateAreaCount() {
		int result = 0;
		if(isDone() == true && hasError() == false && !(mapAreas == null))
		{
			{
				MapArea[] tmp$array$fi56 = mapAreas;
				int tmp$i0$fi55 = 0;
				while(tmp$i0$fi55 < tmp$array$fi56.length)
				{
					MapArea a = tmp$array$fi56[ tmp$i0$fi55];
					tmp$i0$fi55++;
					{
						if(!(XmlUtil.isInstance((Object) a, (TemplateArea.class)) == true && a.isValid() == true))
						{
						}
						else
						{
							result++;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the valid template areas in map order; the array has the length given by
	 * templateAreaCount.
	 */
	public TemplateArea[] getTemplateAreas() {
		TemplateArea[] result = null;
		result = new TemplateArea[ templateAreaCount()];
		{
			int resultIndex = 0;
			{
				MapArea[] tmp$array$fi58 = mapAreas;
				int tmp$i1$fi57 = 0;
				while(tmp$i1$fi57 < tmp$array$fi58.length)
				{
					MapArea a = tmp$array$fi58[ tmp$i1$fi57];
					tmp$i1$fi57++;
					{
						// Empty slots are skipped by the null check before the type test.
						if(a != null && XmlUtil.isInstance((Object) a, (TemplateArea.class)) == true && a.isValid() == true)
						{
							result[ resultIndex] = (TemplateArea) a;
							resultIndex++;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * False while no download is active, for example before load() or after shutdown().
	 */
	public boolean available() {
		if(!(_reader != null))
		{
			return false;
		}
		return _reader.available();
	}
	
	// Each call handles one loading stage: default map, additional page xml, then article map.
	public boolean parse() {
		boolean result = false;
		do
		{
			// Once a failure is reported nothing further is parsed, and the call returns false.
			if(hasError() == true)
			{
				break;
			}
			// Returns false while the current download is still pending, so callers can poll until
			// data arrives.
			if(available() == false)
			{
				break;
			}
			// With neither stage flag set, the reader holds the default map text.
			if(_loadingAdditionalData == false && _loadingArticleMapData == false)
			{
				// On success the next stage is the additional data if a URL can be built and
				// loading is not disabled, then the article map, and otherwise the model is done.
				if(_handleParseDefaultMap() == true)
				{
					String additionalPageXmlUrl = _fetchAdditionalUrl();
					if(!(additionalPageXmlUrl == null) && Application.getConfig().getDisableAdditionalPageXmlLoading() == false)
					{
						_setupAdditionalDataLoading(additionalPageXmlUrl);
					}
					else
					{
						if(!(_articleMapUrl == null))
						{
							_setupArticleMapLoading(_articleMapUrl);
						}
						else
						{
							_articleMapDone = true;
							_done = true;
						}
					}
					// Highlighting is applied after the next download has been started, on the
					// areas from the default map.
					addAdditionalArticleNumbersToMap();
					result = true;
				}
				else
				{
					// A failed default map still moves on to the article map when one is pending,
					// since _handleParseDefaultMap left _error false in that case.
					if(!(_articleMapUrl == null))
					{
						_setupArticleMapLoading(_articleMapUrl);
					}
					else
					{
						_articleMapDone = true;
						_done = true;
					}
				}
				// Leaving here means one stage is handled per call; the next stage waits for its
				// own reader to become available.
				break;
			}
			if(_loadingAdditionalData == true)
			{
				Log.warn("MapModel", "_loadingAdditionalData");
				// The flag is cleared before parsing so the next call proceeds to the article map
				// stage even if this parse fails.
				_loadingAdditionalData = false;
				result = true;
				String error = parseAdditionalPageXml(_reader.getString());
				_reader.clear();
				// A failed additional data parse is logged and makes this call return false, but
				// loading still continues.
				if(!(error == null))
				{
					Log.warn("MapModel", ("additional page xml parsing failed " + error));
					result = false;
				}
				{
					// Either start the article map download or finish; the additional data stage
					// never ends in an error state.
					if(!(_articleMapUrl == null))
					{
						_setupArticleMapLoading(_articleMapUrl);
					}
					else
					{
						_articleMapDone = true;
						_done = true;
					}
				}
				break;
			}
			if(_loadingArticleMapData == true)
			{
				Log.warn("MapModel", "_loadingArticleMapData");
				// The article map is the last stage, so whatever the outcome the model is marked
				// done below.
				_loadingArticleMapData = false;
				result = true;
				String error = parseArticleXml(_reader.getString());
				_reader.clear();
				if(!(error == null))
				{
					Log.warn("MapModel", ("Error parsing article-map: '" + error + "'."));
					result = false;
				}
				// Setting _articleMapDone lets any error held back by hasError be reported on the
				// next check.
				_articleMapDone = true;
				_done = true;
				break;
			}
			result = true;
		}
		while(false);
		return result;
	}
	
	/**
	 * Releases every area and drops the references, so later calls to available() return false and
	 * the counting methods return 0.
	 */
	public void shutdown() {
		if(!(mapAreas == null))
		{
			{
				MapArea[] tmp$array$fi62 = mapAreas;
				int tmp$i0$fi61 = 0;
				while(tmp$i0$fi61 < tmp$array$fi62.length)
				{
					MapArea mapArea = tmp$array$fi62[ tmp$i0$fi61];
					tmp$i0$fi61++;
					{
						mapArea.shutdown();
					}
				}
			}
			mapAreas = null;
		}
		_reader = null;
		_catalogModel = null;
	}
	
	// An error is only reported once a pending article map has been handled.
	public boolean hasError() {
		if(_error)
		{
			// With an error already set, the result and _done both become _articleMapDone: an
			// error found while an article map is pending reads as false and leaves _done
			// unchanged.
			return _done = _articleMapDone;
		}
		// A failed download sets _error only when no article map is pending.
		if(_reader != null && _reader.hasError() == true)
		{
			_error = _articleMapDone;
		}
		return _error;
	}
	
	/**
	 * Assigns a field by name for dynamic access and returns the value; null and unknown keys go
	 * to BaseModel.
	 */
	@Override
	public Object setProperty(String key, Object value, boolean safe) {
		if(key == null)
		{
			return super.setProperty(key, value, safe);
		}
		switch(key)
		{
			case "mapAreas":
				mapAreas = (MapArea[]) value;
				break;
			case "_articleMapUrl":
				_articleMapUrl = ValueConverter.asString( value);
				break;
			case "_articleMapDone":
				_articleMapDone = ValueConverter.asBoolean( (Boolean) value);
				break;
			case "_loadingArticleMapData":
				_loadingArticleMapData = ValueConverter.asBoolean( (Boolean) value);
				break;
			case "_loadingAdditionalData":
				_loadingAdditionalData = ValueConverter.asBoolean( (Boolean) value);
				break;
			case "_done":
				_done = ValueConverter.asBoolean( (Boolean) value);
				break;
			case "_error":
				_error = ValueConverter.asBoolean( (Boolean) value);
				break;
			case "_reader":
				_reader = (StringReader) value;
				break;
			case "_pageId":
				_pageId = ValueConverter.asString( value);
				break;
			case "_catalogModel":
				_catalogModel = (CatalogModel) value;
				break;
			default:
				return super.setProperty(key, value, safe);
		}
		return value;
	}
	
	/**
	 * Returns a field value by name, or a BoundMethod for a method name so the caller can invoke
	 * it later; null and unknown keys go to BaseModel.
	 */
	@Override
	public Object getProperty(String key, boolean autoCreateProps, boolean autoCreatePropObjs, boolean autoCreateUsingNew) {
		Object result = null;
		if(key == null)
		{
			return super.getProperty(key, autoCreateProps, autoCreatePropObjs, autoCreateUsingNew);
		}
		switch(key)
		{
			case "mapAreas":
				result = mapAreas;
				break;
			case "templateAreaCount":
				result = new BoundMethod(this, "templateAreaCount");
				break;
			case "_articleMapUrl":
				result = _articleMapUrl;
				break;
			case "_articleMapDone":
				result = _articleMapDone;
				break;
			case "_loadingArticleMapData":
				result = _loadingArticleMapData;
				break;
			case "_hasArtnoAreas":
				result = new BoundMethod(this, "_hasArtnoAreas");
				break;
			case "_loadingAdditionalData":
				result = _loadingAdditionalData;
				break;
			case "_done":
				result = _done;
				break;
			case "_error":
				result = _error;
				break;
			case "_reader":
				result = _reader;
				break;
			case "_pageId":
				result = _pageId;
				break;
			case "_catalogModel":
				result = _catalogModel;
				break;
			case "_setupAdditionalDataLoading":
				result = new BoundMethod(this, "_setupAdditionalDataLoading");
				break;
			case "_setupArticleMapLoading":
				result = new BoundMethod(this, "_setupArticleMapLoading");
				break;
			case "parseAdditionalPageXml":
				result = new BoundMethod(this, "parseAdditionalPageXml");
				break;
			// The key parseXml maps to parseMapXml, matching the name used in invokeMethod.
			case "parseXml":
				result = new BoundMethod(this, "parseXml");
				break;
			case "parseArticleXml":
				result = new BoundMethod(this, "parseArticleXml");
				break;
			case "addLinkAreasFromXml":
				result = new BoundMethod(this, "addLinkAreasFromXml");
				break;
			case "addTemplateAreasFromXml":
				result = new BoundMethod(this, "addTemplateAreasFromXml");
				break;
			case "_handleParseDefaultMap":
				result = new BoundMethod(this, "_handleParseDefaultMap");
				break;
			case "_fetchAdditionalUrl":
				result = new BoundMethod(this, "_fetchAdditionalUrl");
				break;
			case "_getArtnoIdList":
				result = new BoundMethod(this, "_getArtnoIdList");
				break;
			case "addAdditionalArticleNumbersToMap":
				result = new BoundMethod(this, "addAdditionalArticleNumbersToMap");
				break;
			case "addArticleLinkAreasFromXml":
				result = new BoundMethod(this, "addArticleLinkAreasFromXml");
				break;
			case "parseAdditionalAreaData":
				result = new BoundMethod(this, "parseAdditionalAreaData");
				break;
			case "mapIsEmpty":
				result = new BoundMethod(this, "mapIsEmpty");
				break;
			case "initOrUpdateMapAreas":
				result = new BoundMethod(this, "initOrUpdateMapAreas");
				break;
			case "parseArea":
				result = new BoundMethod(this, "parseArea");
				break;
			case "load":
				result = new BoundMethod(this, "load");
				break;
			case "isDone":
				result = new BoundMethod(this, "isDone");
				break;
			case "linksCount":
				result = new BoundMethod(this, "linksCount");
				break;
			case "linkAreaCount":
				result = new BoundMethod(this, "linkAreaCount");
				break;
			case "getTemplateAreas":
				result = new BoundMethod(this, "getTemplateAreas");
				break;
			case "available":
				result = new BoundMethod(this, "available");
				break;
			// _readerAvailable is an alias that invokeMethod answers with available().
			case "_readerAvailable":
				result = new BoundMethod(this, "_readerAvailable");
				break;
			case "parse":
				result = new BoundMethod(this, "parse");
				break;
			case "shutdown":
				result = new BoundMethod(this, "shutdown");
				break;
			case "hasError":
				result = new BoundMethod(this, "hasError");
				break;
			default:
				result = super.getProperty(key, autoCreateProps, autoCreatePropObjs, autoCreateUsingNew);
		}
		return result;
	}
	
	/**
	 * Calls a method by name with arguments converted from the array; methods that return nothing
	 * answer with null.
	 */
	@Override
	public Object invokeMethod(String key, Object[] args) {
		if(key == null)
		{
			return super.invokeMethod(key, args);
		}
		switch(key)
		{
			case "templateAreaCount":
				return templateAreaCount();
			case "_setupAdditionalDataLoading":
				_setupAdditionalDataLoading(ValueConverter.asString( args[ 0]));
				break;
			case "_setupArticleMapLoading":
				_setupArticleMapLoading(ValueConverter.asString( args[ 0]));
				break;
			case "parseAdditionalPageXml":
				return parseAdditionalPageXml(ValueConverter.asString( args[ 0]));
			case "parseXml":
				return parseMapXml(ValueConverter.asString( args[ 0]));
			case "parseArticleXml":
				return parseArticleXml(ValueConverter.asString( args[ 0]));
			case "addLinkAreasFromXml":
				return addLinkAreasFromXml((XmlNode) (args[ 0]), ValueConverter.asInt( args[ 1]));
			case "addTemplateAreasFromXml":
				return addTemplateAreasFromXml((XmlNode) (args[ 0]), ValueConverter.asInt( args[ 1]));
			case "_handleParseDefaultMap":
				return _handleParseDefaultMap();
			case "_fetchAdditionalUrl":
				return _fetchAdditionalUrl();
			case "_getArtnoIdList":
				return _getArtnoIdList();
			case "_hasArtnoAreas":
				return _hasArtnoAreas();
			case "addAdditionalArticleNumbersToMap":
				addAdditionalArticleNumbersToMap();
				break;
			case "addArticleLinkAreasFromXml":
				return addArticleLinkAreasFromXml((XmlNode) (args[ 0]), ValueConverter.asInt( args[ 1]));
			case "parseAdditionalAreaData":
				parseAdditionalAreaData((XmlNode) (args[ 0]));
				break;
			case "mapIsEmpty":
				return mapIsEmpty((XmlNode) (args[ 0]));
			case "initOrUpdateMapAreas":
				return initOrUpdateMapAreas((XmlNode) (args[ 0]));
			case "parseArea":
				return parseArea((XmlNode) (args[ 0]));
			case "load":
				load();
				break;
			case "isDone":
				return isDone();
			case "linksCount":
				return linksCount();
			case "linkAreaCount":
				return linkAreaCount();
			case "getTemplateAreas":
				return getTemplateAreas();
			case "available":
				return available();
			case "_readerAvailable":
				return available();
			case "parse":
				return parse();
			case "shutdown":
				shutdown();
				break;
			case "hasError":
				return hasError();
			default:
				return super.invokeMethod(key, args);
		}
		// Reached only by the void methods, which break out of the switch.
		return null;
	}
	
	/**
	 * Lists the names of this class's state fields and then lets BaseModel add its own.
	 */
	@Override
	public void writeState(PropertyWriter writer) {
		writer.write("mapAreas");
		writer.write("_articleMapUrl");
		writer.write("_articleMapDone");
		writer.write("_loadingArticleMapData");
		writer.write("_loadingAdditionalData");
		writer.write("_done");
		writer.write("_error");
		writer.write("_reader");
		writer.write("_pageId");
		writer.write("_catalogModel");
		super.writeState(writer);
	}
	
}
