/*
 * Draws a page as a background image, a layer of glyphs cut from shared codebook texture pages,
 * and a foreground image on top. A RasterfariGlyphParser works on the glyph data, and render polls
 * it each frame. First it makes sure every codebook page the parser asks for exists and has a
 * texture size, then hands those pages over, and once the parser is done takes over its glyph
 * list, vertex ranges and vertex data, uploading the vertices once to a GL buffer. wouldRender and
 * isLoaded cache only a positive answer, which isDirty, isReleasable and hide clear. Background
 * and foreground each come in lowres and hires forms, with hires preferred and lowres used as a
 * fallback or fading placeholder.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyph;
import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyphArray;
import de.syritia.blaetterkatalog.xcore.parser.RasterfariGlyphParser;

public final class RasterfariImage extends PageImage {
	
	// persisted state
	private boolean m_toplayermarker_set;
	/**
	 * Supplies the glyph list, vertex ranges, vertex data, required codebook page ids and
	 * top-layer marker that render takes over; isReleasable shuts it down and sets this field to
	 * null.
	 */
	private RasterfariGlyphParser rasterfariGlyphParser;
	
	/**
	 * Entries are TexRange items, each naming a codebook page id, a first vertex and a vertex
	 * count; render draws one triangle batch per entry and caches the resolved page in the entry
	 * until hide.
	 */
	private PropertyWriter m_glyph_vertex_ranges;
	/**
	 * GL array buffer holding all glyph vertices; render creates and uploads it once, and
	 * deleteVertexBuffer deletes it.
	 */
	private OpenGLBuffer m_glyph_vertexbuffer;
	
	/**
	 * Null until render copies the parser's list; the load checks walk it to learn which codebook
	 * pages the glyphs use.
	 */
	private RasterfariGlyphArray m_glyphs;
	private int m_loading_priority;
	/**
	 * Frames drawn since the last hide, capped at 1024; zero marks the first frame.
	 */
	private int m_rendercount = 0;
	/**
	 * Drives the lowres background fade: once it reaches 2, the lowres background is no longer
	 * drawn.
	 */
	private int m_hires_background_rendercount = 0;
	private int m_lowres_background_rendercount = 0;
	
	/**
	 * Set when the parser reports no required codebook pages; then only the background is drawn
	 * and the glyph checks are skipped.
	 */
	private boolean m_no_glyph_data;
	/**
	 * Positive-only caches: a true value short-circuits isLoaded or wouldRender, and isDirty,
	 * isReleasable and hide set them back to false.
	 */
	private boolean m_cached_is_loaded;
	private boolean m_cached_would_render_result;
	
	/**
	 * Set by isDirty; while true, render, isLoaded and isLoading all return false.
	 */
	private boolean m_cancelled;
	/**
	 * Set by render when the finished parser lacks glyphs, ranges or vertex data, or when no
	 * buffer can be created; cleared by isDirty.
	 */
	private boolean m_error;
	/**
	 * Number of codebook pages last handed to the parser, shown by toString.
	 */
	private int requiredTextureCountDebug;
	
	/**
	 * When true, the glyph layer is drawn at half scale.
	 */
	private boolean m_retinaGlyphs;
	private PageImage m_lowres_background;
	private PageImage m_hires_background;
	private PageImage m_lowres_foreground;
	private PageImage m_hires_foreground;
	
	/**
	 * Source of CodebookPage objects by id; the glyph textures live in their images.
	 */
	private PageCache m_codebook;
	private int m_tile_size;
	private String m_page_glyph_data_filename;
	private EmptyDescription m_page_glyph_data_dir;
	
	/**
	 * Tiled foreground images start with every tile deactivated, and render later activates only
	 * the tiles in the parser's top-layer marker. The parser is built here from the retina flag,
	 * data filename, loading priority, tile size and page size.
	 */
	public RasterfariImage(String name, int id, int sizex, int sizey, boolean isRetina, PageImage lowres_background, PageImage hires_background, PageImage lowres_foreground, PageImage hires_foreground, PageCache codebook, EmptyDescription page_glyph_data_dir, String page_glyph_data_filename, int tile_size, int loading_priority) {
		PageImage.initialize(this, name, id, sizex, sizey);
		m_no_glyph_data = false;
		m_error = false;
		m_cancelled = false;
		m_retinaGlyphs = isRetina;
		m_lowres_background = lowres_background;
		m_hires_background = hires_background;
		m_lowres_foreground = lowres_foreground;
		m_hires_foreground = hires_foreground;
		if (m_lowres_foreground != null && XmlUtil.isInstance(m_lowres_foreground, TiledPageImage.class)) {
			((TiledPageImage) m_lowres_foreground).deactivateTiles();
		}
		if (m_hires_foreground != null && XmlUtil.isInstance(m_hires_foreground, TiledPageImage.class)) {
			((TiledPageImage) m_hires_foreground).deactivateTiles();
		}
		m_codebook = codebook;
		m_page_glyph_data_dir = page_glyph_data_dir;
		m_tile_size = tile_size;
		m_page_glyph_data_filename = page_glyph_data_filename;
		m_loading_priority = loading_priority;
		rasterfariGlyphParser = new RasterfariGlyphParser(ValueConverter.asBoolean(m_retinaGlyphs), ValueConverter.asString(m_page_glyph_data_filename), m_loading_priority, m_tile_size, sizex, sizey);
		m_glyphs = null;
		m_glyph_vertex_ranges = null;
		m_glyph_vertexbuffer = null;
		m_toplayermarker_set = false;
		requiredTextureCountDebug = 0;
	}
	
	/**
	 * Prefetch step that does nothing beyond the superclass once the image would render. Otherwise
	 * it keeps the parser working and asks each codebook page used by the current glyphs to load.
	 * It updates only the lowres background and foreground; the hires layers are updated from
	 * render.
	 */
	@Override
	public final void update(GL gl, ShaderPipeline pipeline) {
		super.update(gl, pipeline);
		Log.debug("RasterfariImage", "prefetch " + toString());
		if (wouldRender(null)) {
			return;
		}
		rasterfariGlyphParser.startWorking();
		if (!m_no_glyph_data && m_glyphs != null && m_glyphs.size() > 0) {
			// current_codebook_page holds the previous glyph's page, so a page is loaded once per
			// run of consecutive glyphs on it: ids 3, 3, 5, 3 load pages 3, 5 and 3. wouldRender,
			// isLoading and isLoaded walk the glyphs the same way.
			int current_codebook_page = -1;
			int index = 0;
			int count = m_glyphs.size();
			while (index < count) {
				int pos_current = index++;
				RasterfariGlyph glyph = m_glyphs.get(pos_current);
				if (glyph.getCodebookPageId() != current_codebook_page) {
					current_codebook_page = glyph.getCodebookPageId();
					CodebookPage page = m_codebook.page(gl, pipeline, glyph.getCodebookPageId());
					// A null page is skipped here.
					if (page != null) {
						page.load(gl, pipeline);
					}
				}
			}
		}
		if (m_lowres_background != null) {
			m_lowres_background.update(gl, pipeline);
		}
		if (m_lowres_foreground != null) {
			m_lowres_foreground.update(gl, pipeline);
		}
	}
	
	/**
	 * Cancels loading for this image and its four layers, wipes the cached and error state, and
	 * always returns true. m_cancelled makes render, isLoaded and isLoading answer false
	 * afterwards, which also keeps render from reaching the parser after isReleasable has dropped
	 * it.
	 */
	@Override
	public final boolean isDirty() {
		super.isDirty();
		m_cancelled = true;
		if (rasterfariGlyphParser != null) {
			rasterfariGlyphParser.cancel();
		}

		if (m_lowres_background != null) {
			m_lowres_background.isDirty();
		}
		if (m_hires_background != null) {
			m_hires_background.isDirty();
		}
		if (m_lowres_foreground != null) {
			m_lowres_foreground.isDirty();
		}
		if (m_hires_foreground != null) {
			m_hires_foreground.isDirty();
		}

		m_cached_is_loaded = false;
		m_cached_would_render_result = false;
		m_error = false;
		m_no_glyph_data = false;
		return true;
	}
	
	/**
	 * Frees GL and parser resources. It runs isDirty first so the image counts as cancelled,
	 * releases the layers, deletes the vertex buffer, drops the glyph list and shuts the parser
	 * down.
	 */
	@Override
	public final boolean isReleasable(GL gl) {
		super.isReleasable(gl);
		isDirty();
		m_cached_would_render_result = false;
		// On each side the hires layer is released if present, otherwise the lowres one; the
		// lowres layers are then released again below in every case.
		if (m_hires_background != null) {
			m_hires_background.isReleasable(gl);
		} else if (m_lowres_background != null) {
			m_lowres_background.isReleasable(gl);
		}
		if (m_hires_foreground != null) {
			m_hires_foreground.isReleasable(gl);
		} else if (m_lowres_foreground != null) {
			m_lowres_foreground.isReleasable(gl);
		}
		if (m_lowres_background != null) {
			m_lowres_background.isReleasable(gl);
		}
		if (m_lowres_foreground != null) {
			m_lowres_foreground.isReleasable(gl);
		}
		if (m_glyph_vertexbuffer != null) {
			deleteVertexBuffer(gl);
		}
		if (m_no_glyph_data) {
			return false;
		}
		Log.debug("RasterfariImage", "unload -> drop RasterfariGlyphArray reference:");
		m_glyphs = null;
		// clear2 runs before shutdown, and the field is then nulled so later code sees no parser.
		if (rasterfariGlyphParser != null) {
			rasterfariGlyphParser.clear2();
			rasterfariGlyphParser.shutdown(gl);
		}
		rasterfariGlyphParser = null;
		return true;
	}
	
	/**
	 * Example: 4 pages and 120 glyphs give "RasterfariImage name (4 textures : 120 glyphs) "; the
	 * glyph part stays empty until render has taken over the glyphs.
	 */
	@Override
	public final String toString() {
		String context = requiredTextureCountDebug + " textures";
		String sizex;
		if (m_glyphs != null) {
			sizex = m_glyphs.size() + " glyphs";
		} else {
			sizex = "";
		}
		return "RasterfariImage " + m_page_glyph_data_filename + " (" + context + " : " + sizex + ") ";
	}
	
	/**
	 * Answers whether a background, the codebook pages and their images are ready for rect2; the
	 * foreground state is computed only for the log. Only a true result is cached.
	 */
	@Override
	public final boolean wouldRender(Rect2 rect2) {
		if (m_cached_would_render_result) {
			return true;
		}
		DebugLog.logDebug("RasterfariImage: wouldRender state is not cached " + toString());
		// && binds tighter than ||, so a null list always fails, and an empty list fails unless
		// m_no_glyph_data is set.
		if (m_glyphs == null || m_glyphs.size() == 0 && !m_no_glyph_data) {
			DebugLog.logDebug("RasterfariImage: wouldrender NO - no glyphs ... " + toString());
			return false;
		}
		// Either background resolution is enough.
		boolean background_isloaded = (m_lowres_background != null && m_lowres_background.wouldRender(null)) || (m_hires_background != null && m_hires_background.wouldRender(null));
		boolean foreground_isloaded = (m_lowres_foreground != null && m_lowres_foreground.wouldRender(null)) || (m_hires_foreground != null && m_hires_foreground.wouldRender(null));
		if (!background_isloaded) {
			DebugLog.logDebug("RasterfariImage: wouldrender SKIP NO - background missing  ..." + XmlUtil.stringOf(background_isloaded) + " <> " + XmlUtil.stringOf(foreground_isloaded));
			return false;
		}
		if (!m_no_glyph_data && m_glyphs != null && m_glyphs.size() > 0) {
			int current_codebook_page = -1;
			int index = 0;
			int count = m_glyphs.size();
			while (index < count) {
				int pos_current = index++;
				RasterfariGlyph glyph = m_glyphs.get(pos_current);
				if (glyph.getCodebookPageId() != current_codebook_page) {
					current_codebook_page = glyph.getCodebookPageId();
					// Pages are looked up with null GL and pipeline here, as in isLoading and
					// isLoaded, so these checks pass no GL context to the codebook.
					CodebookPage page = m_codebook.page(null, null, glyph.getCodebookPageId());
					// A page in error, an empty page, a page with no image, or one whose image
					// would not render for rect2 each give false.
					if (page.error) {
						Log.error("RasterfariImage", "serious problem - texture " + XmlUtil.stringOf(page) + " has error - what to do now ?");
						return false;
					} else if (page.isEmpty() || page.image == null || !page.image.wouldRender(rect2)) {
						DebugLog.logDebug("RasterfariImage: " + XmlUtil.stringOf(page.isEmpty()) + "  " + XmlUtil.stringOf(page.image));
						return false;
					}
				}
			}
		}
		DebugLog.logDebug("RasterfariImage:isLoaded -> wouldrender YES: " + XmlUtil.stringOf(m_hires_foreground));
		m_cached_would_render_result = true;
		return true;
	}
	
	/**
	 * True while any layer, or any codebook page used by the glyphs, is still loading; an empty
	 * page or one without an image counts as loading. Cancelled, failed or already loaded images
	 * report false.
	 */
	@Override
	public final boolean isLoading() {
		if (m_cancelled) {
			return false;
		}
		if (m_error) {
			return false;
		}
		if (isLoaded()) {
			return false;
		}
		if (m_lowres_background != null && m_lowres_background.isLoading()) {
			return true;
		}
		if (m_hires_background != null && m_hires_background.isLoading()) {
			return true;
		}
		if (m_lowres_foreground != null && m_lowres_foreground.isLoading()) {
			return true;
		}
		if (m_hires_foreground != null && m_hires_foreground.isLoading()) {
			return true;
		}
		if (!m_no_glyph_data && m_glyphs != null && m_glyphs.size() > 0) {
			int current_codebook_page = -1;
			int index = 0;
			int count = m_glyphs.size();
			while (index < count) {
				int pos_current = index++;
				RasterfariGlyph glyph = m_glyphs.get(pos_current);
				if (glyph.getCodebookPageId() != current_codebook_page) {
					current_codebook_page = glyph.getCodebookPageId();
					CodebookPage page = m_codebook.page(null, null, glyph.getCodebookPageId());
					if (page.isEmpty() || page.image == null || page.image.isLoading()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Stricter than wouldRender: both a background and a foreground, at either resolution, must
	 * render, and every codebook page image used must report isLoaded. A true result is cached.
	 */
	@Override
	public final boolean isLoaded() {
		if (m_cancelled) {
			return false;
		}
		if (m_error) {
			return false;
		}
		if (m_cached_is_loaded) {
			return true;
		}
		// With m_no_glyph_data set, an empty glyph list passes here and the page walk below is
		// skipped.
		if (m_glyphs == null || (m_glyphs.size() == 0 && !m_no_glyph_data)) {
			return false;
		}
		boolean background_isloaded = m_lowres_background != null && m_lowres_background.wouldRender(null);
		if (!background_isloaded && m_hires_background != null && m_hires_background.wouldRender(null)) {
			background_isloaded = true;
		}
		boolean foreground_isloaded = m_lowres_foreground != null && m_lowres_foreground.wouldRender(null);
		if (!foreground_isloaded && m_hires_foreground != null && m_hires_foreground.wouldRender(null)) {
			foreground_isloaded = true;
		}
		if (!background_isloaded || !foreground_isloaded) {
			return false;
		}
		if (!m_no_glyph_data && m_glyphs.size() > 0) {
			int current_codebook_page = -1;
			int index = 0;
			int count = m_glyphs.size();
			while (index < count) {
				int pos_current = index++;
				RasterfariGlyph glyph = m_glyphs.get(pos_current);
				if (glyph.getCodebookPageId() != current_codebook_page) {
					current_codebook_page = glyph.getCodebookPageId();
					CodebookPage page = m_codebook.page(null, null, glyph.getCodebookPageId());
					if (page.isEmpty() || page.image == null || !page.image.isLoaded()) {
						return false;
					}
				}
			}
		}
		m_cached_is_loaded = true;
		return true;
	}
	
	/**
	 * Called every frame; a false return means nothing was drawn and a later frame tries again.
	 * The steps run in a fixed order: parser free of errors, codebook pages present with texture
	 * sizes, pages handed to the parser, parser done, results taken over, buffer uploaded, layers
	 * ready. Only then are the background, glyphs and foreground drawn.
	 */
	@Override
	public final boolean render(GL gl, ShaderPipeline pipeline, Rect2 rect2, double d, double d2, boolean vsync, double alpha) {
		if (m_error) {
			return false;
		}
		if (m_cancelled) {
			return false;
		}
		visible = true;
		GL.getTime();
		gl.checkGLErrorDebugOnly("rasterfariimage.render.start");
		// A parser error stops the frame but does not set m_error, so it is checked again on each
		// frame.
		if (rasterfariGlyphParser.hasError()) {
			Log.error("RasterfariImage", "render.start - FAIL - glyphParser has error - what to do next ?");
			return false;
		}
		rasterfariGlyphParser.startWorking();
		int profilesyncstart = GL.getTime();
		// Calls taking more than 10 ms are logged with their duration.
		IntArray pages = rasterfariGlyphParser.getRequiredCodeBookPages();
		if (GL.getTime() - profilesyncstart > 10) {
			Log.debug("RasterfariImage", "SYNC TIMING RasterfariImage.loadGlyphData: " + (GL.getTime() - profilesyncstart) + " ms");
		}
		// null means the parser does not yet know which pages it needs.
		if (pages == null) {
			return false;
		}
		// No pages means the page has no glyphs; m_no_glyph_data lets the later checks pass with
		// an empty glyph list.
		if (pages.size() == 0) {
			m_no_glyph_data = true;
		}
		boolean all_available = true;
		int index = 0;
		int count = pages.size();
		while (index < count) {
			int pos_current = index++;
			int codebookPageId = pages.get(pos_current);
			// The loop does not stop at the first failure, so every required page is looked up
			// with the GL context in the same frame.
			CodebookPage page = m_codebook.page(gl, pipeline, codebookPageId);
			if (page == null) {
				Log.error("RasterfariImage", "fatal error - codebook returned null page");
				all_available = false;
			} else if (page.error) {
				Log.error("RasterfariImage", "fatal error - codebook returned error page");
				all_available = false;
			} else if (page.isEmpty()) {
				all_available = false;
			} else {
				// The parser needs each page's texture size, so a page whose texture size is still
				// zero counts as not available.
				if (page.getTextureSizeX() == 0 || page.getTextureSizeY() == 0) {
					all_available = false;
					Log.debug("RasterfariImage", "render.start - check codebook page " + pos_current + " : " + page.pageId + ": texture still missing (needed for size)");
				}
			}
		}
		if (!all_available) {
			return false;
		}
		DebugLog.refreshLogGate();
		DebugLog.logDebug("RasterfariImage: render.start - continue - all required codebook pages available");
		// Until the parser reports that it has the pages, they are looked up again and handed to
		// it, and the frame ends there.
		if (!rasterfariGlyphParser.requiredCodebookPagesAvailable()) {
			requiredTextureCountDebug = pages.size();
			int index2 = 0;
			// index2 and index3 advance together, so slot i holds the page for pages.get(i).
			CodebookPage[] codebook_pages = new CodebookPage[pages.size()];
			int index3 = 0;
			int count2 = pages.size();
			while (index3 < count2) {
				int pos_current2 = index3++;
				int pos_write = index2++;
				codebook_pages[pos_write] = m_codebook.page(gl, pipeline, pages.get(pos_current2));
			}
			profilesyncstart = GL.getTime();
			rasterfariGlyphParser.setCodebookPages(codebook_pages);
			if (GL.getTime() - profilesyncstart > 10) {
				Log.debug("RasterfariImage", "SYNC TIMING RasterfariImage.setCodebookPages = createVertexBuffer: " + (GL.getTime() - profilesyncstart) + " ms");
			}
			Log.debug("RasterfariImage", "render.start - still not all required codebook pages available (" + pages.size() + ")");
			return false;
		}
		// Even with every page in hand the parser may still be working, so the frame waits for
		// m_done.
		if (rasterfariGlyphParser.m_done) {
		} else {
			Log.debug("RasterfariImage", "render.start - stop - parser has everything but still is not finished ...");
			return false;
		}
		// Done once per instance: the parser's marker selects the foreground tiles to activate
		// after the constructor deactivated them all.
		if (!m_toplayermarker_set) {
			IntArray marker = rasterfariGlyphParser.m_toplayerMarker;
			if (m_lowres_foreground != null && XmlUtil.isInstance(m_lowres_foreground, TiledPageImage.class)) {
				((TiledPageImage) m_lowres_foreground).setTilesActive(marker);
			}
			if (m_hires_foreground != null && XmlUtil.isInstance(m_hires_foreground, TiledPageImage.class)) {
				((TiledPageImage) m_hires_foreground).setTilesActive(marker);
			}
			m_toplayermarker_set = true;
		}
		// From here the parser's results are taken over once. A missing result sets m_error, which
		// blocks rendering until isDirty clears it.
		if (m_glyphs == null) {
			m_glyphs = rasterfariGlyphParser.m_glyphs;
			if (m_glyphs == null) {
				m_error = true;
				Log.error("RasterfariImage", "fatal error - glyphparser has no error but no glyphs");
				return false;
			}
		}
		if (m_glyph_vertex_ranges == null) {
			m_glyph_vertex_ranges = rasterfariGlyphParser.m_glyph_vertex_ranges;
			if (m_glyph_vertex_ranges == null) {
				m_error = true;
				Log.error("RasterfariImage", "fatal error - glyphparser has no error but no vertex ranges");
				return false;
			}
		}
		// The vertex buffer is made only once, and not at all when there are no glyphs.
		if (m_glyph_vertexbuffer == null && m_glyphs.size() > 0 && !m_no_glyph_data) {
			m_glyph_vertexbuffer = gl.glGenBuffers(1);
			if (m_glyph_vertexbuffer == null) {
				Log.error("RasterfariImage", "fatal error - unable to create vbo");
				m_error = true;
				return false;
			}
			FloatBuffer tmp_buffer = rasterfariGlyphParser.vboBuffer;
			if (tmp_buffer == null) {
				m_error = true;
				Log.error("RasterfariImage", "fatal error - glyphparser has no error but no vbo buffer");
				return false;
			}
			// Example: 250 glyphs upload 250 * 16 * 6 = 24000 bytes, that is 1500 vertices. The
			// parser's buffer is cleared after the upload.
			gl.glBindBuffer(34962 /* GL_ARRAY_BUFFER */, m_glyph_vertexbuffer);
			// 6 vertices per glyph, 16 bytes per vertex
			gl.glBufferData(34962 /* GL_ARRAY_BUFFER */, (m_glyphs.size() * 16) * 6, tmp_buffer, 35044 /* GL_STATIC_DRAW */);
			gl.glBindBuffer(34962 /* GL_ARRAY_BUFFER */, null);
			tmp_buffer.clear();
		}
		if ((m_glyphs == null || m_glyphs.size() == 0) && !m_no_glyph_data) {
			Log.debug("RasterfariImage", "m_no_glyph_data ist " + XmlUtil.stringOf(Boolean.valueOf(m_no_glyph_data)) + " but no glyphs: " + (m_glyphs == null ? "m_glyphs NULL" : ("m_glyphs size: " + m_glyphs.size())));
			return false;
		}
		if ((m_glyph_vertexbuffer == null || m_glyph_vertex_ranges.size == 0) && !m_no_glyph_data) {
			Log.debug("RasterfariImage", "no vertex no glyph");
			return false;
		}
		// If a background or a codebook page is not ready, the layers are updated (lowres first,
		// hires only where there is no lowres) and the frame is skipped.
		if (!wouldRender(null)) {
			if (m_lowres_background != null) {
				m_lowres_background.update(gl, pipeline);
			} else if (m_hires_background != null) {
				m_hires_background.update(gl, pipeline);
			}
			if (m_lowres_foreground != null) {
				m_lowres_foreground.update(gl, pipeline);
			} else if (m_hires_foreground != null) {
				m_hires_foreground.update(gl, pipeline);
			}
			DebugLog.logDebug("RasterfariImage - no would");
			return false;
		}
		// The background is drawn with blending off.
		gl.glDisable(3042 /* GL_BLEND */);
		gl.checkGLErrorDebugOnly("rasterfariimage.render.background");
		// On the first frame, a background that can already render gets its counter set to 2, so
		// when hires is ready from the start the lowres fade is skipped entirely.
		if (m_rendercount == 0) {
			if (m_lowres_background != null && m_lowres_background.wouldRender(null)) {
				m_lowres_background_rendercount = 2;
			}
			if (m_hires_background != null && m_hires_background.wouldRender(null)) {
				m_hires_background_rendercount = 2;
			}
		}
		if (m_hires_background != null) {
			if (m_hires_background.wouldRender(null)) {
				if (renderImage(gl, pipeline, rect2, d, d2, vsync, m_hires_background, 1.0d)) {
					m_hires_background_rendercount = (int) Math.min(m_hires_background_rendercount + 1, 1024.0d);
				}
			} else {
				m_hires_background.update(gl, pipeline);
			}
		}
		// the lowres background fades out over the first hires renderings
		if (m_lowres_background != null && m_hires_background_rendercount < 2) {
			// Hires count 0 gives alpha 1.0 and count 1 gives 0.5; the lowres image is drawn after
			// the hires one, and from count 2 on it is left out.
			double step_factor = Math.min(m_hires_background_rendercount, 2.0d) / 2.0d;
			double alpha2 = 1.0d - step_factor;
			if (renderImage(gl, pipeline, rect2, d, d2, vsync, m_lowres_background, alpha2)) {
				m_lowres_background_rendercount = (int) Math.min(m_lowres_background_rendercount + 1, 1024.0d);
			}
		}
		// Capped at 1024.
		double against2 = Math.min(m_rendercount + 1, 1024.0d);
		m_rendercount = (int) against2;
		if (m_rendercount == 1) {
			Log.debug("RasterfariImage", "Rendering " + toString());
		}
		// With no glyph data the frame ends after the background, so neither glyphs nor foreground
		// are drawn.
		if (m_no_glyph_data) {
			m_cached_would_render_result = true;
			return true;
		}
		gl.checkGLErrorDebugOnly("rasterfariimage.render.glyphs");
		if (!m_no_glyph_data && m_glyph_vertexbuffer != null) {
			// Retina glyph data is drawn at half scale inside its own matrix push, popped after
			// the draw loop.
			if (m_retinaGlyphs) {
				gl.glPushMatrix();
				gl.glScalef(0.5d, 0.5d);
			}
			gl.glEnable(3042 /* GL_BLEND */);
			TextureShader shader = pipeline.textureShader;
			shader.setActive(gl);
			TextureShader shader2 = pipeline.textureShader;
			OpenGLUniformLocation shaderTranslationHandle2 = shader2.shaderTranslationHandle;
			OpenGLUniformLocation shaderScaleHandle2 = shader2.shaderScaleHandle;
			int shaderTextureCoordHandle2 = shader2.shaderTextureCoordHandle;
			int shaderPositionHandle = shader2.shaderPositionHandle;
			// The shader receives the GL wrapper's current translation and scale as uniforms, so
			// the glyphs follow that matrix state.
			double currentTranslationX = gl.getCurrentTranslationX();
			double currentTranslationY = gl.getCurrentTranslationY();
			double currentScaleX = gl.getCurrentScaleX();
			double currentScaleY = gl.getCurrentScaleY();
			gl.glUniform1f(pipeline.textureShader.shaderAlphaHandle, 1.0);
			gl.glUniform2f(shaderTranslationHandle2, currentTranslationX, currentTranslationY);
			gl.glUniform2f(shaderScaleHandle2, currentScaleX, currentScaleY);
			// Each vertex is 16 bytes: the texture coordinate at offset 0 and the position at
			// offset 8, two floats each.
			gl.glBindBuffer(34962 /* GL_ARRAY_BUFFER */, m_glyph_vertexbuffer);
			gl.glEnableVertexAttribArray(shaderTextureCoordHandle2);
			gl.glVertexAttribPointer(shaderTextureCoordHandle2, 2, 5126 /* GL_FLOAT */, false, 16, 0);
			gl.glEnableVertexAttribArray(shaderPositionHandle);
			gl.glVertexAttribPointer(shaderPositionHandle, 2, 5126 /* GL_FLOAT */, false, 16, 8);
			int index4 = 0;
			int count3 = m_glyph_vertex_ranges.size;
			while (index4 < count3) {
				int pos_current3 = index4;
				index4++;
				TexRange range = (TexRange) m_glyph_vertex_ranges.get(pos_current3);
				// The page is resolved once and kept in the range until hide clears it.
				if (range.codebookPage == null) {
					range.codebookPage = m_codebook.page(gl, pipeline, range.codebookPageId);
				}
				// Ranges whose page is empty, or whose texture is missing or empty, are skipped
				// without failing the frame.
				if (!range.codebookPage.isEmpty() && range.codebookPage.image.getSingleTexture(gl, pipeline) != null && !range.codebookPage.image.getSingleTexture(gl, pipeline).isEmpty()) {
					range.codebookPage.image.getSingleTexture(gl, pipeline).bind(gl);
					// Premultiplied textures use GL_ONE as the source factor; others use the
					// source alpha.
					if (gl.isTexturePremultipliedAlpha()) {
						gl.glBlendFunc(1 /* GL_ONE */, 771 /* GL_ONE_MINUS_SRC_ALPHA */);
					} else {
						gl.glBlendFunc(770 /* GL_SRC_ALPHA */, 771 /* GL_ONE_MINUS_SRC_ALPHA */);
					}
					// Mode 4 is GL_TRIANGLES. The range gives the first vertex and the vertex
					// count: position 600 with count 60 draws ten glyphs starting at glyph 100.
					gl.glDrawArrays(4, range.position, range.count);
				}
			}
			// Buffer, attribute and blend state is undone so that later draws do not inherit it.
			gl.glBindBuffer(34962 /* GL_ARRAY_BUFFER */, null);
			gl.glDisableVertexAttribArray(shaderPositionHandle);
			gl.glDisableVertexAttribArray(shaderTextureCoordHandle2);
			gl.glDisable(3042 /* GL_BLEND */);
			if (m_retinaGlyphs) {
				gl.glPopMatrix();
			}
		}
		gl.checkGLErrorDebugOnly("rasterfariimage.render.foreground");
		// fall back to the lowres foreground when the hires one is missing or did not render
		if (m_hires_foreground == null || !renderImage(gl, pipeline, rect2, d, d2, vsync, m_hires_foreground, 1.0d)) {
			if (m_lowres_foreground != null) {
				renderImage(gl, pipeline, rect2, d, d2, vsync, m_lowres_foreground, 1.0d);
			}
		}
		// Blending is left off and the positive result is cached, so wouldRender answers true
		// without rechecking until the cache is cleared.
		gl.glDisable(3042 /* GL_BLEND */);
		m_cached_would_render_result = true;
		gl.checkGLErrorDebugOnly("rasterfariimage.render.end");
		return true;
	}
	
	/**
	 * Called when the page goes out of view. It resets the counters so the next showing starts
	 * from a first frame and replays the lowres fade, drops cached pages from the ranges so they
	 * are resolved afresh, and clears both cached answers.
	 */
	@Override
	public final void hide() {
		super.hide();
		m_lowres_background_rendercount = 0;
		m_hires_background_rendercount = 0;
		m_rendercount = 0;
		if (m_glyph_vertex_ranges != null) {
			int index = 0;
			int count = m_glyph_vertex_ranges.size;
			while (index < count) {
				int pos_current = index;
				index++;
				TexRange range = (TexRange) m_glyph_vertex_ranges.get(pos_current);
				range.codebookPage = null;
			}
		}
		m_cached_would_render_result = false;
		m_cached_is_loaded = false;
	}
	
	/**
	 * Draws a layer stretched to this image's size: for a 2000x2800 page and a 500x700 layer the
	 * scale is 4 by 4. The push and pop keep the scale out of the caller's matrix, and the layer's
	 * render result is returned.
	 */
	private boolean renderImage(GL gl, ShaderPipeline pipeline, Rect2 rect2, double d, double d2, boolean vsync, PageImage img, double alpha) {
		double img_sx = img.getSizeX();
		double img_sy = img.getSizeY();
		double sx = getSizeX();
		double sy = getSizeY();
		gl.glPushMatrix();
		gl.glScalef(sx / img_sx, sy / img_sy);
		boolean result = img.render(gl, pipeline, rect2, d, d2, vsync, alpha);
		gl.glPopMatrix();
		return result;
	}

	/**
	 * Nulling the field lets render create and upload a new buffer if it later runs with glyphs.
	 */
	private void deleteVertexBuffer(GL gl) {
		Log.debug("RasterfariImage", "unload -> deleteVertexBuffer");
		if (m_glyph_vertexbuffer != null) {
			gl.glDeleteBuffers(m_glyph_vertexbuffer);
		}
		m_glyph_vertexbuffer = null;

	}

	/**
	 * Maps the int fields by name. The double is truncated toward zero (2.9 stores 2), but the
	 * value is returned untruncated. A null or unknown name goes to the superclass.
	 */
	@Override
	public final double setNumberProperty(String name, double value, boolean handleProperties) {
		if (name == null) {
			return super.setNumberProperty(name, value, handleProperties);
		}
		switch (name) {
			case "m_loading_priority" -> m_loading_priority = (int) value;
			case "m_lowres_background_rendercount" -> m_lowres_background_rendercount = (int) value;
			case "m_tile_size" -> m_tile_size = (int) value;
			case "m_rendercount" -> m_rendercount = (int) value;
			case "m_hires_background_rendercount" -> m_hires_background_rendercount = (int) value;
			case "requiredTextureCountDebug" -> requiredTextureCountDebug = (int) value;
			default -> {
				return super.setNumberProperty(name, value, handleProperties);
			}
		}
		return value;
	}

	/**
	 * Uses the same names as setNumberProperty and widens the int field to double; null or unknown
	 * names go to the superclass.
	 */
	@Override
	public final double getNumberProperty(String name, boolean missingThrowsError, boolean handleProperties) {
		if (name == null) {
			return super.getNumberProperty(name, missingThrowsError, handleProperties);
		}
		int value;
		switch (name) {
			case "m_loading_priority" -> value = m_loading_priority;
			case "m_lowres_background_rendercount" -> value = m_lowres_background_rendercount;
			case "m_tile_size" -> value = m_tile_size;
			case "m_rendercount" -> value = m_rendercount;
			case "m_hires_background_rendercount" -> value = m_hires_background_rendercount;
			case "requiredTextureCountDebug" -> value = requiredTextureCountDebug;
			default -> {
				return super.getNumberProperty(name, missingThrowsError, handleProperties);
			}
		}
		return value;
	}

	/**
	 * Assigns a field by name and returns the given value. Boolean fields cast the value to
	 * Boolean first, so a value of another type throws ClassCastException; object fields are cast
	 * to their own type.
	 */
	@Override
	public final Object setProperty(String name, Object value, boolean handleProperties) {
		if (name == null) {
			return super.setProperty(name, value, handleProperties);
		}
		switch (name) {
			case "m_toplayermarker_set" -> m_toplayermarker_set = ValueConverter.asBoolean((Boolean) value);
			case "m_page_glyph_data_dir" -> m_page_glyph_data_dir = (EmptyDescription) value;
			case "m_retinaGlyphs" -> m_retinaGlyphs = ValueConverter.asBoolean((Boolean) value);
			case "m_glyphs" -> m_glyphs = (RasterfariGlyphArray) value;
			case "m_loading_priority" -> m_loading_priority = ValueConverter.asInt(value);
			case "m_glyph_vertex_ranges" -> m_glyph_vertex_ranges = (PropertyWriter) value;
			case "m_lowres_background_rendercount" -> m_lowres_background_rendercount = ValueConverter.asInt(value);
			case "m_cached_would_render_result" -> m_cached_would_render_result = ValueConverter.asBoolean((Boolean) value);
			case "rasterfariGlyphParser" -> rasterfariGlyphParser = (RasterfariGlyphParser) value;
			case "m_codebook" -> m_codebook = (PageCache) value;
			case "m_tile_size" -> m_tile_size = ValueConverter.asInt(value);
			case "m_cached_is_loaded" -> m_cached_is_loaded = ValueConverter.asBoolean((Boolean) value);
			case "m_no_glyph_data" -> m_no_glyph_data = ValueConverter.asBoolean((Boolean) value);
			case "m_lowres_foreground" -> m_lowres_foreground = (PageImage) value;
			case "m_hires_foreground" -> m_hires_foreground = (PageImage) value;
			case "m_glyph_vertexbuffer" -> m_glyph_vertexbuffer = (OpenGLBuffer) value;
			case "m_rendercount" -> m_rendercount = ValueConverter.asInt(value);
			case "m_page_glyph_data_filename" -> m_page_glyph_data_filename = ValueConverter.asString(value);
			case "m_hires_background_rendercount" -> m_hires_background_rendercount = ValueConverter.asInt(value);
			case "requiredTextureCountDebug" -> requiredTextureCountDebug = ValueConverter.asInt(value);
			case "m_cancelled" -> m_cancelled = ValueConverter.asBoolean((Boolean) value);
			case "m_error" -> m_error = ValueConverter.asBoolean((Boolean) value);
			case "m_lowres_background" -> m_lowres_background = (PageImage) value;
			case "m_hires_background" -> m_hires_background = (PageImage) value;
			default -> {
				return super.setProperty(name, value, handleProperties);
			}
		}
		return value;
	}

	/**
	 * Field names return the field's value, boxed for primitives, and method names return a
	 * BoundMethod bound to this instance. Null or unknown names go to the superclass.
	 */
	@Override
	public final Object getProperty(String name, boolean semantic, boolean missingThrowsError, boolean wantType) {
		if (name == null) {
			return super.getProperty(name, semantic, missingThrowsError, wantType);
		}
		return switch (name) {
			case "m_toplayermarker_set" -> m_toplayermarker_set;
			case "m_page_glyph_data_dir" -> m_page_glyph_data_dir;
			case "m_retinaGlyphs" -> m_retinaGlyphs;
			case "m_glyphs" -> m_glyphs;
			case "toString" -> new BoundMethod(this, "toString");
			case "renderImage" -> new BoundMethod(this, "renderImage");
			case "m_loading_priority" -> m_loading_priority;
			case "prefetch" -> new BoundMethod(this, "prefetch");
			case "m_glyph_vertex_ranges" -> m_glyph_vertex_ranges;
			case "m_lowres_background_rendercount" -> m_lowres_background_rendercount;
			case "m_cached_would_render_result" -> m_cached_would_render_result;
			case "render" -> new BoundMethod(this, "render");
			case "rasterfariGlyphParser" -> rasterfariGlyphParser;
			case "unload" -> new BoundMethod(this, "unload");
			case "goesInvisible" -> new BoundMethod(this, "goesInvisible");
			case "m_codebook" -> m_codebook;
			case "m_tile_size" -> m_tile_size;
			case "m_cached_is_loaded" -> m_cached_is_loaded;
			case "isLoaded" -> new BoundMethod(this, "isLoaded");
			case "isLoading" -> new BoundMethod(this, "isLoading");
			case "m_no_glyph_data" -> m_no_glyph_data;
			case "wouldRender" -> new BoundMethod(this, "wouldRender");
			case "m_lowres_foreground" -> m_lowres_foreground;
			case "m_hires_foreground" -> m_hires_foreground;
			case "m_glyph_vertexbuffer" -> m_glyph_vertexbuffer;
			case "m_rendercount" -> m_rendercount;
			case "m_page_glyph_data_filename" -> m_page_glyph_data_filename;
			case "m_hires_background_rendercount" -> m_hires_background_rendercount;
			case "requiredTextureCountDebug" -> requiredTextureCountDebug;
			case "m_cancelled" -> m_cancelled;
			case "m_error" -> m_error;
			case "m_lowres_background" -> m_lowres_background;
			case "m_hires_background" -> m_hires_background;
			case "deleteVertexBuffer" -> new BoundMethod(this, "deleteVertexBuffer");
			case "abortLoading" -> new BoundMethod(this, "abortLoading");
			default -> super.getProperty(name, semantic, missingThrowsError, wantType);
		};
	}

	/**
	 * Names in the first group are called by name through ValueConverter. renderImage unpacks its
	 * eight arguments by position, and deleteVertexBuffer runs and returns null. Any other name
	 * reaches the superclass because isGenericAccess stays true.
	 */
	@Override
	public final Object invokeMethod(String methodName, Object[] args) {
		boolean isGenericAccess = true;
		switch (methodName) {
			case "toString", "unload", "isLoaded", "isLoading", "wouldRender", "goesInvisible", "render", "prefetch", "abortLoading" -> {
				return ValueConverter.invokeByName(this, methodName, args);
			}
			case "renderImage" -> {
				return renderImage((GL) args[0], (ShaderPipeline) args[1], (Rect2) args[2], ValueConverter.asDouble(args[3]), ValueConverter.asDouble(args[4]), ValueConverter.asBoolean((Boolean) args[5]), (PageImage) args[6], ValueConverter.asDouble(args[7]));
			}
			case "deleteVertexBuffer" -> {
				deleteVertexBuffer((GL) args[0]);
				isGenericAccess = false;
			}
			default -> {
			}
		}
		if (isGenericAccess) {
			return super.invokeMethod(methodName, args);
		}
		return null;
	}

	/**
	 * Pushes the name of each of the 24 fields onto the writer, runtime state first and then
	 * configuration and layers, before the superclass adds its own.
	 */
	@Override
	public final void writeState(PropertyWriter writer) {
		writer.push("rasterfariGlyphParser");
		writer.push("m_toplayermarker_set");
		writer.push("m_glyph_vertex_ranges");
		writer.push("m_glyph_vertexbuffer");
		writer.push("m_glyphs");
		writer.push("m_loading_priority");
		writer.push("m_rendercount");
		writer.push("m_hires_background_rendercount");
		writer.push("m_lowres_background_rendercount");
		writer.push("m_no_glyph_data");
		writer.push("m_cached_is_loaded");
		writer.push("m_cached_would_render_result");
		writer.push("m_cancelled");
		writer.push("m_error");
		writer.push("requiredTextureCountDebug");
		
		writer.push("m_retinaGlyphs");
		writer.push("m_tile_size");
		writer.push("m_page_glyph_data_filename");
		writer.push("m_page_glyph_data_dir");
		writer.push("m_codebook");
		writer.push("m_hires_foreground");
		writer.push("m_lowres_foreground");
		writer.push("m_hires_background");
		writer.push("m_lowres_background");
		super.writeState(writer);
	}
}
