package de.syritia.blaetterkatalog.xcore.binding;

/**
 * Interface which is used to provide information / callbacks to the interested party.
 */
public interface XCoreListener
{
	/**
	 * Error code is send, if initialisation failed
	 */
	public static final String INITIAL_SETUP_FAILED = "XCINIT-0";
	/**
	 * Error code is send, if catalog xml loading is not possible, i.e. no Internet connection...
	 */
	public static final String INIT_ERROR_CATALOG_XML_LOADING_FAILED = "XCINIT-1";
	/**
	 * Error code is send, if parsing catalog xml failed.
	 */
	public static final String INIT_ERROR_CATALOG_XML_PARSING_FAILED = "XCINIT-2";
	/**
	 * Error code is send, if authentication was unsuccessfull.
	 */
	public static final String INIT_ERROR_AUTHENTICATION_FAILED = "XCINIT-3";
	/**
	 * Error code is send, if offline initialization failed due to timeout / no internet connection error.
	 */
	public static final String INIT_ERROR_REQUEST_TIMEOUT = "XCINIT-4";	
	/**
	 * Error code is send, if initialization failed due to missing offline file in offline mode.
	 */
	public static final String INIT_ERROR_NOINTERNET = "XCINIT-5";
	
	public void onInitialized( PageArray pages );
	
	/**
	 * @param startX Tap point x - coordinate
	 * @param startY Tap point y - coordinate
	 */
	public void onAnnotationTap( int x, String pageID, String annotationsJson, int startX, int startY );
	
	public void onAnnotationStrokeStart();
	
	public void onAnnotationStrokeFinished();
	
	/**
	 * @param startX Touchpoint2d x - coordinate
	 * @param startY Touchpoint2d y - coordinate
	 */
	public void onAnnotationMove( String annotationID, String pageID, int type, String annotationType, String assetType, String assetID, int startX, int startY, boolean saveAnnotation );
	
	public void onAnnotationSave( int type, String annotationType, String assetType, String assetID, int startX, int startY, boolean saveAnnotation );
	
	/**
	 * Add article to the shopping cart
	 * 
	 * @param articleId
	 *            article id
	 * @param parameters
	 *            additional parameters (name / value keypairs)
	 * @param triggerCheckout
	 *            if true trigger checkout pane, else remain in app content
	 */
	public void onAdd2Cart( String articleId, StringMap parameters, boolean triggerCheckout );
	
	/**
	 * Callback for changing an assets custom behaviour.
	 * 
	 * @param assetId Asset id as assigned to the source article
	 * @param parameters List of key-value-pairs passed to this method
	 */
	public void onCustomLinkClickBehaviour( String assetId, StringMap parameters );
	
	/**
	 * called when an page curl (flipping pages) event has occured
	 * 
	 * param int CurlType 0 ... CurlDragWait The drag event is about to be finished. 1 ... CurlDragFinished The drag event is finished (Curl Animation is started) 2 ... CurlFinished The previous
	 * (drag or flip) event is finished
	 */
	public void onPageCurlEvent( int i );
	
	/**
	 * Will be called when the internal render service has updated the list of rendered pages
	 * 
	 * @param p1 Valid pageIndices (0 based)
	 */
	public void onPageChanged( IntArray p1 );
	
	/**
	 * Information about an open popup video
	 * 
	 * @param videoInformation
	 */
	public void onPopupVideo( PopupVideo videoInformation );
	
	public void onJump2Page( int i );
	
	public void onYouTube( String videoId );
	
	public void onInitError( String errormessage );

	public void onZoomChanged( boolean zoomed );

	public void onImageGallery( ImageGalleryPictureArray pictures, int currentIndex, int total, String sourceAsset );

	public void onGotoLink( String action, String sourceAnnotationId );
	
	/**
	 * Link of articles
	 * 
	 * @param articleId The article id of the target article
	 */
	public void onArticleLink( String articleId, String imageUrl, String textTitle, String textInfo );

	public void onSearchFinished( SearchResult results );

	public void onTocLoaded( TocElement structureIf );
}
