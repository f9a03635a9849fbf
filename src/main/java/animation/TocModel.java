/*
 * Loads a table-of-contents XML, turns it into a tree of TocElement nodes, and answers which
 * chapter label a page falls under. Callers must call load first, poll available or hasError, and
 * then call parse. parse converts the loaded text into rootElement, releases the reader and sets
 * done whether it succeeds or fails. getChapterForPageName walks the tree and compares page ids
 * with VersionUtil.compareVersions. The property overrides expose fields and methods by name, and
 * shutdown drops the references and the tree.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;
import de.syritia.blaetterkatalog.xcore.binding.TocElementVector;

public final class TocModel extends BaseModel 
{
	/**
	 * Non-null only from load until parse consumes it or shutdown clears it.
	 */
	private StringReader reader;
	private String tocUrl = null;
	/**
	 * A synthetic root with no label or page id, whose children are the top-level entries; it
	 * stays null if parsing fails.
	 */
	public TocElement rootElement = null;
	/**
	 * Set once parse finishes either way, or once hasError detects an error.
	 */
	public boolean done = false;
	/**
	 * Once set by a failed parse, it makes hasError return true on every later call.
	 */
	private boolean errorXml = false;
	/**
	 * Translates the page "nr" attributes in the XML into page ids.
	 */
	private CatalogModel catalogModel;

	public TocModel(CatalogModel catalogModel)
	{		
		super();
		
		this.catalogModel = catalogModel;
		
		rootElement = null;
	}

	/**
	 * Returns null on success and a short error text otherwise, which parse logs. Only an
	 * unexpected node type throws instead of returning.
	 */
	private String parseXml(String xml)
	{
		if (xml == null)
			return "missing "+Application.getConfig().getTocFilename();

		XmlNode domNode;
		
		// Catches Throwable, so any parser failure becomes an error message rather than an
		// exception.
		try {
			domNode = XmlNode.parse(xml);
		}
		catch (Throwable e) {
			return "xml parse error";
		}
		if(domNode == null) {
			return "xml";	
		}
		
		// Content
		XmlNode contentNode = domNode.firstElement();
		if (contentNode == null)
			return "menu.xml parse error missing root element";
		
		int nodeType = contentNode.nodeType;
		{
			// The exception thrown here propagates out through parse, which then neither sets done
			// nor releases the reader.
			if (nodeType != XmlNode.DOCUMENT_NODE && nodeType != XmlNode.ELEMENT_NODE)
				throw (RuntimeException) ErrorFactory.instance.create("Invalid nodeType " + XmlUtil.nodeTypeName(contentNode.nodeType));

			String contentNodeType;
			if(nodeType == XmlNode.DOCUMENT_NODE)
				contentNodeType = "Document";
			else if(nodeType == XmlNode.ELEMENT_NODE)
				contentNodeType = contentNode.name;
			else
				throw (RuntimeException) ErrorFactory.instance.create("Bad node type, expected Element but found "+XmlUtil.nodeTypeName(contentNode.nodeType));
			
			// The element name must match "content", otherwise the document is rejected.
			if(!ValueConverter.matches(contentNodeType, "content"))
				return "content node error";
		}

		// Entry
		if(!XmlQuery.hasChildElement(contentNode, "entry"))
			return "no entry";
				
		TocElementVector entries = parseEntries(contentNode);
		if(entries != null) {
			rootElement = TocElement.create();
			rootElement.setChildren(entries);
		}

		return null;
	}

	/**
	 * Assumes siblings are ordered by ascending page id. It keeps the label of the last child
	 * whose page id is not after pageId, stops at the first child that is later, and recurses to
	 * find a deeper match. Example: children at "3" (A), "7" (B) and "12" (C) with pageId "9" give
	 * A, then B, then stop at "12" and return B, or a subchapter of B if one matches.
	 */
	private String getChapterForPageNameFromChildren(String pageId, TocElementVector children)
	{
		if(children == null)
			return null;
		
		if(pageId == null)
			return null;

		String chapter = null;		
		int childCount =children.size();
		for(int i = 0; i < childCount; i++) {
			TocElement child = children.get(i);
			if(child != null) {			
				
				// check only if first page-entry "points" after our pageId
				Log.debug("TocModel", "getChapterForPageName compare "+pageId +" <> "+child.getPageId());
				if(VersionUtil.compareVersions(pageId, child.getPageId()) < 0) {
					Log.debug("TocModel", "getChapterForPageName done: "+child.getPageId() +" is bigger than "+pageId+" so return "+chapter);
					return chapter;
					// we have bigger page in this element of the TOC so we can
					// not get any smaller in the child elements
				}
				
				// Set before recursing so that a matching descendant overrides it; if no
				// descendant matches, this child's own label stands. A later sibling overwrites
				// both.
				chapter = child.getLabel();
				
				// now check if some of the entries of child contain the page with ID pageId
				Log.debug("TOCLABEL", "gesucht "+pageId + " ist NACH "+child.getPageId() +" = "+chapter);
				
				String subChapter = getChapterForPageNameFromChildren(pageId, child.getChildren());
				if(subChapter != null)
					chapter = subChapter;			
			}		
		}
				
		return chapter;
	}

	/**
	 * Builds one TocElement per direct "entry" child, in document order, recursing into
	 * "subentries". Returns null when the node is null or has no entry children.
	 */
	private TocElementVector parseEntries(XmlNode parentNode)
	{
		if(parentNode == null)
			return null;
		
		if(!XmlQuery.hasChildElement(parentNode, "entry"))
			return null;
		
		// The first pass only counts the entries so the vector can be created with that size.
		int i = 0;

		PropertyWriter entries = XmlUtil.getChildElements(parentNode, "entry");
		int l = entries.count;
		int ci = 0;
		while (i < l) {
			entries.get(i++);
			ci++;
		}

		// create enough entries
		TocElementVector elements = TocElementVector.create(ci);

		// fill it
		entries = XmlUtil.getChildElements(parentNode, "entry");
		// The counters are reused, so they are reset before the filling pass.
		ci = 0;
		i = 0;
		l = entries.count;
		while (i < l) {
			XmlNode entry = (XmlNode)entries.get(i++);
			
			TocElement child;
			String label;
			String pageId;
			String tocBgColor;
			String tocTxColor;
			String tocClickColor;
			String tocActiveColor;
			String tocExpandIconColor;
			TocElementVector subEntries = null;
			// Null unless the entry has a title element with a text attribute.
			label = (XmlQuery.hasChildElement(entry, "title") && XmlUtil.hasAttribute(XmlUtil.getChildElement(entry, "title"), "text")) ? XmlUtil.getAttribute(XmlUtil.getChildElement(entry, "title"), "text") : null;
			// The page number is translated into a page id by the catalog model; it is null when
			// the page element or its nr attribute is missing.
			pageId = (XmlQuery.hasChildElement(entry, "page") && XmlUtil.hasAttribute(XmlUtil.getChildElement(entry, "page"), "nr")) ? catalogModel.pageIdByName(XmlUtil.getAttribute(XmlUtil.getChildElement(entry, "page"), "nr")) : null;

			// Each coloring attribute is optional; a missing attribute or a missing coloring
			// element gives null for that tint.
			if(XmlQuery.hasChildElement(entry,"coloring")) {
				tocBgColor = XmlUtil.hasAttribute(XmlUtil.getChildElement(entry, "coloring"), "bg") ? XmlUtil.getAttribute(XmlUtil.getChildElement(entry, "coloring"), "bg") : null;
				tocTxColor = XmlUtil.hasAttribute(XmlUtil.getChildElement(entry, "coloring"), "text") ? XmlUtil.getAttribute(XmlUtil.getChildElement(entry, "coloring"), "text") : null;
				
				tocClickColor = (XmlUtil.hasAttribute(XmlUtil.getChildElement(entry, "coloring"), "toc_click_color"))? XmlUtil.getAttribute(XmlUtil.getChildElement(entry, "coloring"), "toc_click_color") : null;
				tocActiveColor = (XmlUtil.hasAttribute(XmlUtil.getChildElement(entry, "coloring"), "toc_active_color"))? XmlUtil.getAttribute(XmlUtil.getChildElement(entry, "coloring"), "toc_active_color") : null;
				tocExpandIconColor = (XmlUtil.hasAttribute(XmlUtil.getChildElement(entry, "coloring"), "expand_icon_color"))? XmlUtil.getAttribute(XmlUtil.getChildElement(entry, "coloring"), "expand_icon_color") : null;
				
			}
			else {
				tocBgColor = null;
				tocTxColor = null;
				tocClickColor = null;
				tocActiveColor = null;
				tocExpandIconColor = null;
			}

			// With no subentries element, the children stay null.
			if(XmlQuery.hasChildElement(entry, "subentries")) {
				subEntries = parseEntries(XmlUtil.getChildElement(entry, "subentries"));
			}
			
			child = TocElement.create();
			child.setLabel(label);
			child.setPageId(pageId);
			child.setChildren(subEntries);
			
			child.setTintBackground(tocBgColor);
			
			child.setTintText(tocTxColor);
			child.setTintClick(tocClickColor);
			child.setTintActive(tocActiveColor);
			child.setTintExpandIcon(tocExpandIconColor);
			
			// Index ci follows the document order of the entries.
			elements.add(ci, child);
			ci++;
		}

		return elements;
	}

	/**
	 * Only starts the load; the result is picked up later through available, hasError and parse.
	 */
	public final void load(String tocUrl)
	{
		this.tocUrl = tocUrl;
		Log.debug("TocModelParser", "start loading toc from " + this.tocUrl);
		reader = FileLoaderFactory.create().loadString(this.tocUrl, (byte)1);
	}

	/**
	 * Returns an empty string rather than null when there is no tree, no pageId, no top-level
	 * entries, or no matching chapter.
	 */
	public final String getChapterForPageName(String pageId)
	{
		TocElement toc = rootElement;
		if(toc == null) {
			Log.debug("TocModel", "getChapterForPageName - no toc");
			return "";
		}
		if(pageId == null) {
			Log.debug("TocModel", "getChapterForPageName - invalid page null");
			return "";
		}
		TocElementVector children = toc.getChildren();
		if(children == null) {
			Log.debug("TocModel", "getChapterForPageName - invalid toc no children");
			return "";
		}
		
		Log.debug("TocModel", "getChapterForPageName for "+ pageId);
		
		String chapter = getChapterForPageNameFromChildren(pageId, children);
		if(chapter == null)
			chapter = "";

		return chapter;
	}

	/**
	 * False before load and after parse or shutdown has released the reader.
	 */
	public final boolean available()
	{
		if (reader == null)
		{
			return false;
		}
		else
		{
			return reader.available();
		}
	}

	/**
	 * Meant to be polled. It returns false while loading, on error, or once the reader is gone, so
	 * a second call after a success returns false while done stays true.
	 */
	public final boolean parse()
	{
		if (hasError())
			return false;
		if (!available())
			return false;

		// The reader is cleared and dropped right after reading, which is why a later available
		// returns false.
		String error = parseXml(reader.getString());
		reader.clear();
		reader = null;

		if(error != null) {
			errorXml = true;
			Log.warn("TocModel","error parsing toc xml: "+error);
			// done is set on failure too, so callers that wait on it stop waiting.
			done = true;
			return false;
		}

		done = true;
		return true;
	}

	/**
	 * Drops the reader and the catalog reference and shuts down the tree; after this,
	 * getChapterForPageName returns an empty string.
	 */
	public final void shutdown()
	{
		reader = null;
		catalogModel = null;

		if (rootElement != null)
		{
			rootElement.shutdown();
			rootElement = null;
		}
	}

	/**
	 * Has a side effect: reporting an error also sets done.
	 */
	public final boolean hasError()
	{
		if(errorXml) {
			done = true;
			return true;
		}

		if (reader == null || !reader.hasError())
		{
			return false;
		}
		else
		{
			done = true;
			return true;
		}
	}

	/**
	 * Values are cast directly, so a value of the wrong type throws ClassCastException.
	 */
	@Override
	@SuppressWarnings("all")
	public final Object setProperty(String name, Object value, boolean registerChange) {
		Object returnValue = value;
		if (name != null)
			switch (name) {
				case "_done":
					done = ValueConverter.toBool((Boolean) value);
					break;
				case "_catalogModel":
					catalogModel = (CatalogModel) (value);
					break;
				case "_errorXml":
					errorXml = ValueConverter.toBool((Boolean) value);
					break;
				case "_reader":
					reader = (StringReader) (value);
					break;
				case "_tocUrl":
					tocUrl = ValueConverter.asString(value);
					break;
				case "_rootElement":
					rootElement = (TocElement) (value);
					break;
				default:
					returnValue = super.setProperty(name, value, registerChange);
			}
		else
			returnValue = super.setProperty(name, value, registerChange);

		return returnValue;
	}

	/**
	 * Exposes the private parsing helpers by name as well. "isDone" and "getRootElement" have no
	 * Java method and are answered from fields in invokeMethod.
	 */
	@Override
	@SuppressWarnings("all")
	public final Object getProperty(String name, boolean forInvoke, boolean forBind, boolean quiet) {
		Object returnValue = null;
		if (name != null)
			switch (name) {
				case "getChapterForPageNameFromChildren":
					returnValue = new BoundMethod(this, "getChapterForPageNameFromChildren");
					break;
				case "isDone":
					returnValue = new BoundMethod(this, "isDone");
					break;
				case "available":
					returnValue = new BoundMethod(this, "available");
					break;
				case "shutdown":
					returnValue = new BoundMethod(this, "shutdown");
					break;
				case "load":
					returnValue = new BoundMethod(this, "load");
					break;
				case "_done":
					returnValue = done;
					break;
				case "parse":
					returnValue = new BoundMethod(this, "parse");
					break;
				case "hasError":
					returnValue = new BoundMethod(this, "hasError");
					break;
				case "parseEntries":
					returnValue = new BoundMethod(this, "parseEntries");
					break;
				case "_catalogModel":
					returnValue = catalogModel;
					break;
				case "parseXml":
					returnValue = new BoundMethod(this, "parseXml");
					break;
				case "_errorXml":
					returnValue = errorXml;
					break;
				case "getChapterForPageName":
					returnValue = new BoundMethod(this, "getChapterForPageName");
					break;
				case "_reader":
					returnValue = reader;
					break;
				case "_tocUrl":
					returnValue = tocUrl;
					break;
				case "getRootElement":
					returnValue = new BoundMethod(this, "getRootElement");
					break;
				case "_rootElement":
					returnValue = rootElement;
					break;
				default:
					returnValue = super.getProperty(name, forInvoke, forBind, quiet);
			}
		else
			returnValue = super.getProperty(name, forInvoke, forBind, quiet);

		return returnValue;
	}

	/**
	 * Arguments are read by position: load, parseXml, parseEntries and getChapterForPageName take
	 * one argument, and getChapterForPageNameFromChildren takes the pageId and then the children
	 * vector. "shutdown" and "load" leave the result null.
	 */
	@Override
	@SuppressWarnings("all")
	public final Object invokeMethod(String name, Object[] args) {
		Object returnValue = null;
		boolean superCall = true;
		if (name != null)
			switch (name) {
				case "getChapterForPageNameFromChildren":
					returnValue = getChapterForPageNameFromChildren(ValueConverter.asString(args[0]), (TocElementVector) args[1]);
					superCall = false;
					break;
				case "isDone":
					returnValue = done;
					superCall = false;
					break;
				case "available":
					returnValue = available();
					superCall = false;
					break;
				case "shutdown":
					shutdown();
					superCall = false;
					break;
				case "load":
					load(ValueConverter.asString(args[0]));
					superCall = false;
					break;
				case "parse":
					returnValue = parse();
					superCall = false;
					break;
				case "hasError":
					returnValue = hasError();
					superCall = false;
					break;
				case "parseEntries":
					returnValue = parseEntries((XmlNode) (args[0]));
					superCall = false;
					break;
				case "parseXml":
					returnValue = parseXml(ValueConverter.asString(args[0]));
					superCall = false;
					break;
				case "getChapterForPageName":
					returnValue = getChapterForPageName(ValueConverter.asString(args[0]));
					superCall = false;
					break;
				case "getRootElement":
					returnValue = rootElement;
					superCall = false;
					break;
			}

		if (superCall)
			returnValue = super.invokeMethod(name, args);

		return returnValue;
	}

	/**
	 * Lists every field of this model before the base class state.
	 */
	@Override
	public final void writeState(PropertyWriter list) {
		list.add("_tocUrl");
		list.add("_catalogModel");
		list.add("_rootElement");
		list.add("_reader");
		list.add("_done");
		list.add("_errorXml");
		super.writeState(list);
	}
}
