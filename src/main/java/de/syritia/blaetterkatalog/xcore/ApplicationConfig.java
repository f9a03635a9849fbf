/*
 * Holds the viewer's runtime settings as fields and exposes them to the string-keyed model layer
 * inherited from BaseModel. Keys starting with an underscore or written in upper case read and
 * write fields directly through setProperty, setNumberProperty, getProperty and getNumberProperty.
 * Plain method names come back from getProperty as BoundMethod objects, and invokeMethod unpacks
 * the argument array and calls the typed setters and getters further down. writeState registers
 * the persisted keys before handing over to the superclass. The background color is kept as
 * destination and current RGBA components, and updateCurrentBackgroundColor must be called
 * repeatedly to fade the current values toward the destination.
 */
package de.syritia.blaetterkatalog.xcore;

import animation.AdditionalData;
import animation.BaseModel;
import animation.BoundMethod;
import animation.MapKeyIterator;
import animation.Point2D;
import animation.PropertyWriter;
import animation.ValueConverter;
import animation.Vector2D;

import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

/**
 * Extends BaseModel so the generic property and method dispatch can reach these settings by name.
 * Every override below is final, and each hands keys it does not recognise, or a null key, to the
 * superclass implementation.
 */
public class ApplicationConfig
extends BaseModel
{
	/**
	 * Written through the "_currentOnlineCatalogURL" key or setOnlineCatalogURL, and null until
	 * one of them runs; the key name and the field name differ.
	 */
	private String  onlineCatalogUrl;
	/**
	 * Set through "_catalogXmlName" and read back under the same key; the plain "catalogXmlName"
	 * action in invokeMethod returns a literal name and does not read this field.
	 */
	private String  catalogXmlName;
	/**
	 * Has no initializer and no typed setter, so it stays null until the "_screenSize" property
	 * path assigns it by casting the value to Point2D.
	 */
	private Point2D screenSize;

	/**
	 * Both strings stay null until a typed setter or the matching underscore key assigns them, and
	 * no method here checks them for emptiness.
	 */
	private String   filesDirectory;
	private String   catalogIdentifier;

	/**
	 * Treated as a two-state value: setInitialLayout stores 0 or 1, and getInitialLayout folds any
	 * stored value to 0 when it is zero or below and to 1 otherwise. The property keys can store
	 * other integers, which the getter still folds.
	 */
	private int    initialLayout = 1;
	/**
	 * setDensity refuses values below 0.5, but the "_density" property keys assign this field
	 * without that check.
	 */
	private double density = 1.0;
	/**
	 * Public and readable under both the "_appType" key, which returns the value, and the
	 * "applicationType" action, which returns it through invokeMethod.
	 */
	public int     appType = 0;
	/**
	 * Target RGBA components toward which updateCurrentBackgroundColor moves the current ones.
	 * setDestinationBackgroundColor fills them with byte values divided by 255, so that path
	 * always gives values from 0 to 1; the single-channel property keys accept any double.
	 */
	private double destinationBackgroundColorA = 0.0;
	private double destinationBackgroundColorB = 0.75;
	private double destinationBackgroundColorG = 0.75;
	private double destinationBackgroundColorR = 0.75;
	/**
	 * Current RGBA components that updateCurrentBackgroundColor changes step by step. They start
	 * at 1.0 each, the same result setInitialBackgroundColor(-1) produces, so the first fade
	 * begins from opaque white.
	 */
	private double currentBackgroundColorA = 1.0;
	private double currentBackgroundColorB = 1.0;
	private double currentBackgroundColorG = 1.0;
	private double currentBackgroundColorR = 1.0;

	// Annotations
	private int     annotationConfigExtruderMiterLimit = 50;
	/**
	 * Annotation drawing defaults, each replaceable through its upper-case ANNOTATION_ key or a
	 * typed setter. The typed color setters parse hex strings and keep whatever alpha the parsed
	 * color carries, unlike the link and highlight color setters, which force an alpha.
	 */
	private Color   annotationConfigSelectionLineColor = new Color(1.0, 1.0, 0.0, 0.5);
	private double  annotationConfigSelectionLineWidth = 3.0;
	private double  annotationConfigMarkerThickness = 35.0;
	private Color   annotationConfigMarkerColor = new Color(1.0, 1.0, 0.0, 0.3);
	private double  annotationConfigPencilThickness = 3.0;
	private Color   annotationConfigPencilColor = new Color(1.0, 0.0, 0.0, 0.8);
	private double  annotationConfigMinPointDist = 5.0;
	private int     annotationConfigPageBorderSafeArea = 5;

	/**
	 * setOverlayFadeSpeed only accepts values from 0 to 1 inclusive, while the OVERLAY_FADE_SPEED
	 * property keys assign this field without that bound.
	 */
	private double overlayFadeSpeed = 0.02;
	private int    maxZoomedLongpressDistance = 3;
	private int    minStartCurlDistance = 20;
	/**
	 * Defaults that resetShadow copies into the public pageInnerEdgeShadow fields. They are
	 * themselves writable through "_pageInnerEdgeShadowDefault" and
	 * "_pageInnerEdgeShadowWidthDefault", so a reset uses whatever was stored last.
	 */
	private double pageInnerEdgeShadowWidthDefault = 0.075;
	private double pageInnerEdgeShadowDefault = 0.1;
	private double flyInTime = 30.0;
	/**
	 * Packed color kept only as a stored value. setDestinationBackgroundColor unpacks its argument
	 * straight into the component fields without writing this field, and the
	 * "_destinationBackgroundColor" keys write this field without touching the components.
	 */
	private int    destinationBackgroundColor = 7829367;
	/**
	 * Written by setInitialBackgroundColor, which also pushes the value into the current
	 * components, and by the "_initialBackgroundColor" keys, which do not. Traced through
	 * setInitialBackgroundColor, -1 has every bit set, giving 255 in each byte and 1.0 in each
	 * component.
	 */
	private int    initialBackgroundColor = -1;
	/**
	 * Step size of each updateCurrentBackgroundColor call. With the defaults, alpha moving from
	 * 1.0 toward 0.0 takes about 100 calls at 0.01 per call.
	 */
	private double colorFadeInSpeed = 0.01;
	/**
	 * Stored and returned as given; nothing in this class reads it to make a decision.
	 */
	private int    maxMemoryHint = 0;
	/**
	 * startPageId and startPageIndex are stored independently, and no code here keeps the two
	 * consistent with each other.
	 */
	private String startPageId = null;
	private int    startPageIndex = 0;

	/**
	 * Public flags that are read directly and also through property keys whose names can differ
	 * from the field names, for example "_isPageCurlEnabled" for pageCurlingEnabled.
	 */
	public boolean pageCurlingEnabled = true;
	/**
	 * Live shadow values; setShadow clamps them into 0..1 and resetShadow restores them from the
	 * defaults above, while the property keys store them unclamped.
	 */
	public double pageInnerEdgeShadow = 0.1;
	public double pageInnerEdgeShadowWidth = 0.075;
	public boolean linksEnabled = true;
	public boolean drawLinks = true;
	public boolean drawButtons = true;
	public boolean showLinksOnTapOnly = false;

	/**
	 * setSearchHighlightColor and setFillRectColor replace these with a parsed hex color and then
	 * force the alpha to 0.5, so the initial alpha of 0.5 is kept on that path.
	 */
	private Color searchHighlightColor = new Color(1.0, 1.0, 0.0, 0.5);
	private Color fillRectColor = new Color(1.0, 1.0, 0.0, 0.5);
	public boolean showAnnotations = false;
	public boolean annotationsMarkerOverlap = true;
	/**
	 * annotationTool, annotationToolColor and annotationToolThickness are exposed under the keys
	 * "_annotationTool", "_annotationDrawColor" and "_annotationDrawThickness" respectively.
	 */
	private int annotationTool = 0;
	private Color annotationToolColor = null;
	private double annotationToolThickness = 0.0;
	private String annotationSymbolResourceUrl = null;
	/**
	 * setAnnotationConfigPlaceSymbolOffset calls set on this instance, while the
	 * ANNOTATION_PLACE_SYMBOL_OFFSET property replaces the reference with a new object.
	 */
	private Vector2D annotationConfigPlaceSymbolOffset = new Vector2D(0.0, 0.0);
	public boolean pageScrollerDisabled = false;
	/**
	 * Holds placeholder tokens written in the (*name*) form; this class stores and returns the
	 * text without substituting anything into it.
	 */
	private String searchHighlightUrl = "details.php?jsessionid=(*search_session*)&pageid=(*page_id*)";
	private String tocFilename = "toc.xml";
	private boolean tocUsesPageName = false;
	private String multimediaImagePath = "mm/";
	/**
	 * Map from marker key to replacement text, created on demand by
	 * setAdditionalPageXmlMarkerValue and read by insertAdditionalPageXmlMarkers; null means no
	 * markers are defined.
	 */
	private AdditionalData additionalArtnoXmlMarker = null;
	private Color linkColor = new Color(0.5, 0.5, 0.5, 0.3);
	private Color linkActiveColor = new Color(0.8, 0.8, 0.0, 0.3);
	private boolean forcePostOnAdditionalPageXml = false;
	private boolean disableAdditionalPageXmlLoading = false;
	/**
	 * PDF tile size and the PDF flags are plain stored values, and neither setters nor property
	 * keys validate them.
	 */
	private int pdfTileSize = 1024;
	private boolean preferLevelPdf = false;
	private boolean pdfRenderPossible = false;
	/**
	 * Stored as a single string; this class neither splits nor parses it.
	 */
	private String additionalArticleNumbersToHighlight = null;
	/**
	 * Cache capacities are handed out unchanged, and zero or negative values pass through every
	 * setter and property key in this class.
	 */
	private int cacheSizeButtonPageImages = 24;
	private int cacheSizeButtonPageAnimations = 12;
	private int cacheSizeAnnotationImages = 24;

	/**
	 * Returns a new Point2D on each call, and invokeMethod also returns it as the answer for the
	 * "pageCurlGridSize" action.
	 */
	public static Point2D createDefaultScreenSize()
	{
		return new Point2D(40, 30);
	}

	/**
	 * Applies a numeric setting by its key.
	 */
	@Override
	public final double setNumberProperty(String key, double value, boolean concat)
	{
		// A string switch throws on null, so a null key goes straight to the superclass before the
		// switch is reached.
		if (key == null)
		{
			return super.setNumberProperty(key, value, concat);
		}
			// Only numeric fields appear here; boolean, string and color keys fall to the default
			// branch and reach the superclass. Integer fields take a (int) cast, which truncates
			// toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
			switch (key)
			{
				// Values are assigned without the checks the typed setters apply, so 5 stored here
				// stays 5 in the field even though getInitialLayout later reports 1.
				case "_initialLayout":
					this.initialLayout = (int) value;
					break;

				// Lands in the same field as setAnnotationTool but skips that setter's log line.
				case "_annotationTool":
					this.annotationTool = (int) value;
					break;

				// Each component key writes a single channel, leaving the other three channels and
				// the packed destinationBackgroundColor int as they were.
				case "_destinationBackgroundColorR":
					this.destinationBackgroundColorR = value;
					break;

				case "_destinationBackgroundColorG":
					this.destinationBackgroundColorG = value;
					break;

				case "_destinationBackgroundColorB":
					this.destinationBackgroundColorB = value;
					break;

				case "_destinationBackgroundColorA":
					this.destinationBackgroundColorA = value;
					break;

				case "_currentBackgroundColorR":
					this.currentBackgroundColorR = value;
					break;

				case "_currentBackgroundColorG":
					this.currentBackgroundColorG = value;
					break;

				case "_currentBackgroundColorB":
					this.currentBackgroundColorB = value;
					break;

				case "_currentBackgroundColorA":
					this.currentBackgroundColorA = value;
					break;

				case "ANNOTATION_MIN_POINT_DIST":
					this.annotationConfigMinPointDist = value;
					break;

				case "ANNOTATION_PAGE_BORDER_SAFE_AREA":
					this.annotationConfigPageBorderSafeArea = (int) value;
					break;

				case "ANNOTATION_EXTRUDER_MITER_LIMIT":
					this.annotationConfigExtruderMiterLimit = (int) value;
					break;

				case "ANNOTATION_SELECTED_ANNOTATION_LINE_WIDTH":
					this.annotationConfigSelectionLineWidth = value;
					break;

				case "ANNOTATION_MARKER_THICKNESS":
					this.annotationConfigMarkerThickness = value;
					break;

				case "ANNOTATION_PENCIL_THICKNESS":
					this.annotationConfigPencilThickness = value;
					break;

				case "OVERLAY_FADE_SPEED":
					this.overlayFadeSpeed = value;
					break;

				case "_maxZoomedLongpressDistance":
					this.maxZoomedLongpressDistance = (int) value;
					break;

				case "_minStartCurlDistance":
					this.minStartCurlDistance = (int) value;
					break;

				case "_pageInnerEdgeShadowWidthDefault":
					this.pageInnerEdgeShadowWidthDefault = value;
					break;

				case "_pageInnerEdgeShadowDefault":
					this.pageInnerEdgeShadowDefault = value;
					break;

				case "_flyInTime":
					this.flyInTime = value;
					break;

				// Stores the packed value only; the destination components stay unchanged. A
				// double above Integer.MAX_VALUE, such as an unsigned ARGB value with a high alpha
				// byte, saturates to 2147483647 under the (int) cast instead of wrapping to a
				// negative int.
				case "_destinationBackgroundColor":
					this.destinationBackgroundColor = (int) value;
					break;

				case "_initialBackgroundColor":
					this.initialBackgroundColor = (int) value;
					break;

				case "_colorFadeInSpeed":
					this.colorFadeInSpeed = value;
					break;

				// No 0.5 floor is applied here, unlike setDensity, so any double reaches the
				// field.
				case "_density":
					this.density = value;
					break;

				case "_maxMemoryHint":
					this.maxMemoryHint = (int) value;
					break;

				case "_startPageIndex":
					this.startPageIndex = (int) value;
					break;

				// Stored unclamped on this path; setShadow is the method that keeps the live
				// shadow values inside 0..1.
				case "_pageInnerEdgeShadowWidth":
					this.pageInnerEdgeShadowWidth = value;
					break;

				case "_pageInnerEdgeShadow":
					this.pageInnerEdgeShadow = value;
					break;

				case "_appType":
					this.appType = (int) value;
					break;

				case "_pdfTileSize":
					this.pdfTileSize = (int) value;
					break;

				case "_cacheSizeButtonPageImages":
					this.cacheSizeButtonPageImages = (int) value;
					break;

				case "_cacheSizeButtonPageAnimations":
					this.cacheSizeButtonPageAnimations = (int) value;
					break;

				case "_cacheSizeAnnotationImages":
					this.cacheSizeAnnotationImages = (int) value;
					break;
				
				// The key name differs from the field: "_annotationDrawThickness" maps to
				// annotationToolThickness.
				case "_annotationDrawThickness":
					this.annotationToolThickness = value;
					break;


				// Unmatched keys return the superclass result, which need not equal the value
				// passed in.
				default:
					return super.setNumberProperty(key, value, concat);
			}
		// Handled keys echo the incoming value back to the caller.
		return value;
	}

	/**
	 * Applies an object setting by its key.
	 */
	@Override
	public final Object setProperty(String key, Object value, boolean concat)
	{
		if (key == null)
		{
			return super.setProperty(key, value, concat);
		}
			// Covers numeric keys through ValueConverter conversions plus boolean, string, color
			// and object keys. Direct casts such as (Color), (Point2D), (Vector2D) or
			// (AdditionalData) throw ClassCastException when the value has another type, and the
			// (Boolean) casts in the boolean cases behave the same way for non-Boolean values.
			switch (key)
			{
				
				case "_screenSize":
					this.screenSize = (Point2D) value;
					break;

				case "_linkColor":
					this.linkColor = (Color) value;
					break;

				case "_linkActiveColor":
					this.linkActiveColor = (Color) value;
					break;

				case "_additionalArticleNumbersToHighlight":
					this.additionalArticleNumbersToHighlight =
							ValueConverter.string(value);
					break;

				// Stores the packed int only; setDestinationBackgroundColor is the path that also
				// updates the component fields.
				case "_destinationBackgroundColor":
					this.destinationBackgroundColor = ValueConverter.integer(value);
					break;

				// Unlike setInitialBackgroundColor, this leaves the current components as they
				// were, so a fade in progress continues from its present values.
				case "_initialBackgroundColor":
					this.initialBackgroundColor = ValueConverter.integer(value);
					break;

				case "_catalogIdentifier":
					this.catalogIdentifier = ValueConverter.string(value);
					break;

				case "_filesDirectory":
					this.filesDirectory = ValueConverter.string(value);
					break;
				
				// Converted with ValueConverter.number and stored without the 0.5 floor of
				// setDensity.
				case "_density":
					this.density = ValueConverter.number(value);
					break;
				
				case "_maxMemoryHint":
					this.maxMemoryHint = ValueConverter.integer(value);
					break;
					
				case "_pageInnerEdgeShadowWidth":
					this.pageInnerEdgeShadowWidth = ValueConverter.number(value);
					break;

				case "_pageInnerEdgeShadow":
					this.pageInnerEdgeShadow = ValueConverter.number(value);
					break;
					
				case "_cacheSizeButtonPageImages":
					this.cacheSizeButtonPageImages = ValueConverter.integer(value);
					break;

				case "_cacheSizeButtonPageAnimations":
					this.cacheSizeButtonPageAnimations = ValueConverter.integer(value);
					break;

				case "_cacheSizeAnnotationImages":
					this.cacheSizeAnnotationImages = ValueConverter.integer(value);
					break;

				case "_startPageId":
					this.startPageId = ValueConverter.string(value);
					break;

				case "_currentBackgroundColorR":
					this.currentBackgroundColorR = ValueConverter.number(value);
					break;

				case "_currentBackgroundColorG":
					this.currentBackgroundColorG = ValueConverter.number(value);
					break;

				case "_currentBackgroundColorB":
					this.currentBackgroundColorB = ValueConverter.number(value);
					break;

				case "_currentBackgroundColorA":
					this.currentBackgroundColorA = ValueConverter.number(value);
					break;

				case "_maxZoomedLongpressDistance":
					this.maxZoomedLongpressDistance = ValueConverter.integer(value);
					break;

				case "_minStartCurlDistance":
					this.minStartCurlDistance = ValueConverter.integer(value);
					break;

				case "_pageInnerEdgeShadowDefault":
					this.pageInnerEdgeShadowDefault = ValueConverter.number(value);
					break;

				case "_pageInnerEdgeShadowWidthDefault":
					this.pageInnerEdgeShadowWidthDefault = ValueConverter.number(value);
					break;

				case "_flyInTime":
					this.flyInTime = ValueConverter.number(value);
					break;

				case "ANNOTATION_SELECTED_ANNOTATION_LINE_WIDTH":
					this.annotationConfigSelectionLineWidth = ValueConverter.number(value);
					break;

				case "ANNOTATION_MARKER_THICKNESS":
					this.annotationConfigMarkerThickness = ValueConverter.number(value);
					break;

				case "ANNOTATION_MIN_POINT_DIST":
					this.annotationConfigMinPointDist = ValueConverter.number(value);
					break;

				case "ANNOTATION_PENCIL_THICKNESS":
					this.annotationConfigPencilThickness = ValueConverter.number(value);
					break;

				case "ANNOTATION_PAGE_BORDER_SAFE_AREA":
					this.annotationConfigPageBorderSafeArea = ValueConverter.integer(value);
					break;

				case "ANNOTATION_EXTRUDER_MITER_LIMIT":
					this.annotationConfigExtruderMiterLimit = ValueConverter.integer(value);
					break;

				// Annotation color keys expect an already built Color object here, whereas the
				// matching invokeMethod setters take hex strings.
				case "ANNOTATION_PENCIL_COLOR":
					this.annotationConfigPencilColor = (Color) value;
					break;

				case "ANNOTATION_MARKER_COLOR":
					this.annotationConfigMarkerColor = (Color) value;
					break;

				case "ANNOTATION_SELECTED_ANNOTATION_LINE_COLOR":
					this.annotationConfigSelectionLineColor = (Color) value;
					break;
				
				// Replaces the offset object itself, whereas setAnnotationConfigPlaceSymbolOffset
				// keeps the existing object; a reference taken earlier from the getter does not
				// follow this replacement.
				case "ANNOTATION_PLACE_SYMBOL_OFFSET":
					this.annotationConfigPlaceSymbolOffset = (Vector2D)value;
					break;

				case "OVERLAY_FADE_SPEED":
					this.overlayFadeSpeed = ValueConverter.number(value);
					break;

				case "_colorFadeInSpeed":
					this.colorFadeInSpeed = ValueConverter.number(value);
					break;

				case "_initialLayout":
					this.initialLayout = ValueConverter.integer(value);
					break;

				case "_appType":
					this.appType = ValueConverter.integer(value);
					break;

				case "_startPageIndex":
					this.startPageIndex = ValueConverter.integer(value);
					break;
				
				case "_linksEnabled":
					this.linksEnabled = ValueConverter.bool((Boolean) value);
					break;

				case "_drawLinks":
					this.drawLinks = ValueConverter.bool((Boolean) value);
					break;
				
				case "_showLinksOnTapOnly":
					this.showLinksOnTapOnly = ValueConverter.bool((Boolean) value);
					break;

				case "_isPageCurlEnabled":
					this.pageCurlingEnabled = ValueConverter.bool((Boolean) value);
					break;

				// Replaces the whole marker map; a null value clears it, after which
				// insertAdditionalPageXmlMarkers returns its input unchanged.
				case "_additionalArtnoXmlMarker":
					this.additionalArtnoXmlMarker = (AdditionalData) value;
					break;
			
				case "_annotationTool":
					this.annotationTool = ValueConverter.integer(value);
					break;
				
				case "_annotationSymbolResourceUrl":
					this.annotationSymbolResourceUrl = ValueConverter.string(value);
					break;

				// Feeds annotationToolColor directly, bypassing the log call in
				// setAnnotationToolColor.
				case "_annotationDrawColor":
					this.annotationToolColor = (Color) value;
					break;

				case "_annotationDrawThickness":
					this.annotationToolThickness = ValueConverter.number(value);
					break;

				case "_annotationMarkerOverlap":
					this.annotationsMarkerOverlap = ValueConverter.bool((Boolean) value);
					break;

				case "_showAnnotationDrawings":
					this.showAnnotations = ValueConverter.bool((Boolean) value);
					break;

				// The path is stored exactly as given; no separator is added or checked.
				case "_multimediaImagePath":
					this.multimediaImagePath = ValueConverter.string(value);
					break;

				case "_forcePostOnAdditionalPageXml":
					this.forcePostOnAdditionalPageXml = ValueConverter.bool((Boolean) value);
					break;

				case "_tocUsesPageName":
					this.tocUsesPageName = ValueConverter.bool((Boolean) value);
					break;

				case "_preferLevelPDF":
					this.preferLevelPdf = ValueConverter.bool((Boolean) value);
					break;

				case "_isPDFRenderPossible":
					this.pdfRenderPossible = ValueConverter.bool((Boolean) value);
					break;

				case "_isPageScrollerDisabled":
					this.pageScrollerDisabled = ValueConverter.bool((Boolean) value);
					break;

				case "_catalogXmlName":
					this.catalogXmlName = ValueConverter.string(value);
					break;

				case "_tocFilename":
					this.tocFilename = ValueConverter.string(value);
					break;
				
				case "_disableAdditionalPageXmlLoading":
					this.disableAdditionalPageXmlLoading = ValueConverter.bool((Boolean) value);
					break;

				case "_fillRectColor":
					this.fillRectColor = (Color) value;
					break;

				case "_drawButtons":
					this.drawButtons = ValueConverter.bool((Boolean) value);
					break;

				case "_searchHighlightColor":
					this.searchHighlightColor = (Color) value;
					break;

				// The key name differs from the field: "_currentOnlineCatalogURL" maps to
				// onlineCatalogUrl.
				case "_currentOnlineCatalogURL":
					this.onlineCatalogUrl = ValueConverter.string(value);
					break;

				case "_searchHighlightUrl":
					this.searchHighlightUrl = ValueConverter.string(value);
					break;

				case "_destinationBackgroundColorR":
					this.destinationBackgroundColorR = ValueConverter.number(value);
					break;

				case "_destinationBackgroundColorG":
					this.destinationBackgroundColorG = ValueConverter.number(value);
					break;

				case "_destinationBackgroundColorB":
					this.destinationBackgroundColorB = ValueConverter.number(value);
					break;

				case "_destinationBackgroundColorA":
					this.destinationBackgroundColorA = ValueConverter.number(value);
					break;

				case "_pdfTileSize":
					this.pdfTileSize = ValueConverter.integer(value);
					break;

				default:
					return super.setProperty(key, value, concat);
			}
		// Handled keys echo the incoming value, matching setNumberProperty.
		return value;
	}
	
	/**
	 * Returns the value of a setting, or a bound method for an action name.
	 */
	@Override
	public final Object getProperty(String key,
			boolean setGame, boolean setAsset, boolean callAndCheck)
	{
		// Null keys skip the switch and are answered by the superclass.
		if (key != null)
		{
		// Two kinds of answers come back: plain action names return a new BoundMethod bound to
		// this object, and underscore or upper-case keys return the current field value. The
		// action names wrapped in BoundMethod here are the strings that invokeMethod switches on,
		// so adding an action means adding a case to both switches.
		switch (key)
		{
			case "setMaxMemoryHint":
				return new BoundMethod(this, "setMaxMemoryHint");

			case "setFilesDirectory":
				return new BoundMethod(this, "setFilesDirectory");

			case "setSearchHighlightUrl":
				return new BoundMethod(this, "setSearchHighlightUrl");

			case "getOfflineSearchUseTrailingWildcard":
				return new BoundMethod(this, "getOfflineSearchUseTrailingWildcard");

			case "setPageCurlingEnabled":
				return new BoundMethod(this, "setPageCurlingEnabled");

			case "getFillRectColor":
				return new BoundMethod(this, "getFillRectColor");

			case "setLinksEnabled":
				return new BoundMethod(this, "setLinksEnabled");

			case "getDestinationBackgroundColorA":
				return new BoundMethod(this, "getDestinationBackgroundColorA");

			case "getDestinationBackgroundColorB":
				return new BoundMethod(this, "getDestinationBackgroundColorB");

			case "getDestinationBackgroundColorG":
				return new BoundMethod(this, "getDestinationBackgroundColorG");

			case "getDestinationBackgroundColorR":
				return new BoundMethod(this, "getDestinationBackgroundColorR");

			case "setPDFTileSize":
				return new BoundMethod(this, "setPDFTileSize");

			// Primitive fields come back boxed, so the result is a snapshot that does not follow
			// later changes; Color and Vector2D fields come back as the stored object itself.
			case "ANNOTATION_EXTRUDER_MITER_LIMIT":
				return this.annotationConfigExtruderMiterLimit;

			case "_showLinksOnTapOnly":
				return this.showLinksOnTapOnly;

			case "_pageInnerEdgeShadowDefault":
				return this.pageInnerEdgeShadowDefault;

			case "setAnnotationConfigMarkerThickness":
				return new BoundMethod(this, "setAnnotationConfigMarkerThickness");

			case "ANNOTATION_PENCIL_THICKNESS":
				return this.annotationConfigPencilThickness;

			case "getOfflineSearchUseWildcardForArtno":
				return new BoundMethod(this, "getOfflineSearchUseWildcardForArtno");

			case "getOverlayFadeSpeed":
				return new BoundMethod(this, "getOverlayFadeSpeed");

			case "updateCurrentBackgroundColor":
				return new BoundMethod(this, "updateCurrentBackgroundColor");

			case "_fillRectColor":
				return this.fillRectColor;

			case "getDensity":
				return new BoundMethod(this, "getDensity");

			case "_cacheSizeAnnotationImages":
				return this.cacheSizeAnnotationImages;

			case "getAdditionalArticleNumbersToHighlight":
				return new BoundMethod(this, "getAdditionalArticleNumbersToHighlight");

			case "_pageInnerEdgeShadowWidthDefault":
				return this.pageInnerEdgeShadowWidthDefault;

			case "getLinkColor":
				return new BoundMethod(this, "getLinkColor");

			case "getPDFRenderPossible":
				return new BoundMethod(this, "getPDFRenderPossible");

			case "getAnnotationToolColor":
				return new BoundMethod(this, "getAnnotationToolColor");

			case "pageCurlEdgeAAStrength":
				return new BoundMethod(this, "pageCurlEdgeAAStrength");

			case "setAnnotationConfigPageBorderSafeArea":
				return new BoundMethod(this, "setAnnotationConfigPageBorderSafeArea");

			case "_multimediaImagePath":
				return this.multimediaImagePath;

			case "setTocUsesPageName":
				return new BoundMethod(this, "setTocUsesPageName");

			case "setCacheSizeButtonPageImages":
				return new BoundMethod(this, "setCacheSizeButtonPageImages");

			case "getInitialLayout":
				return new BoundMethod(this, "getInitialLayout");

			case "_preferLevelPDF":
				return this.preferLevelPdf;

			case "_minStartCurlDistance":
				return this.minStartCurlDistance;

			case "isPageCurlingEnabled":
				return new BoundMethod(this, "isPageCurlingEnabled");

			case "getMinStartCurlDistance":
				return new BoundMethod(this, "getMinStartCurlDistance");

			case "setAnnotationConfigSelectionLineColor":
				return new BoundMethod(this, "setAnnotationConfigSelectionLineColor");

			case "_annotationTool":
				return this.annotationTool;

			case "setAnnotationConfigSelectionLineWidth":
				return new BoundMethod(this, "setAnnotationConfigSelectionLineWidth");

			case "_drawLinks":
				return this.drawLinks;

			case "getAnnotationConfigMarkerThickness":
				return new BoundMethod(this, "getAnnotationConfigMarkerThickness");

			case "pageCurlAutoCurlDuration":
				return new BoundMethod(this, "pageCurlAutoCurlDuration");

			case "areLinksEnabled":
				return new BoundMethod(this, "areLinksEnabled");

			case "_currentBackgroundColorA":
				return this.currentBackgroundColorA;

			case "_currentBackgroundColorB":
				return this.currentBackgroundColorB;

			case "_currentBackgroundColorG":
				return this.currentBackgroundColorG;

			case "_currentBackgroundColorR":
				return this.currentBackgroundColorR;

			// Without the underscore this is an action whose invokeMethod case returns a fixed
			// name, while "_catalogXmlName" further down returns the stored field.
			case "catalogXmlName":
				return new BoundMethod(this, "catalogXmlName");

			case "getAnnotationConfigPageBorderSafeArea":
				return new BoundMethod(this, "getAnnotationConfigPageBorderSafeArea");

			case "applicationType":
				return new BoundMethod(this, "applicationType");

			case "_drawButtons":
				return this.drawButtons;

			case "getAnnotationConfigPencilColor":
				return new BoundMethod(this, "getAnnotationConfigPencilColor");

			case "_annotationSymbolResourceUrl":
				return this.annotationSymbolResourceUrl;

			case "getFilesDirectory":
				return new BoundMethod(this, "getFilesDirectory");

			case "_initialLayout":
				return this.initialLayout;

			case "_initialBackgroundColor":
				return this.initialBackgroundColor;

			case "getCacheSizeAnnotationImages":
				return new BoundMethod(this, "getCacheSizeAnnotationImages");

			case "setAnnotationConfigPencilColor":
				return new BoundMethod(this, "setAnnotationConfigPencilColor");

			case "ANNOTATION_SELECTED_ANNOTATION_LINE_COLOR":
				return this.annotationConfigSelectionLineColor;

			case "ANNOTATION_SELECTED_ANNOTATION_LINE_WIDTH":
				return this.annotationConfigSelectionLineWidth;

			case "getAnnotationConfigSelectionLineColor":
				return new BoundMethod(this, "getAnnotationConfigSelectionLineColor");

			case "getAnnotationConfigSelectionLineWidth":
				return new BoundMethod(this, "getAnnotationConfigSelectionLineWidth");

			case "setAnnotationConfigPencilThickness":
				return new BoundMethod(this, "setAnnotationConfigPencilThickness");

			case "setFlyInTime":
				return new BoundMethod(this, "setFlyInTime");

			case "getCacheSizeButtonPageAnimations":
				return new BoundMethod(this, "getCacheSizeButtonPageAnimations");

			case "getAnnotationToolThickness":
				return new BoundMethod(this, "getAnnotationToolThickness");

			case "setDisableAdditionalPageXmlLoading":
				return new BoundMethod(this, "setDisableAdditionalPageXmlLoading");

			case "getMaxTexturesInCache":
				return new BoundMethod(this, "getMaxTexturesInCache");

			case "ANNOTATION_MARKER_COLOR":
				return this.annotationConfigMarkerColor;

			case "setForcePostOnAdditionalPageXml":
				return new BoundMethod(this, "setForcePostOnAdditionalPageXml");

			case "setInitialBackgroundColor":
				return new BoundMethod(this, "setInitialBackgroundColor");

			case "_additionalArtnoXmlMarker":
				return this.additionalArtnoXmlMarker;

			case "getOfflineSearchEnableArtnoSearch":
				return new BoundMethod(this, "getOfflineSearchEnableArtnoSearch");

			case "resetShadow":
				return new BoundMethod(this, "resetShadow");

			case "_isPDFRenderPossible":
				return this.pdfRenderPossible;

			case "getForcePostOnAdditionalPageXml":
				return new BoundMethod(this, "getForcePostOnAdditionalPageXml");

			case "OVERLAY_FADE_SPEED":
				return this.overlayFadeSpeed;

			case "setAdditionalPageXmlMarkerValue":
				return new BoundMethod(this, "setAdditionalPageXmlMarkerValue");

			case "setStartPageIndex":
				return new BoundMethod(this, "setStartPageIndex");

			case "getArtnoIdListSeparator":
				return new BoundMethod(this, "getArtnoIdListSeparator");

			case "_cacheSizeButtonPageAnimations":
				return this.cacheSizeButtonPageAnimations;

			case "setAnnotationConfigPlaceSymbolOffset":
				return new BoundMethod(this, "setAnnotationConfigPlaceSymbolOffset");

			case "setBackgroundColorFadeInSpeed":
				return new BoundMethod(this, "setBackgroundColorFadeInSpeed");

			case "setOnlineCatalogURL":
				return new BoundMethod(this, "setOnlineCatalogURL");

			// As a key, "drawButtons" yields an action that returns the flag, while "_drawButtons"
			// returns the flag itself; "drawLinks" and "showLinksOnTapOnly" follow the same split.
			case "drawButtons":
				return new BoundMethod(this, "drawButtons");

			case "_forcePostOnAdditionalPageXml":
				return this.forcePostOnAdditionalPageXml;

			case "ANNOTATION_MARKER_THICKNESS":
				return this.annotationConfigMarkerThickness;

			case "_catalogIdentifier":
				return this.catalogIdentifier;

			case "ANNOTATION_PLACE_SYMBOL_OFFSET":
				return this.annotationConfigPlaceSymbolOffset;

			case "setAnnotationToolThickness":
				return new BoundMethod(this, "setAnnotationToolThickness");

			case "pageCurlFollowSpeed":
				return new BoundMethod(this, "pageCurlFollowSpeed");

			case "pageCurlAutoCurlRadius":
				return new BoundMethod(this, "pageCurlAutoCurlRadius");

			case "ANNOTATION_MIN_POINT_DIST":
				return this.annotationConfigMinPointDist;

			case "_maxZoomedLongpressDistance":
				return this.maxZoomedLongpressDistance;

			case "getAnnotationSymbolResourceUrl":
				return new BoundMethod(this, "getAnnotationSymbolResourceUrl");

			case "_searchHighlightColor":
				return this.searchHighlightColor;

			case "setShowLinksOnTapOnly":
				return new BoundMethod(this, "setShowLinksOnTapOnly");

			case "getSearchHighlightColor":
				return new BoundMethod(this, "getSearchHighlightColor");

			case "getAnnotationConfigPencilThickness":
				return new BoundMethod(this, "getAnnotationConfigPencilThickness");

			case "_density":
				return this.density;

			case "setAnnotationSymbolResourceUrl":
				return new BoundMethod(this, "setAnnotationSymbolResourceUrl");

			case "getSearchHighlightUrl":
				return new BoundMethod(this, "getSearchHighlightUrl");

			case "getDisableAdditionalPageXmlLoading":
				return new BoundMethod(this, "getDisableAdditionalPageXmlLoading");

			case "setMaxZoomedLongpressDistance":
				return new BoundMethod(this, "setMaxZoomedLongpressDistance");

			case "setAnnotationToolColor":
				return new BoundMethod(this, "setAnnotationToolColor");

			case "getAnnotationConfigMarkerColor":
				return new BoundMethod(this, "getAnnotationConfigMarkerColor");

			case "getPDFTileSize":
				return new BoundMethod(this, "getPDFTileSize");

			case "setAnnotationConfigMarkerColor":
				return new BoundMethod(this, "setAnnotationConfigMarkerColor");

			case "_currentOnlineCatalogURL":
				return this.onlineCatalogUrl;

			case "getOfflineSearchUseLeadingWildcard":
				return new BoundMethod(this, "getOfflineSearchUseLeadingWildcard");

			case "setLinkColorString":
				return new BoundMethod(this, "setLinkColorString");

			case "setLinkColor":
				return new BoundMethod(this, "setLinkColor");

			case "setStartPageId":
				return new BoundMethod(this, "setStartPageId");

			case "getMaxZoomedLongpressDistance":
				return new BoundMethod(this, "getMaxZoomedLongpressDistance");

			case "isPageCurlEdgeAAEnabled":
				return new BoundMethod(this, "isPageCurlEdgeAAEnabled");

			case "_annotationMarkerOverlap":
				return this.annotationsMarkerOverlap;

			case "getOfflineSearchStopAndCombineToEmpty":
				return new BoundMethod(this, "getOfflineSearchStopAndCombineToEmpty");

			case "_maxMemoryHint":
				return this.maxMemoryHint;

			case "setTocFilename":
				return new BoundMethod(this, "setTocFilename");

			case "_additionalArticleNumbersToHighlight":
				return this.additionalArticleNumbersToHighlight;

			case "getMultimediaImagePath":
				return new BoundMethod(this, "getMultimediaImagePath");

			case "_isPageScrollerDisabled":
				return this.pageScrollerDisabled;

			case "_pdfTileSize":
				return this.pdfTileSize;

			case "_annotationDrawThickness":
				return this.annotationToolThickness;

			case "setPreferLevelPDF":
				return new BoundMethod(this, "setPreferLevelPDF");

			case "setCacheSizeAnnotationImages":
				return new BoundMethod(this, "setCacheSizeAnnotationImages");

			case "drawLinks":
				return new BoundMethod(this, "drawLinks");

			case "_catalogXmlName":
				return this.catalogXmlName;

			case "setAnnotationTool":
				return new BoundMethod(this, "setAnnotationTool");

			case "getStartPageIndex":
				return new BoundMethod(this, "getStartPageIndex");

			case "setDensity":
				return new BoundMethod(this, "setDensity");

			case "_flyInTime":
				return this.flyInTime;

			case "getOfflineDatabaseSearchLimit":
				return new BoundMethod(this, "getOfflineDatabaseSearchLimit");

			case "pageInnerEdgeShadowWidth":
				return new BoundMethod(this, "pageInnerEdgeShadowWidth");

			case "setFillRectColor":
				return new BoundMethod(this, "setFillRectColor");

			case "_linkActiveColor":
				return this.linkActiveColor;

			case "setCatalogIdentifier":
				return new BoundMethod(this, "setCatalogIdentifier");

			// Returns the packed int, which can differ from the destination components whenever
			// those were set through setDestinationBackgroundColor or the single-channel keys.
			case "_destinationBackgroundColor":
				return this.destinationBackgroundColor;

			case "insertAdditionalPageXmlMarkers":
				return new BoundMethod(this, "insertAdditionalPageXmlMarkers");

			case "_disableAdditionalPageXmlLoading":
				return this.disableAdditionalPageXmlLoading;

			case "setAnnotationConfigExtruderMiterLimit":
				return new BoundMethod(this, "setAnnotationConfigExtruderMiterLimit");

			case "ANNOTATION_PENCIL_COLOR":
				return this.annotationConfigPencilColor;

			case "setShadow":
				return new BoundMethod(this, "setShadow");

			case "_filesDirectory":
				return this.filesDirectory;

			case "isAnnotationsMarkerOverlap":
				return new BoundMethod(this, "isAnnotationsMarkerOverlap");

			case "_pageInnerEdgeShadowWidth":
				return this.pageInnerEdgeShadowWidth;

			case "setDestinationBackgroundColor":
				return new BoundMethod(this, "setDestinationBackgroundColor");

			case "setMinStartCurlDistance":
				return new BoundMethod(this, "setMinStartCurlDistance");

			// Null until the "_screenSize" property has been set.
			case "_screenSize":
				return this.screenSize;

			case "setCacheSizeButtonPageAnimations":
				return new BoundMethod(this, "setCacheSizeButtonPageAnimations");

			case "_searchHighlightUrl":
				return this.searchHighlightUrl;

			case "setAdditionalArticleNumbersToHighlight":
				return new BoundMethod(this, "setAdditionalArticleNumbersToHighlight");

			case "ANNOTATION_PAGE_BORDER_SAFE_AREA":
				return this.annotationConfigPageBorderSafeArea;

			case "pageCurlGridSize":
				return new BoundMethod(this, "pageCurlGridSize");

			case "maxZoom":
				return new BoundMethod(this, "maxZoom");

			case "getOfflineSearchCleanTokens":
				return new BoundMethod(this, "getOfflineSearchCleanTokens");

			case "getAnnotationConfigExtruderMiterLimit":
				return new BoundMethod(this, "getAnnotationConfigExtruderMiterLimit");

			case "getOnlineCatalogURL":
				return new BoundMethod(this, "getOnlineCatalogURL");

			case "pageCurlMaxAngle":
				return new BoundMethod(this, "pageCurlMaxAngle");

			case "_cacheSizeButtonPageImages":
				return this.cacheSizeButtonPageImages;

			case "showLinksOnTapOnly":
				return new BoundMethod(this, "showLinksOnTapOnly");

			case "setInitialLayout":
				return new BoundMethod(this, "setInitialLayout");

			case "setOverlayFadeSpeed":
				return new BoundMethod(this, "setOverlayFadeSpeed");

			case "_tocUsesPageName":
				return this.tocUsesPageName;

			case "getCatalogIdentifier":
				return new BoundMethod(this, "getCatalogIdentifier");

			case "getPreferLevelPDF":
				return new BoundMethod(this, "getPreferLevelPDF");

			case "getOfflineResultPagesSearchLimit":
				return new BoundMethod(this, "getOfflineResultPagesSearchLimit");

			case "getOfflineSearchAdditionalUnfilteredSearch":
				return new BoundMethod(this, "getOfflineSearchAdditionalUnfilteredSearch");

			case "getAnnotationTool":
				return new BoundMethod(this, "getAnnotationTool");

			case "_linkColor":
				return this.linkColor;

			case "_colorFadeInSpeed":
				return this.colorFadeInSpeed;

			case "getLinkActiveColor":
				return new BoundMethod(this, "getLinkActiveColor");

			case "setDrawButtons":
				return new BoundMethod(this, "setDrawButtons");

			case "_showAnnotationDrawings":
				return this.showAnnotations;

			case "getCacheSizeButtonPageImages":
				return new BoundMethod(this, "getCacheSizeButtonPageImages");

			case "zoomTargetDoubleTap":
				return new BoundMethod(this, "zoomTargetDoubleTap");

			case "_destinationBackgroundColorA":
				return this.destinationBackgroundColorA;

			case "_destinationBackgroundColorB":
				return this.destinationBackgroundColorB;

			case "_destinationBackgroundColorG":
				return this.destinationBackgroundColorG;

			case "_destinationBackgroundColorR":
				return this.destinationBackgroundColorR;

			// "_appType" and "applicationType" read the same public field, one as a value and one
			// as an action.
			case "_appType":
				return this.appType;

			case "_annotationDrawColor":
				return this.annotationToolColor;

			case "_pageInnerEdgeShadow":
				return this.pageInnerEdgeShadow;

			case "setSearchHighlightColor":
				return new BoundMethod(this, "setSearchHighlightColor");

			case "setLinkActiveColorString":
				return new BoundMethod(this, "setLinkActiveColorString");

			case "setAnnotationsMarkerOverlap":
				return new BoundMethod(this, "setAnnotationsMarkerOverlap");

			case "setShowAnnotations":
				return new BoundMethod(this, "setShowAnnotations");

			case "setDrawLinks":
				return new BoundMethod(this, "setDrawLinks");

			case "getStartPageId":
				return new BoundMethod(this, "getStartPageId");

			case "getAnnotationConfigPlaceSymbolOffset":
				return new BoundMethod(this, "getAnnotationConfigPlaceSymbolOffset");

			case "_startPageId":
				return this.startPageId;

			case "getFlyInTime":
				return new BoundMethod(this, "getFlyInTime");

			case "pageInnerEdgeShadow":
				return new BoundMethod(this, "pageInnerEdgeShadow");

			case "getTocUsesPageName":
				return new BoundMethod(this, "getTocUsesPageName");

			case "getTocFilename":
				return new BoundMethod(this, "getTocFilename");

			case "_tocFilename":
				return this.tocFilename;

			case "setAnnotationConfigMinPointDist":
				return new BoundMethod(this, "setAnnotationConfigMinPointDist");

			case "getOfflineSearchMode":
				return new BoundMethod(this, "getOfflineSearchMode");

			case "_linksEnabled":
				return this.linksEnabled;

			case "getAnnotationConfigMinPointDist":
				return new BoundMethod(this, "getAnnotationConfigMinPointDist");

			case "_startPageIndex":
				return this.startPageIndex;

			case "isShowAnnotations":
				return new BoundMethod(this, "isShowAnnotations");

			case "setPDFRenderPossible":
				return new BoundMethod(this, "setPDFRenderPossible");

			case "isPageScrollerDisabled":
				return new BoundMethod(this, "isPageScrollerDisabled");

			case "setLinkActiveColor":
				return new BoundMethod(this, "setLinkActiveColor");

			case "_isPageCurlEnabled":
				return this.pageCurlingEnabled;

			// Unknown keys break out of the switch instead of returning, so they reach the
			// superclass call below.
			default:
				break;
		}
		}

		return super.getProperty(key, setGame, setAsset,
				callAndCheck);
	}

	/**
	 * Returns a numeric setting by its key.
	 */
	@Override
	public final double getNumberProperty(String key, boolean setGame, boolean setAsset)
	{
		if (key != null)
		{
			// This switch has no default branch; a key that matches no case leaves it and reaches
			// the superclass call. Integer and double fields are both widened to double, so a
			// cache size of 24 comes back as 24.0.
			switch (key)
			{
				case "_initialLayout":
					return this.initialLayout;

				case "_annotationTool":
					return this.annotationTool;

				case "_destinationBackgroundColorR":
					return this.destinationBackgroundColorR;

				case "_destinationBackgroundColorG":
					return this.destinationBackgroundColorG;

				case "_destinationBackgroundColorB":
					return this.destinationBackgroundColorB;

				case "_destinationBackgroundColorA":
					return this.destinationBackgroundColorA;

				case "_currentBackgroundColorR":
					return this.currentBackgroundColorR;

				case "_currentBackgroundColorG":
					return this.currentBackgroundColorG;

				case "_currentBackgroundColorB":
					return this.currentBackgroundColorB;

				case "_currentBackgroundColorA":
					return this.currentBackgroundColorA;

				case "ANNOTATION_MIN_POINT_DIST":
					return this.annotationConfigMinPointDist;

				case "ANNOTATION_PAGE_BORDER_SAFE_AREA":
					return this.annotationConfigPageBorderSafeArea;

				case "ANNOTATION_EXTRUDER_MITER_LIMIT":
					return this.annotationConfigExtruderMiterLimit;

				case "ANNOTATION_SELECTED_ANNOTATION_LINE_WIDTH":
					return this.annotationConfigSelectionLineWidth;

				case "ANNOTATION_MARKER_THICKNESS":
					return this.annotationConfigMarkerThickness;

				case "ANNOTATION_PENCIL_THICKNESS":
					return this.annotationConfigPencilThickness;

				case "OVERLAY_FADE_SPEED":
					return this.overlayFadeSpeed;

				case "_maxZoomedLongpressDistance":
					return this.maxZoomedLongpressDistance;

				case "_minStartCurlDistance":
					return this.minStartCurlDistance;

				case "_pageInnerEdgeShadowWidthDefault":
					return this.pageInnerEdgeShadowWidthDefault;

				case "_pageInnerEdgeShadowDefault":
					return this.pageInnerEdgeShadowDefault;

				case "_flyInTime":
					return this.flyInTime;

				case "_destinationBackgroundColor":
					return this.destinationBackgroundColor;

				// A stored -1 comes back as -1.0, the signed value, not as an unsigned packed
				// color.
				case "_initialBackgroundColor":
					return this.initialBackgroundColor;

				case "_colorFadeInSpeed":
					return this.colorFadeInSpeed;

				case "_density":
					return this.density;

				case "_maxMemoryHint":
					return this.maxMemoryHint;

				case "_pageInnerEdgeShadowWidth":
					return this.pageInnerEdgeShadowWidth;

				case "_pageInnerEdgeShadow":
					return this.pageInnerEdgeShadow;
				
				case "_startPageIndex":
					return this.startPageIndex;
				
				case "_cacheSizeButtonPageImages":
					return this.cacheSizeButtonPageImages;

				case "_cacheSizeButtonPageAnimations":
					return this.cacheSizeButtonPageAnimations;

				case "_cacheSizeAnnotationImages":
					return this.cacheSizeAnnotationImages;

				case "_appType":
					return this.appType;

				case "_pdfTileSize":
					return this.pdfTileSize;
				
				case "_annotationDrawThickness":
					return this.annotationToolThickness;
			}
		}
		return super.getNumberProperty(key, setGame, setAsset);
	}

	/**
	 * Performs the action named by the key with the given arguments and
	 * returns its result.
	 */
	@Override
	public final Object invokeMethod(String key, Object[] args)
	{
		// callSuper stays true for a null key, is cleared once the switch runs, and is set again
		// only by the default branch.
		boolean callSuper = true;
		if (key != null)
		{
			callSuper = false;
			// Setter cases convert args with ValueConverter and break, so the method returns null
			// for them; getter cases return the value, autoboxed for primitives. Each case reads
			// fixed positions of args, so a null array or one shorter than the case needs raises
			// an exception before the setter runs.
			switch (key)
			{
				case "setMaxMemoryHint":
					this.setMaxMemoryHint(ValueConverter.integer(args[0]));
					break;

				case "setFilesDirectory":
					this.setFilesDirectory(ValueConverter.string(args[0]));
					break;

				case "setSearchHighlightUrl":
					this.setSearchHighlightUrl(ValueConverter.string(args[0]));
					break;

				case "getOfflineSearchUseTrailingWildcard":
					return this.getOfflineSearchUseTrailingWildcard();

				case "setPageCurlingEnabled":
					// Boolean setters cast args[0] to Boolean first, so a String such as "true"
					// fails at the cast rather than being converted.
					this.setPageCurlingEnabled(ValueConverter.bool((Boolean) args[0]));
					break;

				case "getFillRectColor":
					return this.getFillRectColor();

				case "setLinksEnabled":
					this.setLinksEnabled(ValueConverter.bool((Boolean) args[0]));
					break;

				case "getDestinationBackgroundColorA":
					return this.getDestinationBackgroundColorA();

				case "getDestinationBackgroundColorB":
					return this.getDestinationBackgroundColorB();

				case "getDestinationBackgroundColorG":
					return this.getDestinationBackgroundColorG();

				case "getDestinationBackgroundColorR":
					return this.getDestinationBackgroundColorR();

				case "setPDFTileSize":
					this.setPDFTileSize(ValueConverter.integer(args[0]));
					break;

				case "setAnnotationConfigMarkerThickness":
					this.setAnnotationConfigMarkerThickness(ValueConverter.number(args[0]));
					break;

				case "getOfflineSearchUseWildcardForArtno":
					return this.getOfflineSearchUseWildcardForArtno();

				case "getOverlayFadeSpeed":
					return this.getOverlayFadeSpeed();

				// Performs one fade step and returns null; how often the steps happen is decided
				// by whoever invokes this action.
				case "updateCurrentBackgroundColor":
					this.updateCurrentBackgroundColor();
					break;

				case "getDensity":
					return this.getDensity();

				case "getAdditionalArticleNumbersToHighlight":
					return this.getAdditionalArticleNumbersToHighlight();

				case "getLinkColor":
					return this.getLinkColor();

				case "getPDFRenderPossible":
					return this.getPDFRenderPossible();

				case "getAnnotationToolColor":
					return this.annotationToolColor;

				// Fixed answers with no backing field: pageCurlEdgeAAStrength,
				// pageCurlAutoCurlDuration, pageCurlFollowSpeed, pageCurlAutoCurlRadius,
				// pageCurlMaxAngle, maxZoom, zoomTargetDoubleTap and isPageCurlEdgeAAEnabled each
				// return a constant, so no property key changes them.
				case "pageCurlEdgeAAStrength":
					return 1.0;

				case "setAnnotationConfigPageBorderSafeArea":
					this.setAnnotationConfigPageBorderSafeArea(ValueConverter.integer(args[0]));
					break;

				case "setTocUsesPageName":
					this.setTocUsesPageName(ValueConverter.bool((Boolean) args[0]));
					break;

				case "setCacheSizeButtonPageImages":
					this.setCacheSizeButtonPageImages(ValueConverter.integer(args[0]));
					break;

				case "getInitialLayout":
					return this.getInitialLayout();

				// Several boolean queries read the public field directly instead of going through
				// a getter.
				case "isPageCurlingEnabled":
					return this.pageCurlingEnabled;

				case "getMinStartCurlDistance":
					return this.getMinStartCurlDistance();

				// Color setters reached through invokeMethod take hex strings converted with
				// ValueConverter.string, not Color objects; setAnnotationToolColor below is the
				// exception and expects a Color in args[0].
				case "setAnnotationConfigSelectionLineColor":
					this.setAnnotationConfigSelectionLineColor(ValueConverter.string(args[0]));
					break;

				case "setAnnotationConfigSelectionLineWidth":
					this.setAnnotationConfigSelectionLineWidth(ValueConverter.number(args[0]));
					break;

				case "getAnnotationConfigMarkerThickness":
					return this.getAnnotationConfigMarkerThickness();

				case "pageCurlAutoCurlDuration":
					return 300;

				case "areLinksEnabled":
					return this.linksEnabled;

				// Returns the literal name, not the catalogXmlName field.
				case "catalogXmlName":
					return "catalog.xml";

				case "getAnnotationConfigPageBorderSafeArea":
					return this.getAnnotationConfigPageBorderSafeArea();

				case "applicationType":
					return this.appType;

				case "getAnnotationConfigPencilColor":
					return this.getAnnotationConfigPencilColor();

				case "getFilesDirectory":
					return this.getFilesDirectory();

				case "getCacheSizeAnnotationImages":
					return this.getCacheSizeAnnotationImages();

				case "setAnnotationConfigPencilColor":
					this.setAnnotationConfigPencilColor(ValueConverter.string(args[0]));
					break;

				case "getAnnotationConfigSelectionLineColor":
					return this.getAnnotationConfigSelectionLineColor();

				case "getAnnotationConfigSelectionLineWidth":
					return this.getAnnotationConfigSelectionLineWidth();

				case "setAnnotationConfigPencilThickness":
					this.setAnnotationConfigPencilThickness(ValueConverter.number(args[0]));
					break;

				case "setFlyInTime":
					this.setFlyInTime(ValueConverter.number(args[0]));
					break;

				case "getCacheSizeButtonPageAnimations":
					return this.getCacheSizeButtonPageAnimations();

				case "getAnnotationToolThickness":
					return this.getAnnotationToolThickness();

				case "setDisableAdditionalPageXmlLoading":
					this.setDisableAdditionalPageXmlLoading(ValueConverter.bool((Boolean) args[0]));
					break;

				case "getMaxTexturesInCache":
					return this.getMaxTexturesInCache();

				case "setForcePostOnAdditionalPageXml":
					this.setForcePostOnAdditionalPageXml(ValueConverter.bool((Boolean) args[0]));
					break;

				case "setInitialBackgroundColor":
					this.setInitialBackgroundColor(ValueConverter.integer(args[0]));
					break;

				case "getOfflineSearchEnableArtnoSearch":
					return this.getOfflineSearchEnableArtnoSearch();

				// Restores the live shadow values from their current defaults.
				case "resetShadow":
					this.resetShadow();
					break;

				case "getForcePostOnAdditionalPageXml":
					return this.getForcePostOnAdditionalPageXml();

				// Needs two arguments: args[0] is the marker key and args[1] its replacement text.
				case "setAdditionalPageXmlMarkerValue":
					this.setAdditionalPageXmlMarkerValue(ValueConverter.string(args[0]),
								ValueConverter.string(args[1]));
					break;

				case "setStartPageIndex":
					this.setStartPageIndex(ValueConverter.integer(args[0]));
					break;

				case "getArtnoIdListSeparator":
					return this.getArtnoIdListSeparator();

				// Both coordinates pass through ValueConverter.integer and the int parameters, so
				// fractional offsets cannot be set on this path.
				case "setAnnotationConfigPlaceSymbolOffset":
					this.setAnnotationConfigPlaceSymbolOffset(
								ValueConverter.integer(args[0]),
								ValueConverter.integer(args[1]));
					break;

				case "setBackgroundColorFadeInSpeed":
					this.setBackgroundColorFadeInSpeed(ValueConverter.number(args[0]));
					break;

				case "setOnlineCatalogURL":
					this.setOnlineCatalogURL(ValueConverter.string(args[0]));
					break;

				case "drawButtons":
					return this.drawButtons;

				case "setAnnotationToolThickness":
					this.setAnnotationToolThickness(ValueConverter.number(args[0]));
					break;

				case "pageCurlFollowSpeed":
					return 1.0;

				case "pageCurlAutoCurlRadius":
					return 0.25;

				case "getAnnotationSymbolResourceUrl":
					return this.getAnnotationSymbolResourceUrl();

				case "setShowLinksOnTapOnly":
					this.setShowLinksOnTapOnly(ValueConverter.bool((Boolean) args[0]));
					break;

				case "getSearchHighlightColor":
					return this.getSearchHighlightColor();

				case "getAnnotationConfigPencilThickness":
					return this.getAnnotationConfigPencilThickness();

				case "setAnnotationSymbolResourceUrl":
					this.setAnnotationSymbolResourceUrl(ValueConverter.string(args[0]));
					break;

				case "getSearchHighlightUrl":
					return this.getSearchHighlightUrl();

				case "getDisableAdditionalPageXmlLoading":
					return this.getDisableAdditionalPageXmlLoading();

				case "setMaxZoomedLongpressDistance":
					this.setMaxZoomedLongpressDistance(ValueConverter.integer(args[0]));
					break;

				// The only color setter in this switch that takes a Color object; a value of
				// another type fails at the cast.
				case "setAnnotationToolColor":
					this.setAnnotationToolColor((Color) args[0]);
					break;

				case "getAnnotationConfigMarkerColor":
					return this.getAnnotationConfigMarkerColor();

				case "getPDFTileSize":
					return this.getPDFTileSize();

				case "setAnnotationConfigMarkerColor":
					this.setAnnotationConfigMarkerColor(ValueConverter.string(args[0]));
					break;

				case "getOfflineSearchUseLeadingWildcard":
					return this.getOfflineSearchUseLeadingWildcard();

				case "setLinkColorString":
					this.setLinkColorString(ValueConverter.string(args[0]));
					break;

				// Four numeric arguments in r, g, b, a order build a new Color, and unlike
				// setLinkColorString the alpha is taken as given.
				case "setLinkColor":
					this.setLinkColor(ValueConverter.number(args[0]),
								ValueConverter.number(args[1]),
								ValueConverter.number(args[2]),
								ValueConverter.number(args[3]));
					break;

				case "setStartPageId":
					this.setStartPageId(ValueConverter.string(args[0]));
					break;

				case "getMaxZoomedLongpressDistance":
					return this.getMaxZoomedLongpressDistance();

				case "isPageCurlEdgeAAEnabled":
					return Boolean.FALSE;

				case "getOfflineSearchStopAndCombineToEmpty":
					return this.getOfflineSearchStopAndCombineToEmpty();

				case "setTocFilename":
					this.setTocFilename(ValueConverter.string(args[0]));
					break;

				case "getMultimediaImagePath":
					return this.getMultimediaImagePath();

				case "setPreferLevelPDF":
					this.setPreferLevelPDF(ValueConverter.bool((Boolean) args[0]));
					break;

				case "setCacheSizeAnnotationImages":
					this.setCacheSizeAnnotationImages(ValueConverter.integer(args[0]));
					break;

				case "drawLinks":
					return this.drawLinks;

				case "setAnnotationTool":
					this.setAnnotationTool(ValueConverter.integer(args[0]));
					break;

				case "getStartPageIndex":
					return this.getStartPageIndex();

				case "setDensity":
					this.setDensity(ValueConverter.number(args[0]));
					break;

				case "getOfflineDatabaseSearchLimit":
					return this.getOfflineDatabaseSearchLimit();

				case "pageInnerEdgeShadowWidth":
					return this.pageInnerEdgeShadowWidth;

				case "setFillRectColor":
					this.setFillRectColor(ValueConverter.string(args[0]));
					break;

				case "setCatalogIdentifier":
					this.setCatalogIdentifier(ValueConverter.string(args[0]));
					break;

				// Returns the text with markers replaced; with no marker map it returns args[0]
				// converted to a string.
				case "insertAdditionalPageXmlMarkers":
					return this.insertAdditionalPageXmlMarkers(ValueConverter.string(args[0]));

				case "setAnnotationConfigExtruderMiterLimit":
					this.setAnnotationConfigExtruderMiterLimit(ValueConverter.integer(args[0]));
					break;

				// Both arguments are clamped into 0..1 inside setShadow.
				case "setShadow":
					this.setShadow(ValueConverter.number(args[0]), ValueConverter.number(args[1]));
					break;

				case "isAnnotationsMarkerOverlap":
					return this.annotationsMarkerOverlap;

				// Expects the packed ARGB int in args[0]; the integer conversion happens in
				// ValueConverter before unpacking.
				case "setDestinationBackgroundColor":
					this.setDestinationBackgroundColor(ValueConverter.integer(args[0]));
					break;

				case "setMinStartCurlDistance":
					this.setMinStartCurlDistance(ValueConverter.integer(args[0]));
					break;

				case "setCacheSizeButtonPageAnimations":
					this.setCacheSizeButtonPageAnimations(ValueConverter.integer(args[0]));
					break;

				case "setAdditionalArticleNumbersToHighlight":
					this.setAdditionalArticleNumbersToHighlight(ValueConverter.string(args[0]));
					break;

				case "pageCurlGridSize":
					// Shares the 40 by 30 value of createDefaultScreenSize and is a fresh object
					// on each call.
					return createDefaultScreenSize();

				case "maxZoom":
					return 2.0;

				case "getOfflineSearchCleanTokens":
					return this.getOfflineSearchCleanTokens();

				case "getAnnotationConfigExtruderMiterLimit":
					return this.getAnnotationConfigExtruderMiterLimit();

				case "getOnlineCatalogURL":
					return this.getOnlineCatalogURL();

				case "pageCurlMaxAngle":
					return 50.0;

				case "showLinksOnTapOnly":
					return this.showLinksOnTapOnly;

				case "setInitialLayout":
					this.setInitialLayout(ValueConverter.integer(args[0]));
					break;

				case "setOverlayFadeSpeed":
					this.setOverlayFadeSpeed(ValueConverter.number(args[0]));
					break;

				case "getCatalogIdentifier":
					return this.getCatalogIdentifier();

				case "getPreferLevelPDF":
					return this.getPreferLevelPDF();

				case "getOfflineResultPagesSearchLimit":
					return this.getOfflineResultPagesSearchLimit();

				case "getOfflineSearchAdditionalUnfilteredSearch":
					return this.getOfflineSearchAdditionalUnfilteredSearch();

				case "getAnnotationTool":
					return this.getAnnotationTool();

				case "getLinkActiveColor":
					return this.getLinkActiveColor();

				case "setDrawButtons":
					this.setDrawButtons(ValueConverter.bool((Boolean) args[0]));
					break;

				case "getCacheSizeButtonPageImages":
					return this.getCacheSizeButtonPageImages();

				case "zoomTargetDoubleTap":
					return 1.0;

				case "setSearchHighlightColor":
					this.setSearchHighlightColor(ValueConverter.string(args[0]));
					break;

				case "setLinkActiveColorString":
					this.setLinkActiveColorString(ValueConverter.string(args[0]));
					break;

				case "setAnnotationsMarkerOverlap":
					this.setAnnotationsMarkerOverlap(ValueConverter.bool((Boolean) args[0]));
					break;

				case "setShowAnnotations":
					this.setShowAnnotations(ValueConverter.bool((Boolean) args[0]));
					break;

				case "setDrawLinks":
					this.setDrawLinks(ValueConverter.bool((Boolean) args[0]));
					break;

				case "getStartPageId":
					return this.getStartPageId();

				case "getAnnotationConfigPlaceSymbolOffset":
					return this.getAnnotationConfigPlaceSymbolOffset();

				case "getFlyInTime":
					return this.getFlyInTime();

				case "pageInnerEdgeShadow":
					return this.pageInnerEdgeShadow;

				case "getTocUsesPageName":
					return this.getTocUsesPageName();

				case "getTocFilename":
					return this.getTocFilename();

				case "setAnnotationConfigMinPointDist":
					this.setAnnotationConfigMinPointDist(ValueConverter.number(args[0]));
					break;

				case "getOfflineSearchMode":
					return this.getOfflineSearchMode();

				case "getAnnotationConfigMinPointDist":
					return this.getAnnotationConfigMinPointDist();

				case "isShowAnnotations":
					return this.showAnnotations;

				case "setPDFRenderPossible":
					this.setPDFRenderPossible(ValueConverter.bool((Boolean) args[0]));
					break;

				case "isPageScrollerDisabled":
					return this.pageScrollerDisabled;

				case "setLinkActiveColor":
					this.setLinkActiveColor(ValueConverter.number(args[0]),
								ValueConverter.number(args[1]),
								ValueConverter.number(args[2]),
								ValueConverter.number(args[3]));
					break;

				default:
					// Only unmatched keys set the flag again, handing the call to the superclass.
					callSuper = true;
					break;
			}
		}
		if (callSuper)
		{
			return super.invokeMethod(key, args);
		}
		// Reached by every handled setter case, so a setter action always yields null to its
		// caller.
		return null;
	}

	/**
	 * Registers the keys of all settings of this configuration.
	 */
	@Override
	public final void writeState(PropertyWriter pw)
	{
		// Registers the persisted keys of this class; they are the same strings the property
		// switches use, so a renamed or new persisted setting needs a matching change here, in
		// setProperty and in getProperty.
		pw.registerKey("_cacheSizeAnnotationImages");
		pw.registerKey("_cacheSizeButtonPageAnimations");
		pw.registerKey("_cacheSizeButtonPageImages");
		pw.registerKey("_fillRectColor");
		pw.registerKey("_additionalArticleNumbersToHighlight");
		pw.registerKey("_catalogIdentifier");
		pw.registerKey("_initialLayout");
		pw.registerKey("_preferLevelPDF");
		pw.registerKey("_pdfTileSize");
		pw.registerKey("_isPDFRenderPossible");
		pw.registerKey("_disableAdditionalPageXmlLoading");
		pw.registerKey("_forcePostOnAdditionalPageXml");
		pw.registerKey("_linkActiveColor");
		pw.registerKey("_linkColor");
		pw.registerKey("_additionalArtnoXmlMarker");
		pw.registerKey("_filesDirectory");
		pw.registerKey("_density");
		pw.registerKey("_screenSize");
		pw.registerKey("_isPageScrollerDisabled");
		pw.registerKey("_isPageCurlEnabled");
		pw.registerKey("_pageInnerEdgeShadowWidth");
		pw.registerKey("_pageInnerEdgeShadow");
		pw.registerKey("_catalogXmlName");
		pw.registerKey("_multimediaImagePath");
		pw.registerKey("_currentOnlineCatalogURL");
		pw.registerKey("_appType");
		pw.registerKey("_destinationBackgroundColorA");
		pw.registerKey("_destinationBackgroundColorB");
		pw.registerKey("_destinationBackgroundColorG");
		pw.registerKey("_destinationBackgroundColorR");
		pw.registerKey("_currentBackgroundColorA");
		pw.registerKey("_currentBackgroundColorB");
		pw.registerKey("_currentBackgroundColorG");
		pw.registerKey("_currentBackgroundColorR");
		pw.registerKey("_tocUsesPageName");
		pw.registerKey("_tocFilename");
		pw.registerKey("_searchHighlightUrl");
		pw.registerKey("ANNOTATION_EXTRUDER_MITER_LIMIT");
		pw.registerKey("ANNOTATION_SELECTED_ANNOTATION_LINE_COLOR");
		pw.registerKey("ANNOTATION_SELECTED_ANNOTATION_LINE_WIDTH");
		pw.registerKey("ANNOTATION_MARKER_THICKNESS");
		pw.registerKey("ANNOTATION_MARKER_COLOR");
		pw.registerKey("ANNOTATION_PENCIL_THICKNESS");
		pw.registerKey("ANNOTATION_PENCIL_COLOR");
		pw.registerKey("ANNOTATION_MIN_POINT_DIST");
		pw.registerKey("ANNOTATION_PAGE_BORDER_SAFE_AREA");
		pw.registerKey("ANNOTATION_PLACE_SYMBOL_OFFSET");
		pw.registerKey("OVERLAY_FADE_SPEED");
		pw.registerKey("_annotationSymbolResourceUrl");
		pw.registerKey("_annotationDrawThickness");
		pw.registerKey("_annotationDrawColor");
		pw.registerKey("_annotationTool");
		pw.registerKey("_annotationMarkerOverlap");
		pw.registerKey("_showAnnotationDrawings");
		pw.registerKey("_searchHighlightColor");
		pw.registerKey("_showLinksOnTapOnly");
		pw.registerKey("_drawButtons");
		pw.registerKey("_drawLinks");
		pw.registerKey("_linksEnabled");
		pw.registerKey("_maxZoomedLongpressDistance");
		pw.registerKey("_minStartCurlDistance");
		pw.registerKey("_pageInnerEdgeShadowWidthDefault");
		pw.registerKey("_pageInnerEdgeShadowDefault");
		pw.registerKey("_flyInTime");
		pw.registerKey("_destinationBackgroundColor");
		pw.registerKey("_initialBackgroundColor");
		pw.registerKey("_colorFadeInSpeed");
		pw.registerKey("_maxMemoryHint");
		pw.registerKey("_startPageId");
		pw.registerKey("_startPageIndex");

		// Superclass keys are registered after this class's own keys.
		super.writeState(pw);
	}

	/**
	 *
	 * Concrete setters and getters
	 *
	 */

	public void setMaxZoomedLongpressDistance(int distance)
	{
		this.maxZoomedLongpressDistance = distance;
	}

	public void setMinStartCurlDistance(int distance)
	{
		this.minStartCurlDistance = distance;
	}

	/**
	 * Clamps both inputs into 0..1 before storing: setShadow(1.4, -0.2) stores 1.0 and 0.0, while
	 * values already inside the range pass through unchanged.
	 */
	public void setShadow(double shadow, double width)
	{
		if (shadow < 0.0)
		{
			shadow = 0.0;
		}
		if (shadow > 1.0)
		{
			shadow = 1.0;
		}

		if (width < 0.0)
		{
			width = 0.0;
		}
		if (width > 1.0)
		{
			width = 1.0;
		}

		this.pageInnerEdgeShadow = shadow;
		this.pageInnerEdgeShadowWidth = width;
	}

	/**
	 * Reset curl shadow.
	 */
	public void resetShadow()
	{
		// Copies the stored defaults, so if the defaults were changed through their underscore
		// keys the reset uses the new values.
		this.pageInnerEdgeShadow = this.pageInnerEdgeShadowDefault;
		this.pageInnerEdgeShadowWidth = this.pageInnerEdgeShadowWidthDefault;
	}

	/**
	 * Unpacks an ARGB int: bits 16 to 23 give red, 8 to 15 green, 0 to 7 blue and 24 to 31 alpha,
	 * each divided by 255. For 0x80FF0000 that yields R 1.0, G 0.0, B 0.0 and A 128/255, about
	 * 0.502. The packed destinationBackgroundColor field is left untouched.
	 */
	public void setDestinationBackgroundColor(int color)
	{
		// The & 0xff mask applies after the shift because >> binds tighter than &, which drops the
		// higher bytes and any sign bits.
		this.destinationBackgroundColorR = (color >> 16 & 0xff) / 255.0;
		this.destinationBackgroundColorG = (color >> 8 & 0xff) / 255.0;
		this.destinationBackgroundColorB = (color & 0xff) / 255.0;
		// The unsigned shift >>> keeps alpha within 0..255 even when the int is negative; a signed
		// >> would give a negative alpha for values such as -1.
		this.destinationBackgroundColorA = (color >>> 24) / 255.0;
	}

	/**
	 * Stores the packed value and overwrites the current components at once, so any fade restarts
	 * from this color; for 0xFF000000 the components become 0, 0, 0 and 1.0.
	 */
	public void setInitialBackgroundColor(int color)
	{
		this.initialBackgroundColor = color;
		this.currentBackgroundColorR = (color >> 16 & 0xff) / 255.0;
		this.currentBackgroundColorG = (color >> 8 & 0xff) / 255.0;
		this.currentBackgroundColorB = (color & 0xff) / 255.0;
		this.currentBackgroundColorA = (color >>> 24) / 255.0;
	}

	public void setFilesDirectory(String filesDirectory)
	{
		this.filesDirectory = filesDirectory;
	}
	
	public void setDensity(double density)
	{
		// Values below 0.5, including zero and negatives, are logged and dropped, leaving the old
		// density; 0.3 is ignored while 0.5 and 2.0 are stored and logged.
		if(density < 0.5)
		{
			Log.error("ApplicationConfig", "ignore invalid density " + ValueConverter.string(density));
			return;
		}
		this.density = density;
		Log.info("ApplicationConfig", "set density " + ValueConverter.string(this.density));
	}
	
	public void setPDFTileSize(int size)
	{
		this.pdfTileSize = size;
	}
	
	public void setFlyInTime(double seconds)
	{
		this.flyInTime = seconds;
	}
	
	public void setCatalogIdentifier(String catalogIdentifier)
	{
		this.catalogIdentifier = catalogIdentifier;
	}
	
	public void setOnlineCatalogURL(String url)
	{
		this.onlineCatalogUrl = url;
	}

	public int getInitialLayout()
	{
		// Maps the stored value onto 0 or 1: a field of 5 written through a property key reads as
		// 1, and -2 reads as 0.
		if (this.initialLayout <= 0)
		{
			return 0;
		}
		return 1;
	}

	public void setInitialLayout(int initialLayout)
	{
		if (initialLayout <= 0)
		{
			this.initialLayout = 0;
		}
		else
		{
			this.initialLayout = 1;
		}
	}

	public void setTocUsesPageName(boolean b)
	{
		this.tocUsesPageName = b;
	}

	public void setTocFilename(String s)
	{
		this.tocFilename = s;
	}
		
	public void setBackgroundColorFadeInSpeed(double colorFadeInSpeed)
	{
		this.colorFadeInSpeed = colorFadeInSpeed;
	}
		
	/**
	 * Moves each current background color component one fade step towards
	 * its destination value.
	 */
	public final void updateCurrentBackgroundColor()
	{
		// Each channel moves by exactly one step only while it is more than one step away from its
		// target; once within colorFadeInSpeed it stops and is not snapped onto the target. With R
		// at 1.0, target 0.75 and speed 0.01, one call gives 0.99, and the channel settles within
		// 0.01 of 0.75 after roughly 24 or 25 calls, depending on rounding. A speed of 0 leaves
		// every channel unchanged.
		if (this.currentBackgroundColorR > this.destinationBackgroundColorR + this.colorFadeInSpeed)
		{
			this.currentBackgroundColorR -= this.colorFadeInSpeed;
		}
		else if (this.currentBackgroundColorR < this.destinationBackgroundColorR - this.colorFadeInSpeed)
		{
			this.currentBackgroundColorR += this.colorFadeInSpeed;
		}

		if (this.currentBackgroundColorG > this.destinationBackgroundColorG + this.colorFadeInSpeed)
		{
			this.currentBackgroundColorG -= this.colorFadeInSpeed;
		}
		else if (this.currentBackgroundColorG < this.destinationBackgroundColorG - this.colorFadeInSpeed)
		{
			this.currentBackgroundColorG += this.colorFadeInSpeed;
		}

		if (this.currentBackgroundColorB > this.destinationBackgroundColorB + this.colorFadeInSpeed)
		{
			this.currentBackgroundColorB -= this.colorFadeInSpeed;
		}
		else if (this.currentBackgroundColorB < this.destinationBackgroundColorB - this.colorFadeInSpeed)
		{
			this.currentBackgroundColorB += this.colorFadeInSpeed;
		}

		// Alpha follows the same rule; with the field defaults it travels from 1.0 toward 0.0 in
		// steps of 0.01.
		if (this.currentBackgroundColorA > this.destinationBackgroundColorA + this.colorFadeInSpeed)
		{
			this.currentBackgroundColorA -= this.colorFadeInSpeed;
		}
		else if (this.currentBackgroundColorA < this.destinationBackgroundColorA - this.colorFadeInSpeed)
		{
			this.currentBackgroundColorA += this.colorFadeInSpeed;
		}
	}
		
	public void setOverlayFadeSpeed(double fadeSpeed)
	{
		// Out-of-range speeds are dropped without a log entry, keeping the previous value; 0.0 and
		// 1.0 themselves are accepted.
		if (fadeSpeed < 0.0 || fadeSpeed > 1.0)
		{
			return;
		}
		this.overlayFadeSpeed = fadeSpeed;
	}

	public void setAnnotationConfigMinPointDist(double distance)
	{
		this.annotationConfigMinPointDist = distance;
	}

	public void setAnnotationConfigPageBorderSafeArea(int safeAreaPixels)
	{
		this.annotationConfigPageBorderSafeArea = safeAreaPixels;
	}

	public void setAnnotationConfigExtruderMiterLimit(int miterLimit)
	{
		this.annotationConfigExtruderMiterLimit = miterLimit;
	}

	public void setAnnotationConfigSelectionLineColor(String hexColor)
	{
		// The parsed alpha is kept as is, unlike setSearchHighlightColor and setFillRectColor,
		// which override it after parsing.
		this.annotationConfigSelectionLineColor = Color.fromHex(hexColor);
	}

	public void setAnnotationConfigSelectionLineWidth(double lineWidth)
	{
		this.annotationConfigSelectionLineWidth = lineWidth;
	}

	public void setAnnotationConfigMarkerThickness(double markerThickness)
	{
		this.annotationConfigMarkerThickness = markerThickness;
	}

	public void setAnnotationConfigMarkerColor(String hexColor)
	{
		this.annotationConfigMarkerColor = Color.fromHex(hexColor);
	}

	public void setAnnotationConfigPencilThickness(double pencilThickness)
	{
		this.annotationConfigPencilThickness = pencilThickness;
	}

	public void setAnnotationConfigPencilColor(String hexColor)
	{
		this.annotationConfigPencilColor = Color.fromHex(hexColor);
	}

	/**
	 * Fixed values follow, not backed by any field, so no property key or setter changes them.
	 */
	public int getMaxTexturesInCache()
	{
		return 10;
	}

	public int getOfflineResultPagesSearchLimit()
	{
		return 100;
	}

	public int getOfflineDatabaseSearchLimit()
	{
		return 1000;
	}

	public boolean getOfflineSearchCleanTokens()
	{
		return true;
	}

	public boolean getOfflineSearchUseLeadingWildcard()
	{
		return true;
	}

	public boolean getOfflineSearchUseTrailingWildcard()
	{
		return true;
	}

	public boolean getOfflineSearchUseWildcardForArtno()
	{
		return true;
	}
	
	public boolean getOfflineSearchStopAndCombineToEmpty()
	{
		return false;
	}

	public boolean getOfflineSearchEnableArtnoSearch()
	{
		return true;
	}

	public boolean getOfflineSearchAdditionalUnfilteredSearch()
	{
		return false;
	}

	public int getOfflineSearchMode()
	{
		return 1;
	}

	public String getArtnoIdListSeparator()
	{
		return "|";
	}

	public void setDrawLinks(boolean b)
	{
		this.drawLinks = b;
	}
	
	public void setDrawButtons(boolean b)
	{
		this.drawButtons = b;
	}
	
	public void setLinksEnabled(boolean b)
	{
		this.linksEnabled = b;
	}
	
	public void setShowLinksOnTapOnly(boolean b)
	{
		this.showLinksOnTapOnly = b;
	}

	public void setPageCurlingEnabled(boolean pageCurlingEnabled) 
	{
		this.pageCurlingEnabled = pageCurlingEnabled;
	}

	public void setSearchHighlightColor(String hexColorString)
	{
		// If fromHex yields null the field becomes null too and the alpha step is skipped;
		// otherwise the alpha from the hex string is replaced by 0.5.
		this.searchHighlightColor = Color.fromHex(hexColorString);
		if (this.searchHighlightColor != null)
		{
			this.searchHighlightColor.alpha = 0.5;
		}
	}

	public void setSearchHighlightUrl(String link)
	{
		this.searchHighlightUrl = link;
	}

	public void setCacheSizeButtonPageImages(int cacheSize)
	{
		this.cacheSizeButtonPageImages = cacheSize;
	}

	public void setCacheSizeButtonPageAnimations(int cacheSize)
	{
		this.cacheSizeButtonPageAnimations = cacheSize;
	}

	public void setCacheSizeAnnotationImages(int cacheSize)
	{
		this.cacheSizeAnnotationImages = cacheSize;
	}



	public void setAdditionalArticleNumbersToHighlight(String articleNumbers)
	{
		this.additionalArticleNumbersToHighlight = articleNumbers;
	}


	public void setAdditionalPageXmlMarkerValue(String compoundId, String value)
	{
		if (this.additionalArtnoXmlMarker == null)
		{
			this.additionalArtnoXmlMarker = new AdditionalData();
		}
		// Creates the map on first use, then stores the value under compoundId, which
		// insertAdditionalPageXmlMarkers later looks for as "[compoundId]".
		this.additionalArtnoXmlMarker.put(compoundId, (Object) value);
	}

	public void setLinkColor(double r, double g, double b, double a)
	{
		this.linkColor = new Color(r, g, b, a);
	}

	public void setLinkActiveColor(double r, double g, double b, double a)
	{
		this.linkActiveColor = new Color(r, g, b, a);
	}
	public void setLinkColorString(String hexColorString)
	{
		// Alpha is forced to 0.3 after parsing, the same value setLinkActiveColorString uses; a
		// null parse result leaves the link color null.
		this.linkColor = Color.fromHex(hexColorString);
		if (this.linkColor != null)
		{
			this.linkColor.alpha = 0.3;
		}
	}

	public void setLinkActiveColorString(String hexColorString)
	{
		this.linkActiveColor = Color.fromHex(hexColorString);
		if (this.linkActiveColor != null)
		{
			this.linkActiveColor.alpha = 0.3;
		}
	}

	public void setFillRectColor(String hexColorString)
	{
		this.fillRectColor = Color.fromHex(hexColorString);
		// Alpha becomes 0.5 whatever the hex string specified.
		if (this.fillRectColor != null)
		{
			this.fillRectColor.alpha = 0.5;
		}
	}

	public boolean getForcePostOnAdditionalPageXml()
	{
		return forcePostOnAdditionalPageXml;
	}

	public void setForcePostOnAdditionalPageXml(boolean doPost)
	{
		this.forcePostOnAdditionalPageXml = doPost;
	}

	public void setDisableAdditionalPageXmlLoading(boolean doDisable)
	{
		this.disableAdditionalPageXmlLoading = doDisable;
	}
	
	public void setPreferLevelPDF(boolean doPreferLevelPdf)
	{
		this.preferLevelPdf = doPreferLevelPdf;
	}

	public void setPDFRenderPossible(boolean isPdfPossible)
	{
		this.pdfRenderPossible = isPdfPossible;
	}

	public void setMaxMemoryHint(int maxMemoryHint)
	{
		this.maxMemoryHint = maxMemoryHint;
	}

	public void setAnnotationTool(int annotationTool)
	{
		// Logs the new tool number before storing it; any int is accepted.
		Log.info("ApplicationConfig", "setAnnotationTool to pen " + annotationTool);
		this.annotationTool = annotationTool;
	}

	public void setAnnotationToolColor(Color color)
	{
		// Logs through Log.implement and still stores the color, so readers of
		// "_annotationDrawColor" see it.
		Log.implement("ApplicationConfig", "setAnnotationToolColor not yet implemented");
		this.annotationToolColor = color;
	}

	public void setAnnotationToolThickness(double thickness)
	{
		// Logs through Log.implement and still stores the thickness, so it is readable under
		// "_annotationDrawThickness".
		Log.implement("ApplicationConfig", "setAnnotationToolThickness not yet implemented");
		this.annotationToolThickness = thickness;
	}

	public void setAnnotationsMarkerOverlap(boolean overlap)
	{
		this.annotationsMarkerOverlap = overlap;
	}

	public void setShowAnnotations(boolean show)
	{
		this.showAnnotations = show;
	}

	public void setStartPageId(String startPageId)
	{
		this.startPageId = startPageId;
	}

	public void setStartPageIndex(int startPageIndex)
	{
		this.startPageIndex = startPageIndex;
	}

	public void setAnnotationConfigPlaceSymbolOffset(int x, int y)
	{
		// Keeps the current Vector2D instance and calls set on it instead of assigning a new one,
		// unlike the ANNOTATION_PLACE_SYMBOL_OFFSET property, which swaps the object.
		this.annotationConfigPlaceSymbolOffset.set(x, y);
	}

	public void setAnnotationSymbolResourceUrl(String url)
	{
		this.annotationSymbolResourceUrl = url;
	}

	/**
	 * Replaces every "[key]" marker in the given text by the value stored
	 * for that key.
	 */
	public final String insertAdditionalPageXmlMarkers(String xml)
	{
		// Reads the marker map once; a null map returns the input text unchanged, including a null
		// input.
		AdditionalData markers = this.additionalArtnoXmlMarker;
		if (markers == null)
		{
			return xml;
		}
		// Walks the keys through hasNext and next calls made with ValueConverter.invokeMethod,
		// converting each returned key to a string.
		MapKeyIterator keys = new MapKeyIterator(markers);
		while (ValueConverter.bool((Boolean) ValueConverter.invokeMethod(keys, "hasNext", null)))
		{
			String key = ValueConverter.string(ValueConverter.invokeMethod(keys, "next", null));
			String value = ValueConverter.string(this.additionalArtnoXmlMarker.get(key));
			// Replacements run in key iteration order, so a value that itself contains another
			// "[key]" marker may or may not be replaced depending on that order. Example: with
			// artno mapped to A1, "<p>[artno]</p>" becomes "<p>A1</p>".
			xml = BaseModel.replaceText(xml, "[" + key + "]", value);
		}
		return xml;
	}

	public String getAdditionalArticleNumbersToHighlight()
	{
		return this.additionalArticleNumbersToHighlight;
	}

	/**
	 * Widens the stored int to double.
	 */
	public double getAnnotationConfigExtruderMiterLimit()
	{
		return this.annotationConfigExtruderMiterLimit;
	}

	public Color getAnnotationConfigMarkerColor()
	{
		return this.annotationConfigMarkerColor;
	}

	public double getAnnotationConfigMarkerThickness()
	{
		return this.annotationConfigMarkerThickness;
	}

	public double getAnnotationConfigMinPointDist()
	{
		return this.annotationConfigMinPointDist;
	}

	public int getAnnotationConfigPageBorderSafeArea()
	{
		return this.annotationConfigPageBorderSafeArea;
	}

	public Color getAnnotationConfigPencilColor()
	{
		return this.annotationConfigPencilColor;
	}

	public double getAnnotationConfigPencilThickness()
	{
		return this.annotationConfigPencilThickness;
	}

	/**
	 * Returns the stored Vector2D itself rather than a copy, so changes made later through
	 * setAnnotationConfigPlaceSymbolOffset reach holders of this reference.
	 */
	public Vector2D getAnnotationConfigPlaceSymbolOffset()
	{
		return this.annotationConfigPlaceSymbolOffset;
	}

	public Color getAnnotationConfigSelectionLineColor()
	{
		return this.annotationConfigSelectionLineColor;
	}

	public double getAnnotationConfigSelectionLineWidth()
	{
		return this.annotationConfigSelectionLineWidth;
	}

	public String getAnnotationSymbolResourceUrl()
	{
		return this.annotationSymbolResourceUrl;
	}

	public int getAnnotationTool()
	{
		return this.annotationTool;
	}

	public double getAnnotationToolThickness()
	{
		return this.annotationToolThickness;
	}

	public int getCacheSizeAnnotationImages()
	{
		return this.cacheSizeAnnotationImages;
	}

	public int getCacheSizeButtonPageAnimations()
	{
		return this.cacheSizeButtonPageAnimations;
	}

	public int getCacheSizeButtonPageImages()
	{
		return this.cacheSizeButtonPageImages;
	}

	public String getCatalogIdentifier()
	{
		return this.catalogIdentifier;
	}

	/**
	 * Returns whatever was last stored, whether it came through setDensity or the unchecked
	 * property keys.
	 */
	public double getDensity()
	{
		return this.density;
	}

	// The four getters below return the current, fading color components.
	public double getDestinationBackgroundColorA()
	{
		return this.currentBackgroundColorA;
	}

	public double getDestinationBackgroundColorB()
	{
		return this.currentBackgroundColorB;
	}

	public double getDestinationBackgroundColorG()
	{
		return this.currentBackgroundColorG;
	}

	public double getDestinationBackgroundColorR()
	{
		return this.currentBackgroundColorR;
	}

	public boolean getDisableAdditionalPageXmlLoading()
	{
		return this.disableAdditionalPageXmlLoading;
	}

	public String getFilesDirectory()
	{
		return this.filesDirectory;
	}

	/**
	 * Returns the stored Color object itself; it is null if setFillRectColor last received a
	 * string for which fromHex returned null.
	 */
	public Color getFillRectColor()
	{
		return this.fillRectColor;
	}

	public double getFlyInTime()
	{
		return this.flyInTime;
	}

	public Color getLinkActiveColor()
	{
		return this.linkActiveColor;
	}

	public Color getLinkColor()
	{
		return this.linkColor;
	}

	public int getMaxZoomedLongpressDistance()
	{
		return this.maxZoomedLongpressDistance;
	}

	public int getMinStartCurlDistance()
	{
		return this.minStartCurlDistance;
	}

	public String getMultimediaImagePath()
	{
		return this.multimediaImagePath;
	}

	public String getOnlineCatalogURL()
	{
		return this.onlineCatalogUrl;
	}

	public double getOverlayFadeSpeed()
	{
		return this.overlayFadeSpeed;
	}

	public boolean getPDFRenderPossible()
	{
		return this.pdfRenderPossible;
	}

	public int getPDFTileSize()
	{
		return this.pdfTileSize;
	}

	public boolean getPreferLevelPDF()
	{
		return this.preferLevelPdf;
	}

	public Color getSearchHighlightColor()
	{
		return this.searchHighlightColor;
	}

	public String getSearchHighlightUrl()
	{
		return this.searchHighlightUrl;
	}

	/**
	 * May be null; startPageIndex is the separate numeric start setting and is not derived from
	 * this value.
	 */
	public String getStartPageId()
	{
		return this.startPageId;
	}

	public int getStartPageIndex()
	{
		return this.startPageIndex;
	}

	public String getTocFilename()
	{
		return this.tocFilename;
	}

	public boolean getTocUsesPageName()
	{
		return this.tocUsesPageName;
	}

}
