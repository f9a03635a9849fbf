/*
 * Draws one page with OpenGL inside displayRect: the page's image levels blended into each other,
 * an empty-page and inner shadow, link areas, search highlights, annotations and overlay images.
 * setPage selects the page and resets per-page state, and render is then called per frame, with
 * transferSearchHighlightsBuffers false for the base pass or true for the pass that draws
 * annotations and hires overlay boxes; the second reads renderedImage as left by the first. Two
 * IndexedPoint arrays carry the images shown last frame with per-entry frame counters that drive
 * the fades. Highlights follow a needsHighlights, setHighlights, render handshake, and everything
 * is also reachable by name through the property and invokeMethod overrides.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public final class PageRenderer extends BaseModel
{
	// 0: render timer not started, 1: running, 2: stopped
	private int timerStarted;
	
	

	/**
	 * Page that render draws; the constructor leaves it null, so until setPage runs render returns
	 * 1 and fullyLoaded returns true.
	 */
	public PageModel currentPage;
	private boolean horizontallyFlipped;
	
	/**
	 * Origin is the translation and size the target size used by render; width over the page's
	 * pixel width gives the horizontal scale.
	 */
	public Rect2 displayRect;
	
	
	/**
	 * Counts base-pass frames since the last page change, capped at 1024; the value zero marks the
	 * first frame, where images that can already render skip their fade.
	 */
	private int renderCount;
	/**
	 * Highlight rects waiting for upload; render drops them once handed to the highlight renderer,
	 * and resetHighlights drops them too.
	 */
	private Rect2[] searchHighlights;
	private LinkAreaRenderer linkAreaRenderer;
	/**
	 * Set by the base pass when any image level drew; the annotation pass reads it without
	 * recomputing it.
	 */
	private boolean renderedImage;
	private ImageCache imageCache;
	/**
	 * Holds the displayRect saved by setAnnotationRenderTranslation so that a later call with a
	 * null rect can restore it.
	 */
	private Rect2 annotationRenderTranslation;
	/**
	 * Page passed to the constructor or set as "page"; in this class it only sizes the shadow
	 * renderer, while drawing uses currentPage.
	 */
	private PageModel pageModel;
	private int pageType;
	private EmptyPageShadowRenderer emptyPageAndInnerShadowRenderer;
	private SearchHighlightsRenderer searchHighlightsRenderer;
	private AnnotationRenderer annotationRenderer;

	/**
	 * Ten slots pairing an image with a frame counter; after each base pass the front slots hold
	 * that frame's level images in level order and the rest are cleared.
	 */
	private IndexedPoint[] lastDisplayedPageImages;
	/**
	 * Single slot for overlay images, overwritten from index 0 in each overlay pass.
	 */
	private IndexedPoint[] lastDisplayedOverlayPageImages;
	
	public void setPage(PageModel page, int pageType)
	{
		// The type is stored even when the page is unchanged, but the shadow renderer's left-page
		// flag below is only updated for a new page.
		this.pageType = pageType;
		
		if( this.currentPage == page )
		{
			return;
		}
		// Resetting to 0 lets the next render start a fresh "RenderPage" timer for this page.
		this.timerStarted = 0;
		this.currentPage = page;
		
		// Hiding and clearing every slot keeps images of the previous page from being drawn or
		// matched as fade partners for the new one.
		for(int i=0, l=this.lastDisplayedPageImages.length; i < l; i++)
		{
			if(this.lastDisplayedPageImages[i].valid()){
				
				this.lastDisplayedPageImages[i].point.hide();
			}

			this.lastDisplayedPageImages[i].clear();
		}
		
		for(int i=0, l=this.lastDisplayedOverlayPageImages.length; i < l; i++)
		{
			if(this.lastDisplayedOverlayPageImages[i].valid()){
				this.lastDisplayedOverlayPageImages[i].point.hide();
			}

			this.lastDisplayedOverlayPageImages[i].clear();
		}
		

		// A zero count makes the next base pass mark images that can already render as fully faded
		// in.
		this.renderCount = 0;

		// Type 0 is treated as a left page.
		this.emptyPageAndInnerShadowRenderer.setLeftPage(pageType == 0); 
		this.resetLinkAreaRenderer();
		
		this.searchHighlightsRenderer._initialized = false;
		
		this.resetAnnotationRenderer();
		
		this.resetFadingOverlayAlpha();
		
	}

	public boolean fullyLoaded()
	{
		if( this.currentPage == null )
		{
			return true;
		}
		// False as soon as one valid slot holds an image that would not render yet; empty slots
		// are ignored.
		for(int i=0, l=this.lastDisplayedPageImages.length; i < l; i++)
		{
			if( this.lastDisplayedPageImages[i].valid())
			{
				if( !this.lastDisplayedPageImages[i].point.wouldRender(null) )
				{
					
					return false;
				}

			}
		}
		return true;
	}
	
	public void resetAnnotationRenderer()
	{
		if( this.annotationRenderer != null )
		{
			this.annotationRenderer.reset();
		}
	}
	
	public void resetLinkAreaRenderer()
	{
		
		
		if( this.linkAreaRenderer != null )
		{
			
			this.linkAreaRenderer.reset();
		}
	}

	public void resetFadingOverlayAlpha()
	{
		// No-op without a page; otherwise the overlay and annotation alpha restarts at 0 for the
		// page.
		if( this.currentPage != null )
		{
			this.currentPage.fadingOverlayAlpha = 0.0;
		}
	}
	
	
	public void resetHighlights()
	{
		if( this.searchHighlightsRenderer != null )
		{
			this.searchHighlightsRenderer._initialized = false;
		}

		// With the renderer flag cleared and nothing pending, needsHighlights returns true again.
		this.searchHighlights = null;
	}
	
	

	public void setDisplayRect( Rect2 target, boolean animation )
	{
		if( animation )
		{
			// Adding 0.5 before intValue rounds a non-negative origin to the nearest pixel, e.g. a
			// left of 10.6 becomes 11 and 10.4 becomes 10; the size is copied unrounded.
			Double tx = target.getLeft() + 0.5;
			Double ty = target.getTop() + 0.5;
			this.displayRect.set(tx.intValue(), ty.intValue(), target.size.x , target.size.y);
		}
		else
		{
			this.displayRect.set(target.origin.x, target.origin.y, target.size.x, target.size.y);
		}
	}
	

	public PageRenderer( ImageCache imageCache, PageModel page, int pageType )
	{	
		this.annotationRenderTranslation = new Rect2( new Vector2D(0,0), new Vector2D(0,0) );
		this.displayRect = new Rect2( new Vector2D(0,0), new Vector2D(0,0) );

		this.imageCache = imageCache;
		this.pageModel = page;
		this.pageType = 1;
		// The slot arrays are fixed in size; render writes into them by index and never grows
		// them.
		this.lastDisplayedPageImages = new IndexedPoint[10];
		this.lastDisplayedPageImages[0] = new IndexedPoint();
		this.lastDisplayedPageImages[1] = new IndexedPoint();
		this.lastDisplayedPageImages[2] = new IndexedPoint();
		this.lastDisplayedPageImages[3] = new IndexedPoint();
		this.lastDisplayedPageImages[4] = new IndexedPoint();
		this.lastDisplayedPageImages[5] = new IndexedPoint();
		this.lastDisplayedPageImages[6] = new IndexedPoint();
		this.lastDisplayedPageImages[7] = new IndexedPoint();
		this.lastDisplayedPageImages[8] = new IndexedPoint();
		this.lastDisplayedPageImages[9] = new IndexedPoint();
		this.lastDisplayedOverlayPageImages = new IndexedPoint[1];
		for(int i=0, l=this.lastDisplayedOverlayPageImages.length; i < l; i++)
		{
			this.lastDisplayedOverlayPageImages[0] = new IndexedPoint();			
		}
		
		
		this.emptyPageAndInnerShadowRenderer = new EmptyPageShadowRenderer( this.pageModel.pageSizeInPixelsWidth() , this.pageModel.pageSizeInPixelsHeight(), this.pageType == 0 );  
		this.linkAreaRenderer = new LinkAreaRenderer();
		this.searchHighlightsRenderer = new SearchHighlightsRenderer();
		
		this.annotationRenderer = new AnnotationRenderer();

	}
	

	
	public boolean isLeftPage() 
	{
		return this.currentPage != null ? this.currentPage.isLeftPage() : false;
	}

	public boolean isRightPage()
	{
		return this.currentPage != null ? this.currentPage.isRightPage() : false;
	}
	

	public void shutdown(GL gl)
	{
		
		// Each helper frees its GL resources before being dropped, which is why a GL context is
		// required.
		if( this.emptyPageAndInnerShadowRenderer != null )
		{
			this.emptyPageAndInnerShadowRenderer.shutdown(gl);
			this.emptyPageAndInnerShadowRenderer = null;
		}

		if( this.linkAreaRenderer != null )
		{
			this.linkAreaRenderer.shutdown(gl);
			this.linkAreaRenderer = null;
		}
		
		if( this.searchHighlightsRenderer != null )
		{
			this.searchHighlightsRenderer.releaseBuffers(gl);
			this.searchHighlightsRenderer = null;
		}
		
		if( this.annotationRenderer != null )
		{
			this.annotationRenderer.shutdown(gl);
			this.annotationRenderer = null;
		}
		this.searchHighlights = null;

		// With a page set, the base render pass and setPage for another page both dereference
		// these arrays, so neither may follow this call.
		this.lastDisplayedPageImages = null;
		this.lastDisplayedOverlayPageImages = null;
	}
	

	public void onTap( double x, double y )
	{

		// Forwards the tap to each visible image in both slot arrays.
		for(int i=0, l=this.lastDisplayedPageImages.length; i < l; i++)
		{
			if( this.lastDisplayedPageImages[i].valid())
			{
				PageImage point = this.lastDisplayedPageImages[i].point;	
				if( point != null && point.visible )
				{
					
					point.getSizeX();
					this.displayRect.getWidth();
					point.getSizeY();
					this.displayRect.getHeight();					

					point.onTap();
				}
			}
		}
		
		for(int i=0, l=this.lastDisplayedOverlayPageImages.length; i < l; i++)
		{
			PageImage point = this.lastDisplayedOverlayPageImages[i].point;
			if( point != null && point.visible )
			{
				point.getSizeX();
				this.displayRect.getWidth();
				point.getSizeY();
				this.displayRect.getHeight();					
				
				point.onTap();
			}
		}
		
		
	}
	
	public int render(GL gl, ShaderPipeline shaderPipeline, boolean disableLayout, boolean dontShowOverlays, boolean mouseDown, boolean transferSearchHighlightsBuffers, double visibilityFactor )
	{
		GL.getTime(); 


		// No matrix is pushed before these early returns, so the GL stack stays balanced for codes
		// 1 and 2.
		if (this.currentPage == null)
		{
			return 1;
		}
		
		// Code 2 skips the annotation pass for pages without annotations.
		if( transferSearchHighlightsBuffers == true && this.currentPage.hasAnnotation() == false )
		{
			return 2;
		}
		
		// The timer starts on the first render after a page change and is stopped below once slot
		// 2 draws, moving the state from 1 to 2.
		if(this.timerStarted == 0)
		{
			gl.startTimer("RenderPage "+this.currentPage.pageIndex );
			this.timerStarted = 1;
		}


		ApplicationConfig applicationConfig = Application.getConfig();

		// Matched by the final pop at the end; every push in between is popped before it.
		gl.glPushMatrix();
		gl.glTranslatef(this.displayRect.origin.x,this.displayRect.origin.y);
		
		
		gl.checkGLErrorDebugOnly("PageRenderer.render.start");
	

		double epW = this.currentPage.pageSizeInPixelsWidth();
		double epH = this.currentPage.pageSizeInPixelsHeight();
		// Used only to blend slot 1 when a Rasterfari level exists and the page is shown below
		// full scale.
		double scaleRelative = this.currentPage.mapCoordScaling( this.displayRect );
		
		
		int errorCode = 0;

		// False selects the base pass: image levels, shadows, links, search highlights and button
		// overlays; true draws annotations and hires overlay boxes only.
		if( transferSearchHighlightsBuffers == false )
		{

			boolean hasRasterfari = false;
			ImageDescription[] imageLevelDescriptions = this.currentPage.imageLevelDescriptions;
			
			for(int b=0,l=imageLevelDescriptions.length; b < l; b++ ){
				
				if( XmlUtil.isInstance(imageLevelDescriptions[b], RasterfariImageDescription.class ) )
				{
					hasRasterfari = true;
					break;
				}
			}
			
			
			this.renderedImage = false;
			this.horizontallyFlipped = false;

			// Counts the leading valid slots, which hold the previous frame's images after the
			// last compaction.
			int haveFullyValidIndicies = 0;

			for(int i=0, l=this.lastDisplayedPageImages.length; i < l; i++)
			{	
				if( this.lastDisplayedPageImages[i].valid() == false )
				{
					
					break;
				}
				haveFullyValidIndicies++;
			}
			
			
			// This frame's level images are appended after the old ones with counter 0; the old
			// entries plus one per non-null image must fit in the ten slots.
			int nextValidIndex = haveFullyValidIndicies;	
			for(ImageDescription imageDescription:imageLevelDescriptions )
			{
				PageImage pi = (PageImage) this.imageCache.getResource( gl, this.currentPage, imageDescription.detailLevel );

				if( pi != null )
				{
					if( pi.hasError() && pi.getErrorCode()==403)
					{
						errorCode = 403;
					}

					this.lastDisplayedPageImages[nextValidIndex].set(0, pi);
					nextValidIndex = nextValidIndex+1;
				}
			}


			// An old entry whose image reappears passes its frame counter to the new entry, so
			// fades continue across frames; an old image that is absent is hidden.
			for(int newValidIndex=0; newValidIndex < haveFullyValidIndicies; newValidIndex++){
				
				IndexedPoint currentPage = this.lastDisplayedPageImages[newValidIndex];
				
				IndexedPoint otherPage = null;
				for(int j=haveFullyValidIndicies, l=this.lastDisplayedPageImages.length ; j < l; j++){

					if( this.lastDisplayedPageImages[j].valid() == true && currentPage.point.sameAs(  this.lastDisplayedPageImages[j].point  ) ){
						otherPage = this.lastDisplayedPageImages[j];
						break;
					}
				}
				
				if( otherPage == null ){
					
					currentPage.point.hide();
					
				} else {
					
					otherPage.index = currentPage.index;
				}
			}
			
			// Shifts the new entries to the front and clears the tail, e.g. three old and two new
			// entries leave the new pair in slots 0 and 1.
			for(int j=0, l=this.lastDisplayedPageImages.length; j < l ; j++ ){
				
				int indexToMigrate = j+haveFullyValidIndicies;
				
				if( indexToMigrate < this.lastDisplayedPageImages.length ){
					this.lastDisplayedPageImages[j].copyFrom(this.lastDisplayedPageImages[indexToMigrate]);
					
				}
				else {
					this.lastDisplayedPageImages[j].clear();
				}
			}
			
			// On the first frame after a page change, images that can already render get counter
			// 20 and appear without fading.
			if( this.renderCount == 0 ){
				for(int i=0,l=this.lastDisplayedPageImages.length; i < l; i++){
					
					if( this.lastDisplayedPageImages[i].valid() ){
						if( this.lastDisplayedPageImages[i].point.wouldRender( null ) ){
							this.lastDisplayedPageImages[i].index = 20;
						}
					}
				}
			}
			
			
			int numFullyRenderedPages = 0;
			
			
			int firstRendered = -1;
			
			

			// Draws from the last slot downward and stops after two images with counter 20 or
			// more, so at most two fully faded-in levels are drawn.
			for(int i=this.lastDisplayedPageImages.length-1; i >= 0; i--){

				if( numFullyRenderedPages >= 2 ){

					break;
				}

				IndexedPoint pnt = this.lastDisplayedPageImages[i];

				if( pnt.valid() ){
					
					if( firstRendered == -1 ){
						firstRendered = i;
					}

					PageImage pointPageImage = pnt.point;
					int sx = pointPageImage.getSizeX();
					double dx = this.displayRect.getWidth();
					double w = dx / sx;
					int sy = pointPageImage.getSizeY();
					double dy = this.displayRect.getHeight();					
					double h = dy / sy;
					

					gl.glPushMatrix();
					gl.glScalef(w,h);
					gl.checkGLErrorDebugOnly("PageRenderer.render.lod");
					
					// The topmost drawn slot keeps alpha 1; each lower slot takes the counter of
					// the slot drawn before it, e.g. a counter of 5 gives 1 - 5/20 = 0.75 and 20
					// or more gives 0.
					int alphaIndex = 0;
					if (i != firstRendered) {
						alphaIndex = this.lastDisplayedPageImages[i + 1].index;
					}

				
					// fade in over the first 20 rendered frames of the level above
					double alpha = 1.0 - Math.min(alphaIndex, 20.0) / 20.0;
					
					// For slot 1 the alpha becomes the larger of 1 - scaleRelative and the fade
					// alpha, e.g. scale 0.4 with fade alpha 0.75 keeps 0.75, while fade alpha 0.5
					// gives 0.6.
					if( hasRasterfari && i == 1 && scaleRelative < 1.0 )
					{
						alpha = 1.0 - Math.min( scaleRelative, 1.0 );
						if( alpha < ( 1.0 - Math.min(alphaIndex, 20.0) / 20.0 ) )
						{
							alpha = ( 1.0 - Math.min(alphaIndex, 20.0 ) / 20.0 );
						}
					}
					
					
					boolean render = pointPageImage.render(gl,shaderPipeline,this.displayRect, w, h , false, alpha);	
					
						
					if( render ){
						this.renderedImage = true;
						
						// Reaching slot 2 ends the page timer started above.
						if( i == 2 ){
							
							if( this.timerStarted == 1 ){
								
								this.timerStarted = 2;
								gl.stopTimer("RenderPage "+this.currentPage.pageIndex);
							}
						}
					}

					gl.checkGLErrorDebugOnly("Pagerenderer.render.page_image.render");
					gl.glPopMatrix();

					// The counter is tested before it grows and only advances on a draw, capped at
					// 1024.
					if( render ){
					
						if( pnt.index >= 20 ){
							
							numFullyRenderedPages++;
						}

						pnt.index = (int)Math.min( pnt.index+1, 1024.0 ) ;
					}


					
					// An image with counter 20 or more ends the descent, since lower levels are
					// not needed; with a Rasterfari level below full scale, slots 2 and up do not
					// stop it, so slot 1 still blends.
					if( ( hasRasterfari == false || i < 2 || scaleRelative >= 1.0 ) && pnt.index >= 20 ){
						
						
						break;
					}
				}
			}
			
			// Only the base pass counts frames.
			this.renderCount = (int) Math.min( this.renderCount+1, 1024.0 );
		}	
		

		// Maps page pixel coordinates onto displayRect for shadows, links, highlights, annotations
		// and overlays.
		double sx = this.displayRect.getWidth() / epW;
		double sy = this.displayRect.getHeight() / epH;
		
		gl.glPushMatrix();
		gl.glScalef(sx,sy);

		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc( GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		

		if( transferSearchHighlightsBuffers == false )
		{
			// The shadow renderer is set up lazily on the first base pass that needs it.
			if( this.emptyPageAndInnerShadowRenderer.initialized == false )
			{	
				this.emptyPageAndInnerShadowRenderer.initialize(gl);
			}
			
			// The full-page shadow stands in for the page when no image level drew this frame; the
			// inner shadow is always drawn.
			if( this.renderedImage == false )
			{
				this.emptyPageAndInnerShadowRenderer.renderShadow(gl,shaderPipeline,0);
			}
			this.emptyPageAndInnerShadowRenderer.renderInnerShadow(gl,shaderPipeline);
		
		}
		
		
		gl.glPushMatrix();
		gl.glScalef(visibilityFactor,visibilityFactor);
		
		if( transferSearchHighlightsBuffers == false )
		{
			
			// Links need both config flags, a drawn image and a page map that finished loading
			// without error; the renderer is built from the map areas on first use.
			if( applicationConfig.drawLinks && this.renderedImage && applicationConfig.linksEnabled && this.currentPage.hasMap() && this.currentPage.map.isDone() && this.currentPage.map.hasError() == false  )
			{
				if( this.linkAreaRenderer.initialized == false )
				{
					this.linkAreaRenderer.initialize( gl, this.currentPage.map.mapAreas );
				}
				
				
				this.linkAreaRenderer.render(gl,shaderPipeline);
			}

			// Highlights show only while the mouse is down; pending rects are uploaded once and
			// then dropped.
			if( !dontShowOverlays && mouseDown )
			{
				if( this.searchHighlightsRenderer._initialized == false && this.searchHighlights != null )
				{
					this.searchHighlightsRenderer.uploadRects( gl , this.searchHighlights );
					this.searchHighlights = null;
				}

				this.searchHighlightsRenderer.draw(gl,shaderPipeline);
			}
		}
		
		
		// renderedImage is not recomputed in this pass, so annotations appear only if the
		// preceding base pass drew an image.
		if( transferSearchHighlightsBuffers == true )
		{
			
			AnnotationModel annotationModel = this.currentPage.annotationModel;
			
			boolean hasAnnotation = this.currentPage != null && annotationModel != null && annotationModel.hasAnnotations();
			
			if( applicationConfig.showAnnotations && this.renderedImage && hasAnnotation )
			{
				if( this.annotationRenderer.initialized == false )
				{
					this.annotationRenderer.initialize(gl, annotationModel);
				}
				
				// The buffer is refreshed every pass before drawing with the page's current fading
				// alpha.
				this.annotationRenderer.updateBuffer( gl , annotationModel, false);
				
				this.annotationRenderer.render(gl,shaderPipeline, annotationModel, this.currentPage.getFadingOverlayAlpha());
			}
		}
		
		
		gl.glPopMatrix();
		

		
		gl.checkGLErrorDebugOnly("pagerender.render.done");
		

		if( !dontShowOverlays )
		{
			// Overlays are drawn at the page pixel scale but outside the visibilityFactor scale,
			// which was popped above.
			boolean hasOverlays = this.currentPage.overlayImageDescriptions != null;

			if( hasOverlays )
			{
				boolean renderButtons      = applicationConfig.drawButtons && this.renderedImage;
				boolean renderOverlayboxes = transferSearchHighlightsBuffers == true  && this.renderedImage;
								
				// The one overlay slot is overwritten from index 0 and not cleared here, so an
				// entry from an earlier pass stays valid and is drawn again when nothing is
				// fetched; two qualifying images in one pass would exceed the slot.
				int nextValidOverlayIndex = 0;
				
				for (ImageDescription imageDescription:this.currentPage.overlayImageDescriptions)
				{
					
					// The annotation pass takes only HiresOverlayDescription entries and the base
					// pass only the others, each gated on its own config-and-image flag.
					boolean reallyRenders = (transferSearchHighlightsBuffers == true && renderOverlayboxes == true && XmlUtil.isInstance(imageDescription, HiresOverlayDescription.class) == true) || (transferSearchHighlightsBuffers == false && renderButtons == true && XmlUtil.isInstance(imageDescription, HiresOverlayDescription.class) == false);

					if( reallyRenders == false )
					{
						continue;
					}
				
					PageImage pi = (PageImage) this.imageCache.getResource( gl, this.currentPage, imageDescription.detailLevel );
					
					if( pi != null )
					{
						this.lastDisplayedOverlayPageImages[nextValidOverlayIndex].set( 0, pi );

						nextValidOverlayIndex = nextValidOverlayIndex+1;
					}
				}
				
				// Ends equal to renderOverlayboxes in the annotation pass and to renderButtons in
				// the base pass.
				boolean render = true;
				if( transferSearchHighlightsBuffers == true && renderOverlayboxes == false )
				{
					render = false;
				}
				
				if( transferSearchHighlightsBuffers == false && renderButtons == false )
				{
					render = false;
				}
				
				
				if( render )
				{
					for(int i=0, l=this.lastDisplayedOverlayPageImages.length; i < l; i++ )
					{
						IndexedPoint lastDisplayedOverlayPageImage = this.lastDisplayedOverlayPageImages[i];
						
						if( lastDisplayedOverlayPageImage.valid() )
						{
							PageImage point = lastDisplayedOverlayPageImage.point;
							
							int sw = point.getSizeX();
							int sh = point.getSizeY();
							
							double w = this.displayRect.getWidth() / sw;
							double h = this.displayRect.getHeight() / sh;
	
						
							// Overlays use the page's fading alpha instead of the level fade
							// counters; the counter is still advanced on a successful draw.
							boolean likeABlur = point.render(gl,shaderPipeline,this.displayRect, w, h , disableLayout, this.currentPage.getFadingOverlayAlpha());
			
							if( likeABlur )
							{
								lastDisplayedOverlayPageImage.index = (int) Math.min( lastDisplayedOverlayPageImage.index+1, 1024.0 ) ;
							}
						}
					}
				}
			}
		}
		

		gl.glPopMatrix();
		
		gl.glDisable(GL.GL_BLEND);
		// Blending is switched off and depth testing on before the first matrix push is undone.
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		// Either 0 or 403; only the base pass can set 403, when a fetched level image reports that
		// error.
		return errorCode;
	}

	public void setHighlights( Rect2[] rectsToHighlight )
	{
		// New rects are accepted only while the renderer is not initialized; otherwise they are
		// ignored.
		if( this.searchHighlightsRenderer._initialized == false )
		{
			this.searchHighlights = rectsToHighlight;
		}
	}

	public boolean needsHighlights()
	{
		// False while rects are pending; otherwise true exactly when the renderer is not
		// initialized.
		if( this.searchHighlights != null )
		{
			return false;
		}
		else
		{
			return !this.searchHighlightsRenderer._initialized;
		}
	}
	
	@Override 
	public double setNumberProperty(String name,double value ,boolean byHash){
		
		if( name == null )
		{
			return super.setNumberProperty(name,value ,byHash);
		}
		
		boolean intercepted = true;
		switch(name){

			case "timerStarted" :
				// The cast truncates the double; the unconverted value is returned.
				this.timerStarted = (int)value;
				break;
				
			case "m_total_render_count":
				this.renderCount = (int)  value;
				break;
				
			case "_page_type":
				this.pageType = (int)  value;
				break;
			default :
				intercepted=false;
			
			
		}
		
		if(intercepted){
			return value;
		}
		else{
			return super.setNumberProperty(name,value ,byHash);
		}

	}
	
	@Override 
	public Object setProperty(String name,Object value ,boolean byHash){
		
		if( name == null )
		{
			return super.setProperty(name,value ,byHash);
		}
		
		boolean intercepted = true;
		switch(name){

			case "_page_type":
				this.pageType = ValueConverter.toInt(value);
				break;
				
			case "timerStarted":
				this.timerStarted = ValueConverter.toInt(value);
				break;
				
			case "m_total_render_count":
				this.renderCount = ValueConverter.toInt(value);
				break;

				
			case "m_image_cache":
				this.imageCache = (ImageCache) value;
				break;
				
				
			// "page" writes the constructor page while "_page" writes the page render draws.
			case "page":
				this.pageModel = (PageModel) value;
				break;

			case "_page":
				this.currentPage = (PageModel) value;
				break;
				
				
			case "_annotationRenderTranslation":
				this.annotationRenderTranslation = (Rect2) value;
				break;
					
				case "_displayRect":
					this.displayRect = (Rect2) value;
					break;

				case "_h_flip":
					// A value that is not a Boolean throws ClassCastException before conversion.
					this.horizontallyFlipped = ValueConverter.toBoolean((Boolean) value);
					break;
					
				case "_linkAreaRenderer":
					this.linkAreaRenderer = (LinkAreaRenderer) value;
					break;

				case "_emptyPageAndInnerShadowRenderer":
					this.emptyPageAndInnerShadowRenderer = (EmptyPageShadowRenderer) value;
					break;
					
				case "_searchHighlightsRenderer":
					this.searchHighlightsRenderer = (SearchHighlightsRenderer) value;
					break;
					
				case "_annotationRenderer":
					this.annotationRenderer = (AnnotationRenderer) value;
					break;

			case "_searchHighlightsForRenderer":
				this.searchHighlights = (Rect2[]) value;
				break;
		
			case "did_render_image":
				this.renderedImage =  ValueConverter.toBoolean((Boolean) value); 
				break;


			case "m_last_displayed_pageimages":
				this.lastDisplayedPageImages =  (IndexedPoint[]) value; 
				break;
				
			case "m_last_displayed_overlay_pageimages":
				this.lastDisplayedOverlayPageImages =  (IndexedPoint[]) value; 
				break;					
			
			default :
				intercepted=false;
			
			
		}
		
		if(intercepted){
			return value;
		}
		else{
			return super.setProperty(name,value ,byHash);
		}
	}
	
	@Override 
	public Object getProperty(String name,boolean lenient ,boolean addRef,boolean acquire){
		
		if( name == null )
		{
			return super.getProperty(name,lenient ,addRef,acquire);
		}
		
		switch(name){
			case "page":
				return this.pageModel;
				
			case "_page":
				return this.currentPage;

			case "_page_type":
				return this.pageType;		
				
			case "timerStarted":
				return this.timerStarted;
						
			case "m_total_render_count":
				return this.renderCount;
				
			case "m_image_cache":
				return this.imageCache;	
				
			case "_annotationRenderTranslation":
				return this.annotationRenderTranslation;
				
			case "_displayRect":
				return this.displayRect;
				
			case "_h_flip":
				return this.horizontallyFlipped;
				
				
			case "_linkAreaRenderer":
				return this.linkAreaRenderer;				

			case "_emptyPageAndInnerShadowRenderer":
				return  this.emptyPageAndInnerShadowRenderer;

			case "_searchHighlightsRenderer":
				return  this.searchHighlightsRenderer;
				
			case "_annotationRenderer":
				return  this.annotationRenderer;

			case "_searchHighlightsForRenderer":
				return this.searchHighlights;

			case "did_render_image":
				return this.renderedImage;

			case "m_last_displayed_pageimages":
				return this.lastDisplayedPageImages;
				
			case "m_last_displayed_overlay_pageimages":
				return this.lastDisplayedOverlayPageImages;
				
			// Method names return a BoundMethod wrapper for this instance; the matching call is
			// handled by invokeMethod below.
			case "resetLinkAreaRenderer":
				return new BoundMethod( this , "resetLinkAreaRenderer");
		
			case "resetAnnotationRenderer":
				return new BoundMethod( this , "resetAnnotationRenderer");
										
				
			case "resetFadingOverlayAlpha":
				return new BoundMethod( this , "resetFadingOverlayAlpha");

			case "resetHighlights":
				return new BoundMethod( this , "resetHighlights");
				
			case "needsHighlights":
				return new BoundMethod( this , "needsHighlights");
				
			case "setDisplayRect":
				return new BoundMethod( this , "setDisplayRect");
						
				
			case "displayRect":
				return new BoundMethod( this , "displayRect");
				
			case "getPage":
				return new BoundMethod( this , "getPage");

			case "setHorizontallyFlipped":
				return new BoundMethod( this , "setHorizontallyFlipped");
								
			case "getPageIndex":
				return new BoundMethod( this , "getPageIndex");

				
			case "isLeftPage":
				return new BoundMethod( this , "isLeftPage");
							
			case "isRightPage":
				return new BoundMethod( this , "isRightPage");
								
			case "setPage":
				return new BoundMethod( this , "setPage");
								
			case "fullyLoaded":
				return new BoundMethod( this , "fullyLoaded");
				
			case "render":
				return new BoundMethod( this , "render");
				
			case "shutdown":
				return new BoundMethod( this , "shutdown");
								
			case "onTap":
				return new BoundMethod( this , "onTap");
								
								
			case "setHighlights":
				return new BoundMethod( this , "setHighlights");
				
			case "setAnnotationRenderTranslation":
				return new BoundMethod( this , "setAnnotationRenderTranslation");
				
			default:
				
				return super.getProperty(name,lenient ,addRef,acquire);
		}
	}
	
	@Override 
	public double getNumberProperty(String name,boolean lenient,boolean acquire){
		
		if( name == null )
		{
			return super.getNumberProperty(name,lenient ,acquire);
		}
		
		boolean intercepted = true;
		switch(name){

			// Each handled key returns its field widened to double; other names go to the
			// superclass.
			case "timerStarted":
				return this.timerStarted;
				
			case "m_total_render_count":
				return this.renderCount;
				
			case "_page_type":
				return (double)  this.pageType ;
				
				
			default :
				intercepted=false;
			
			
		}
		
		if( intercepted ){
			return 0;
		}
		else{
			return super.getNumberProperty(name,lenient ,acquire);
		}

	}
	
	
	@Override 
	public Object invokeMethod(String name,Object[] args){
		
		if( name == null )
		{
			return super.invokeMethod(name,args);
		}
		
		boolean intercepted = true;
		switch(name){

			case "resetLinkAreaRenderer":
				resetLinkAreaRenderer();
				break;

				
			case "setDisplayRect": 
				Rect2 rect = (Rect2) args[0];
				boolean animate = ValueConverter.toBoolean((Boolean) args[1]);
				this.setDisplayRect(rect, animate); 
				break;

				
			case "setAnnotationRenderTranslation" :
				Rect2 renderRect = (Rect2) args[0];
				double oldDisplayRectX = ValueConverter.toDouble(args[1]);
				double oldDisplayRectY = ValueConverter.toDouble(args[2]);

				// A null rect restores displayRect from the saved copy; otherwise displayRect is
				// saved, replaced by the passed rect and offset by the two given coordinates, so
				// calls are meant to come in pairs.
				if( renderRect == null )
				{
					this.displayRect.copyFrom(this.annotationRenderTranslation);
				}
				else
				{
					this.annotationRenderTranslation.copyFrom( this.displayRect );
					
					this.displayRect.copyFrom( renderRect );
					
					this.displayRect.offset( oldDisplayRectX , oldDisplayRectY );
				}
				break;
			
			case "resetAnnotationRenderer":
				this.resetAnnotationRenderer();
				break;
				
			case "resetFadingOverlayAlpha":
				this.resetFadingOverlayAlpha();
				break;

			case "setHorizontallyFlipped":
				// the flag is converted but not applied
				ValueConverter.toBoolean((Boolean) args[0]);
				break;
			case "resetHighlights":
				this.resetHighlights();
				break;
				
			case "needsHighlights":
				// Value-returning methods return their result boxed; void ones fall through to the
				// null return below.
				return this.needsHighlights();
				

			case "displayRect":
				return this.displayRect;
				
				
			case "setHighlights":
				this.setHighlights((Rect2[]) args[0]);  
				break;
				
			case "setPage":
				PageModel newPage = (PageModel) args[0]; 
				int pageType = ValueConverter.toInt(args[1]);
				this.setPage(newPage, pageType); 
				break;
				
			case "onTap":
				double tx	= ValueConverter.toDouble(args[0]);
				double ty	= ValueConverter.toDouble(args[1]);
				this.onTap(tx,ty);  
				break;	
				
			case "getPage":
				return this.currentPage;
				
				
			case "getPageIndex":
				// -1 stands for no page.
				return this.currentPage != null ? this.currentPage.pageIndex : -1;

				
			case "isRightPage":
				return this.isRightPage();
				
			case "isLeftPage":
				return this.isLeftPage();

				
			case "fullyLoaded":
				return this.fullyLoaded();
	
			case "shutdown":
				GL gl = (GL) args[0];
				this.shutdown(gl); 
				break;
				
			case "render":
				GL renderContext = (GL) args[0];
				ShaderPipeline shaderPipeline = (ShaderPipeline) args[1];
				boolean disableLayout = ValueConverter.toBoolean( (Boolean) args[2] );
				boolean dontShowOverlays = ValueConverter.toBoolean( (Boolean) args[3] );
				boolean mouseDown = ValueConverter.toBoolean( (Boolean) args[4] );
				boolean transferSearchHighlightsBuffers = ValueConverter.toBoolean( (Boolean) args[5] );
				double visibilityFactor = ValueConverter.toDouble( args[6] );
				
				// Arguments are read by position: GL, pipeline, four flags, then the visibility
				// factor; the int result is returned boxed.
				return this.render(renderContext, shaderPipeline, disableLayout, dontShowOverlays, mouseDown, transferSearchHighlightsBuffers, visibilityFactor);  
				
			
			default :
				intercepted=false;
			
			
		}
		
		if(intercepted){
			return null;
		}
		else{
			return super.invokeMethod(name,args);
		}
	}
	
	@Override 
	 public void writeState(PropertyWriter classFrame)
	{
		// Registers the name of every stored field handled by setProperty before the superclass
		// adds its own; the bound-method names are not listed.
		classFrame.addProperty("timerStarted");
		classFrame.addProperty("m_total_render_count");

		
		classFrame.addProperty("m_last_displayed_overlay_pageimages");
		classFrame.addProperty("m_last_displayed_pageimages");
		
		
		classFrame.addProperty("_annotationRenderer");
		
		classFrame.addProperty("_searchHighlightsForRenderer");
		classFrame.addProperty("_searchHighlightsRenderer");
		classFrame.addProperty("_linkAreaRenderer");
	
		classFrame.addProperty("did_render_image");
		classFrame.addProperty("_emptyPageAndInnerShadowRenderer");
	

		classFrame.addProperty("_page");
		classFrame.addProperty("_displayRect");
		
		classFrame.addProperty("_annotationRenderTranslation");
		classFrame.addProperty("_page_type");
		classFrame.addProperty("page");
		
		classFrame.addProperty("m_image_cache");
		
		classFrame.addProperty("_h_flip");
		
		super.writeState(classFrame);
	}
}
