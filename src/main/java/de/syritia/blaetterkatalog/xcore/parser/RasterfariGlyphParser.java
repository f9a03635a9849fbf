/*
 * Turns a binary glyph-data file into a list of positioned glyphs, then into an interleaved
 * triangle buffer grouped by codebook page. startWorking starts the binary load.
 * getRequiredCodeBookPages is then polled: once the reader is available it parses in time slices
 * of about 20 ms, keeping its place in the tile counters and positions between calls. After
 * parsing ends, the next call returns the ids of the codebook pages the glyphs use. The caller
 * passes those pages to setCodebookPages, which builds vboBuffer and m_glyph_vertex_ranges and
 * sets m_done, while m_cancelled and m_error stop any step; all this state is also reachable by
 * name through the property, invokeMethod and writeState overrides.
 */
package de.syritia.blaetterkatalog.xcore.parser;

import animation.BaseModel;
import animation.BoundMethod;
import animation.CodebookPage;
import animation.GlyphInfo;
import animation.Point2D;
import animation.PropertyWriter;
import animation.TexRange;
import animation.ValueConverter;
import animation.XmlUtil;

import de.syritia.blaetterkatalog.xcore.binding.ByteReader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.GlyphWorker;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.IntMap;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyph;
import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyphArray;
import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyphParserMap;

/**
 * The lifecycle is driven by flags rather than a state enum: m_requiredCodeBookPageIds non-null
 * means parsing succeeded, m_codebookPagesAvailable means pages were supplied, and m_done means
 * the vertex data is ready.
 */
public class RasterfariGlyphParser extends BaseModel 
{
	
	/**
	 * Once true, parsing, lookup and buffer building all return early; it is set by cancel,
	 * shutdown or setProperty and nothing in this class resets it.
	 */
	private boolean m_cancelled;
	private FileLoader m_fileLoader;
	private GlyphWorker m_glyphWorker;
	
	public PropertyWriter m_glyph_vertex_ranges;
	public boolean m_done;	
	/**
	 * Only stored and exposed through the property methods and setErrorCode; no step here branches
	 * on it.
	 */
	private int m_error_code;
	/**
	 * Set on a reader error, a bad header, an out-of-range value, a missing codebook or glyph, or
	 * through setError; afterwards getRequiredCodeBookPages returns null and createVertexBuffer
	 * does nothing.
	 */
	private boolean m_error;
	/**
	 * Sorted result of loadGlyphData; stays null until parsing finishes without error or
	 * cancellation.
	 */
	public RasterfariGlyphArray m_glyphs;
	
	/**
	 * Cached page-id list; once non-null, getRequiredCodeBookPages returns it without touching the
	 * reader again.
	 */
	private IntArray m_requiredCodeBookPageIds;
	private CodebookPage[] m_codebookPages;
	
	/**
	 * Becomes true only in setCodebookPages or setProperty; findCodebookPage and
	 * createVertexBuffer refuse to work before then.
	 */
	private boolean m_codebookPagesAvailable;
	
	/**
	 * One entry per tile of the page grid, set to 1 when the tile's control word has bit 1 set and
	 * to 0 otherwise.
	 */
	public IntArray m_toplayerMarker;
	
	/**
	 * Parse-time collection keyed by each glyph's hash; it exists only from the header read until
	 * the end of loadGlyphData.
	 */
	private RasterfariGlyphParserMap glyph_map;
	private ByteReader byteReader;
	/**
	 * Set of codebook page ids seen while parsing; it survives between interrupted slices so ids
	 * from earlier tiles are kept.
	 */
	private IntMap requiredCodePages;
	/**
	 * Interleaved vertex data, 24 floats per glyph, filled by createVertexBuffer.
	 */
	public FloatBuffer vboBuffer;
	/**
	 * Pixel offset of the tile being parsed, added to each glyph position; a non-zero value also
	 * tells loadGlyphData that it is resuming rather than starting.
	 */
	private int cur_tile_pos_x;
	private int cur_tile_pos_y;
	/**
	 * Tiles still to parse, counting down from total_tile_count, which is read from the file
	 * header.
	 */
	private int current_tile_count;
	private int total_tile_count;
	
	private int m_size_x;
	private int m_size_y;
	private int m_tile_size;
	private boolean m_retinaGlyphs;
	private String m_page_glyph_data_filename;
	private int m_loading_priority;
	

	
	/**
	 * tile_size must be non-zero, because initToplayerMarker takes size modulo tile size, which
	 * would throw ArithmeticException on zero.
	 */
	public RasterfariGlyphParser(boolean retina_glyphs, String page_glyph_data_filename, int loading_priority, int tile_size, int size_x, int size_y)
	{
		
		m_cancelled = false;
		m_fileLoader = null;
		m_done = false;
		m_glyphWorker = null;


		m_glyphs = null;
		m_codebookPages = null;
		m_requiredCodeBookPageIds = null;
		
		m_fileLoader = null;
		
		byteReader = null;
		vboBuffer = null;
		glyph_map = null;
		requiredCodePages = null;
		
		cur_tile_pos_x = 0;
		cur_tile_pos_y = 0;
		
		current_tile_count = 0;
		total_tile_count = 0;
		m_codebookPagesAvailable = false;
		m_error = false;
		m_error_code = 0;
		
		m_retinaGlyphs = retina_glyphs;
		m_page_glyph_data_filename = page_glyph_data_filename;
		m_loading_priority = loading_priority;
		m_tile_size = tile_size;
		m_size_x = size_x;
		m_size_y = size_y;
		m_toplayerMarker = null;
		initToplayerMarker();
		
	}

	
	/**
	 * Sizes the marker array to ceil(size_x / tile) times ceil(size_y / tile); for example 1000 x
	 * 700 with tile 256 gives 4 columns (3 plus a partial) times 3 rows (2 plus a partial), so 12
	 * entries.
	 */
	private void initToplayerMarker()
	{

		int toplayerCount =  (int)((double)m_size_x / (double)m_tile_size);
		if(m_size_x%m_tile_size > 0)
			toplayerCount++;
		
		int topLayerCount2 =  (int)((double)m_size_y / (double)m_tile_size);
		if(m_size_y%m_tile_size > 0)
			topLayerCount2++;
		
		toplayerCount = toplayerCount*topLayerCount2;
		
		m_toplayerMarker = IntArray.create(toplayerCount);
		
		Log.debug("RasterfariGlyphParser", " size "+m_size_x+" x "+m_size_y+"   tile: "+m_tile_size+" toplayerCount: "+m_toplayerMarker.size());

	}
	
	
	/**
	 * Scans the supplied pages in order and returns the first with a matching pageId; it returns
	 * null when cancelled, when pages have not been supplied, or when no page matches, and only
	 * the middle case is logged.
	 */
	private CodebookPage findCodebookPage(int page_id)
	{
		if(m_cancelled)
			return null;
		
		if(m_codebookPagesAvailable == true && m_codebookPages != null)
		{
			
			for (CodebookPage page: m_codebookPages)
			{
				if(page != null && page.pageId == page_id)
					return page;
				
			}
			
			return null;
		}
		
	
		Log.error("RasterfariGlyphParser", "invalid state - codebooks missing");
		return null;
	}
	
	
	/**
	 * The array must be non-null, since its length is read for the log line. Supplying the pages
	 * immediately runs createVertexBuffer, so glyph parsing should already be finished or the call
	 * builds nothing.
	 */
	public final void setCodebookPages(CodebookPage codebook_pages[])
	{
		
		m_codebookPages = codebook_pages;
		
		m_codebookPagesAvailable = true;
		
		Log.debug("RasterfariGlyphParser","now all "+codebook_pages.length+" codebook pages are available - create vbo");
		
		createVertexBuffer();
		
	}
	
	
	/**
	 * Stops the pending load and drops the loader, reader, page and id references; the parsed
	 * glyphs and vertex data are left for shutdown or clear2.
	 */
	public final void cancel()
	{
		m_cancelled = true;
		if(m_fileLoader != null)
			m_fileLoader.cancel();
		
		m_fileLoader = null;
		m_requiredCodeBookPageIds = null;
		m_codebookPages = null;
		m_glyphWorker = null;
		
		byteReader = null;
		
	}
	
	
	/**
	 * Reached by name as "clear" through invokeMethod; it releases only the glyph array and leaves
	 * the vertex buffer and ranges in place.
	 */
	public final void clear2()
	{
		Log.debug("RasterfariGlyphParser","clear() - essential to release binding variable");
		

		if(m_glyphs != null)
			m_glyphs.clear();
		m_glyphs = null;
		
		Log.debug("RasterfariGlyphParser","clear() - done");
		
	}
	
	/**
	 * Builds two triangles per glyph from its codebook entry, then records runs of consecutive
	 * glyphs on the same page as TexRange entries. Any failure returns with m_done still false, so
	 * a caller polling "available" keeps waiting unless it also checks hasError.
	 */
	public void createVertexBuffer()
	{
		
		if(m_error || m_cancelled)
			return;
		
		if(m_codebookPagesAvailable == false || m_codebookPages == null)
		{
			Log.error("RasterfariGlyphParser","invalid state - codebooks missing");
			return;
		}
		
		if(this.m_glyphs == null)
			return;
		
		int i = 0;
		
		int float_index = 0;
		double texture_start_x = 0.0;
		double texture_start_y = 0.0;
		double texture_w = 0.0;
		double texture_h = 0.0;
		double range_start_x = 0.0;
		double range_start_y = 0.0;
		double range_w = 0.0;
		double range_h = 0.0;
		double x0, y0, x1, y1;
		
		// Created before the empty check, so a page with no glyphs ends with an empty range list
		// and m_done true.
		this.m_glyph_vertex_ranges = new PropertyWriter();
		
		
		
		if(this.m_glyphs.size() == 0)
		{
			Log.debug("RasterfariImage", "empty list of glyphs - we are done");
			this.m_done = true;
			return;
		}
		
		
		// Each glyph takes 6 vertices (two triangles) of 4 floats (u, v, x, y); 10 glyphs need 240
		// floats.
		vboBuffer = FloatBuffer.create(this.m_glyphs.size()*6*4);
		Point2D pos = null;
		Point2D size = null;
		i = 0;
		RasterfariGlyph glyph=null;
		CodebookPage codebook_tmp = null;
		GlyphInfo glyph_info = null;
		int glyph_id = 0;
		
		double last_codebook_width = -1;
		double last_codebook_height = -1;

		
		int count = this.m_glyphs.size();	
		while(i<count)
		{
			glyph = this.m_glyphs.get(i++);
			// A null entry ends the build without an error flag and without setting m_done.
			if(glyph == null)
				return;
			
			if(m_error == true || m_cancelled)
				return;
			
			

			// Every glyph's page must be among the supplied pages; one miss marks the whole parser
			// as failed.
			codebook_tmp = this.findCodebookPage(glyph.getCodebookPageId());
		
			if(codebook_tmp == null)
			{	
				Log.error("RasterfariGlyphParser", "fatal error - codebook missing");
				m_error = true;
				return;
			}
			
			if(codebook_tmp.isEmpty() || codebook_tmp.getTextureSizeX() == 0 ||
					codebook_tmp.getTextureSizeY() == 0 || codebook_tmp.image == null)
			{
				Log.error("RasterfariGlyphParser", "fatal error - codebook invalid: "+
							"empty: " + XmlUtil.stringOf(codebook_tmp.isEmpty()) +
							"  imgavail: " + XmlUtil.stringOf( codebook_tmp.image != null ) +
							" x,y: "+codebook_tmp.getTextureSizeX() + "," + codebook_tmp.getTextureSizeY() );
				m_error = true;
				return;	
			}
			

					
			texture_w = codebook_tmp.getTextureSizeX();
			texture_h = codebook_tmp.getTextureSizeY();
			
			// each valid codebook page defines the texture size for its own glyphs
			if(texture_w > 0 && texture_h > 0)
			{
				last_codebook_width = texture_w;
				last_codebook_height = texture_h;
			}
			
			texture_w = last_codebook_width;
			texture_h = last_codebook_height;
			
			
			glyph_id = glyph.getGlyphId();
			// The glyph id indexes the page's glyphInfo array directly, so an id at or past its
			// length counts as not found.
			if(codebook_tmp.glyphInfo != null && glyph_id >= 0 && glyph_id < codebook_tmp.glyphInfo.length)
				glyph_info = codebook_tmp.glyphInfo[glyph_id];
			else
				glyph_info = null;
			if(glyph_info == null)
			{
				m_error = true;
				Log.error("RasterfariImage", "FATAL ERROR: glyph "+glyph.getGlyphId()+" in codebook "+glyph.getCodebookPageId()+" not found");
				return;
			}
			
			
			pos = glyph_info.pos;
			// Texture coordinates are normalised by the page texture size: on a 1024-wide texture,
			// pos.x 256 with size.x 64 gives u0 = 0.25 and u1 = 320 / 1024 = 0.3125.
			texture_start_x = pos.x / texture_w + 0.0;
			texture_start_y = pos.y / texture_h + 0.0;
			size = glyph_info.size;
			// texture_w and texture_h are reused here to hold the far texture edge (u1, v1) rather
			// than the texture size.
			texture_w = (pos.x + size.x) / texture_w;
			texture_h = (pos.y + size.y) / texture_h;
			
			
			// The screen quad runs from the glyph's parsed position to that position plus the
			// glyph's pixel size from the codebook.
			range_start_x = glyph.getPositionX();
			range_start_y = glyph.getPositionY();
			range_w = glyph.getPositionX() + glyph_info.size.x;
			range_h = glyph.getPositionY() + glyph_info.size.y;
			
			x0 = range_start_x;
			y0 = range_start_y;
			x1 = range_w;
			y1 = range_h;

			

			// A glyph whose right edge is not positive writes no vertices, and float_index does
			// not advance for it.
			if(range_w > 0)
			{
				
				// triangle 1
				this.vboBuffer.set(float_index++, texture_start_x);
				this.vboBuffer.set(float_index++, texture_start_y);
				this.vboBuffer.set(float_index++, x0);
				this.vboBuffer.set(float_index++, y0);
				

				this.vboBuffer.set(float_index++, texture_w);
				this.vboBuffer.set(float_index++, texture_start_y);
				this.vboBuffer.set(float_index++, x1);
				this.vboBuffer.set(float_index++, y0);

				this.vboBuffer.set(float_index++, texture_start_x);
				this.vboBuffer.set(float_index++, texture_h);
				this.vboBuffer.set(float_index++, x0);
				this.vboBuffer.set(float_index++, y1);

				// triangle 2
				this.vboBuffer.set(float_index++, texture_start_x);
				this.vboBuffer.set(float_index++, texture_h);
				this.vboBuffer.set(float_index++, x0);
				this.vboBuffer.set(float_index++, y1);

				this.vboBuffer.set(float_index++, texture_w);
				this.vboBuffer.set(float_index++, texture_start_y);
				this.vboBuffer.set(float_index++, x1);
				this.vboBuffer.set(float_index++, y0);

				this.vboBuffer.set(float_index++, texture_w);
				this.vboBuffer.set(float_index++, texture_h);
				this.vboBuffer.set(float_index++, x1);
				this.vboBuffer.set(float_index++, y1);

			}
			
		}
		

		// group consecutive glyphs of the same codebook page into vertex ranges
		int last_codebook = this.m_glyphs.get(0).getCodebookPageId();
		// Counts glyphs in the current run; for pages 3, 3, 5, 3 the loop below yields ranges (0,
		// 12, 3), (12, 6, 5) and (18, 6, 3).
		int batchSize = 0;

		count = this.m_glyphs.size();	
		int startIndex = 0;
		int q = 0;
		for(q = 0; q < count; ++q)
			{

				if(m_error == true || m_cancelled)
					return;

				glyph = this.m_glyphs.get(q);

				
				if(last_codebook != glyph.getCodebookPageId())
				{
					
					if(batchSize != 0)
					{
						 // startIndex and the length are counted in vertices, 6 per glyph, not in
						 // floats.
						 m_glyph_vertex_ranges.add(new TexRange(startIndex, 6 * batchSize, last_codebook));
						 startIndex += 6 * batchSize;
					}

					batchSize = 0;
					   
					
					last_codebook = glyph.getCodebookPageId();
					
				}

				
				batchSize++;

			}
		
		if(batchSize != 0)
		{
			 // The last run is never closed inside the loop, so it is added here.
			 m_glyph_vertex_ranges.add(new TexRange(startIndex, 6 * batchSize, last_codebook));
		}

		
		
		m_done = true;
		return;
		
	}
	
	
	/**
	 * Starts the load only once; further calls are ignored while a loader exists. It must run
	 * before getRequiredCodeBookPages, which reads byteReader.
	 */
	public final void startWorking()
	{
		if(m_fileLoader != null)
			return;
		
		m_fileLoader = FileLoaderFactory.create();
		this.byteReader = m_fileLoader.loadBinary(m_page_glyph_data_filename, m_loading_priority);
		Log.debug("RasterfariGlyphParser","start loading glyph "+m_page_glyph_data_filename);
		
	}
	
	
	/**
	 * Meant to be polled. It returns null while loading, while parsing is in progress, and on the
	 * call that finishes parsing; the page-id list comes from a later call. It also returns null
	 * for good once cancelled or failed.
	 */
	public final IntArray getRequiredCodeBookPages()
	{
		
		if(m_cancelled)
		{
			m_requiredCodeBookPageIds = null;
			return null;
		}
		
		if(m_error)
		{
			m_requiredCodeBookPageIds = null;
			return null;
		}
		
		if(m_requiredCodeBookPageIds != null)
			return m_requiredCodeBookPageIds;
		
		
		// A reader error is turned into the parser's own error flag, so later polls return null at
		// the m_error check above.
		if(byteReader.hasError())
		{
			m_error = true;
			return null;
		}
		
		if(byteReader.available() == false)
			return null;

		
		Log.debug("RasterfariGlyphParser", "glyph reader available - start parsing");
		// Interruptible, so a large file is parsed across several polls, each resuming at the
		// saved tile counters.
		loadGlyphData(this.byteReader, true);
		
		return null;
	}
	
	
	/**
	 * Marks the parser cancelled and drops glyphs, vertex data and parse state; each TexRange
	 * loses its codebookPage link before the range list itself is dropped.
	 */
	public final void shutdown(GL gl)
	{
		
		m_cancelled = true;
		
		this.requiredCodePages = null;
		

		m_glyphWorker = null;
		this.byteReader = null;
		
		if(this.m_glyphs != null)
			m_glyphs.clear();
		this.m_glyphs = null;

		
		
		if(this.vboBuffer != null)
		{
			this.vboBuffer.clear();
			this.vboBuffer = null;
		}
		
		if(m_glyph_vertex_ranges != null)
		{
			int i = 0;
			while(i < m_glyph_vertex_ranges.count)
			{
				TexRange range = (TexRange)m_glyph_vertex_ranges.get(i);
				i++;
				range.codebookPage = null;
			}
			m_glyph_vertex_ranges = null;
		}
		
	}
	
	
	public String getGlyphResourceUrl()
	{
		return this.m_page_glyph_data_filename;
	}
	
	public int getLoadingPriority()
	{
		return this.m_loading_priority;
	}

	
	
	public boolean hasError()
	{
		return m_error;
	}
	


	/**
	 * Reports true once cancelled, so a loop waiting for codebook pages ends instead of waiting
	 * for pages that will never be supplied.
	 */
	public boolean requiredCodebookPagesAvailable()
	{
		if(m_cancelled)
			return true;
		
		return this.m_codebookPagesAvailable;
	}
	
	/**
	 * Reads tiles until none remain, or, when interruptible, returns after a tile once more than
	 * 20 ms have passed. Returning early skips the tail, so glyph_map and requiredCodePages carry
	 * over to the next call. Only reaching the end sorts the glyphs, frees the map and builds the
	 * page-id list.
	 */
	private void loadGlyphData(ByteReader pReader, boolean pInterruptible) 
	{
	    int startTime = GL.getTime();
	    
	    if(m_cancelled)
	    	return;
	    
	    // A non-interruptible call must start from the first tile, because it always reads the
	    // header and cannot resume.
	    if( ! pInterruptible && (cur_tile_pos_x != 0 || cur_tile_pos_y != 0))
	    {
	      Log.error("RasterfariGlyphParser", "loadGlyphData invalid state");
	      m_error = true;
	      return;
	    }

	    // An interruptible call starts fresh only when both tile positions are zero; otherwise it
	    // continues from the saved state without rereading the header.
	    boolean startParsing = !pInterruptible || (cur_tile_pos_x == 0 && cur_tile_pos_y == 0);

	    // A resumed call finding no id set means state was lost between slices, so it is treated
	    // as an error.
	    if (requiredCodePages == null) {
	      if (!startParsing) {
	        Log.error("RasterfariGlyphParser", "loadGlyphData invalid state requiredCodePages");
	        m_error = true;
	        return;
	      }
	      requiredCodePages = IntMap.create();
	    }

	    if(startParsing) 
	    {
	      // glyph-data layout:
	      //   - magic word: 4 bytes
	      //   - header: 5 x 2 bytes
	      //   - number of tiles: 2 bytes
	      //   - per tile:
	      //     - control word: 2 bytes
	      //     - 4 bytes
	      //     - number of chunks: 2 bytes
	      //     - per chunk:
	      //       - codebook id: 2 bytes
	      //       - number of glyphs: 2 bytes
	      //       - per glyph: glyph id 2 bytes, pos x 4 bytes, pos y 4 bytes
	
	      int magic_word = pReader.readInt32();
	      // The five header words are read only to advance the reader and are not used.
	      pReader.readUInt16();
	      pReader.readUInt16();
	      pReader.readUInt16();
	      pReader.readUInt16();
	      pReader.readUInt16();
	      total_tile_count = pReader.readUInt16();
	
	      // The header is read before this check, so total_tile_count is already overwritten when
	      // the magic word is rejected.
	      if (magic_word != 1347572564) 
	      {
	        Log.error("RasterfariGlyphParser", "illegal magic word ("+magic_word+")");
	        m_error = true;
	        return;
	      }
	
	      this.glyph_map = RasterfariGlyphParserMap.create();
	      // Counting starts at the full tile count and goes down one per tile, which is what lets
	      // an interrupted parse resume.
	      current_tile_count = total_tile_count;
	
	    }
	

	    // Retina data has twice as many tile columns per row, so the row wraps at twice the page
	    // width.
	    int width_factor = m_retinaGlyphs ? 2 : 1;
	    
	    int tile_length = 0;
	    
	    int glyph_list_length = 0;
	    
	    int control_word;
	    
	    boolean background = false;
	    
	    boolean toplayer = false;

	    int texture_id = 0;
	    int glyph_id = 0;
	    int render_order = 0;
	    int index = 0;
	    
	    
	    RasterfariGlyph glyph = null;
	    
	    
	    while(true)
	    {
	    	if(m_cancelled)
	    		break;
	    	if(m_error)
	    		break;
	    	
	    	
	        if(current_tile_count <= 0)
	          break;
	
	        --current_tile_count;
	
	        // Each tile starts with a control word, four skipped bytes and its chunk count.
	        control_word = pReader.readUInt16();
	        
	
	        pReader.readUInt8();
	        pReader.readUInt8();
	        pReader.readUInt8();
	        pReader.readUInt8();
	        
	        // Bit 0 clear marks a background tile and bit 1 set marks a top-layer tile; only the
	        // top-layer flag is stored, in m_toplayerMarker.
	        background = ((control_word & 1) == 0);
	        toplayer = ((control_word & 2) != 0);;
	        
	
	        tile_length = pReader.readUInt16();
	
	        Log.debug("RasterfariImage", "parge glyph "+(total_tile_count - current_tile_count - 1)+" control_word: "+control_word+"          back: "+
	        XmlUtil.stringOf(background)+"    top:  "+XmlUtil.stringOf(toplayer));
	        
	        
	        // Zero-based position of the current tile in file order: with 4 tiles, the first tile
	        // leaves current_tile_count at 3, giving index 0.
	        index = total_tile_count - current_tile_count - 1 ;
	        
	        if(index >= 0 && index < m_toplayerMarker.size())
	        {
		        if(toplayer)
		        	m_toplayerMarker.set( index, 1);
		        else
		        	m_toplayerMarker.set( index, 0);
	        }

	        //
	        // chunk count sanity check
	        //

	        if(tile_length > 1000)
	        {
	          Log.error("RasterfariImage", "invalid chunk count");
	          m_error = true;
	          break;
	        }

	        // Render order restarts at 0 for each tile and keeps counting across all chunks of
	        // that tile.
	        render_order = 0;
	        while(true)
	        {
	        	
	        	if(m_cancelled)
		    		break;
		    	if(m_error)
		    		break;
	        	
	        	
	          if(tile_length <= 0)
	          {
	            break;
	          }
	
	          --tile_length;
	
	          texture_id = pReader.readUInt16();
	          glyph_list_length = pReader.readUInt16();
	
	          // Unlike the chunk-count check, which breaks out of the tile loop, these limits
	          // return at once and skip the end-of-parse tail.
	          if(texture_id < 0 || texture_id > 1000) 
	          {
	            Log.error("RasterfariImage", "parse error - invalid texture_id: "+texture_id);
	            m_error = true;
	            return;
	          }
	
	          if(glyph_list_length > 100000) 
	          {
	            Log.error("RasterfariImage", "parse error - invalid glyph_count: "+glyph_list_length);
	            m_error = true;
	            return;
	          }
	
	          while(true)
	          {
	        	  
	        	  	if(m_cancelled)
	    	    		break;
	    	    	if(m_error)
	    	    		break;
	        	  
	          	    if(glyph_list_length <= 0)
	                  break;
	
	                --glyph_list_length;
	              
	                glyph = RasterfariGlyph.create();
	                glyph.setCodebookPageId(texture_id);
	                glyph_id = pReader.readUInt16();
	                glyph.setGlyphId(glyph_id);
	
	                if(glyph.getGlyphId() < 0 || glyph.getGlyphId() > 1000000) {
	                  Log.error("RasterfariImage", "parse error - invalid glyph_id: "+glyph.getGlyphId());
	                  m_error = true;
	                  return;
	                }
	
	                glyph.setRenderOrder(render_order);

	                double readFloat = pReader.readFloat();
	                // Positions are floored to whole pixels and shifted by the tile offset: 12.7
	                // read in the tile at x offset 256 becomes 268.
	                glyph.setPositionX((int)Math.floor(readFloat)+ cur_tile_pos_x);
	                readFloat = pReader.readFloat();
	                glyph.setPositionY((int)Math.floor(readFloat)+ cur_tile_pos_y);
	
	                glyph.calcHash();
	
	                render_order++;
	
	                requiredCodePages.put(glyph.getCodebookPageId());
	                // The page id is recorded for the required-page list, and the glyph is stored
	                // under the hash computed from its fields just above.
	                glyph_map.set(glyph.getHash() , glyph);
	                
	          }
	
	        }


	        // Tiles are laid out row by row: with tile 256 and width 512 (not retina), offsets go
	        // (0,0), (256,0), (0,256), (256,256).
	        cur_tile_pos_x += m_tile_size;
	        if(cur_tile_pos_x >= m_size_x * width_factor)
	        {
	          cur_tile_pos_x = 0;
	          cur_tile_pos_y += m_tile_size;
	        }

	        int frame_time = GL.getTime() - startTime;
	        // The time check runs only after a whole tile, so one slice can run past 20 ms by the
	        // cost of a single tile.
	        if(pInterruptible && frame_time > 20) 
	        {
	          Log.debug("RasterfariGlyphParser", "interrupt glyph parsing after "+frame_time+" ms");
	          return;
	        }
	    }

	    // Reached only after the last tile, or after cancellation, an error or a chunk count above
	    // 1000; the reader is released here.
	    pReader.readByteDebug();
	    pReader.clear();

	    Log.debug("RasterfariGlyphParser", "loadGlyphData before sort "+( GL.getTime() - startTime )+" ms");

	    // The sorted array becomes the glyph order that createVertexBuffer and its range grouping
	    // follow.
	    if(m_cancelled == false && m_error == false)
	    	m_glyphs = glyph_map.asSortedArray();
	    else
	    	Log.debug("RasterfariGlyphParser", "error:"+XmlUtil.stringOf(m_error)+"  cancel:" +
	    			XmlUtil.stringOf(this.m_cancelled)+" ignore glyphs");

	    // The map is released whether or not the result was kept.
	    this.glyph_map.clear();
	    this.glyph_map = null;

	    if(m_cancelled == false && m_error == false)
	    {
	    	// A successful parse leaves this list non-null, which is what getRequiredCodeBookPages
	    	// later returns.
	    	m_requiredCodeBookPageIds = requiredCodePages.getList();
	    	if(m_requiredCodeBookPageIds == null)
	    	{
	    		this.m_error = true;
	    		Log.error("RasterfariGlyphParser", "got null list of required codebooks");
	    	}
	    }
	    else
	    {
	    	if(m_cancelled == false)
	    	{
	    		Log.error("RasterfariGlyphParser", "FATAL error - not list of required codebook pages: "+
				XmlUtil.stringOf(m_cancelled)+" : "+XmlUtil.stringOf( m_error));
	    	}
	    }
	    
	    Log.debug("RasterfariGlyphParser", "loadGlyphData in "+( GL.getTime() - startTime) +" ms");

	}
	
	/**
	 * Numeric setter by name for the integer fields, truncating the double with a cast; unknown
	 * names fall through to the base class.
	 */
	@Override
	public final double setNumberProperty(String pProperty, double pValue, boolean pStealth) 
	{
	   	 if (pProperty != null)
	   	 {
	   	 switch (pProperty) 
	   	 {
	   	case "current_tile_count": current_tile_count = (int)pValue; return pValue;
	    case "m_size_x": m_size_x = (int)pValue; return pValue;
	    case "m_size_y": m_size_y= (int)pValue; return pValue;
	    case "m_loading_priority": this.m_loading_priority = (int)pValue; return pValue;
	   
	    case "m_tile_size": this.m_tile_size= (int)pValue; return pValue;
	    case "cur_tile_pos_x": this.cur_tile_pos_x = (int)pValue; return pValue;
	    case "cur_tile_pos_y": this.cur_tile_pos_y = (int)pValue; return pValue;
	    case "m_error_code": this.m_error_code = (int)pValue; return pValue;
	   	case "total_tile_count": this.total_tile_count = (int)pValue; return pValue;
	    default:
	     // just do nothing
	   	 }
	   	 }
	     return super.setNumberProperty(pProperty, pValue, pStealth); // try some super class 
	}

	/**
	 * Generic setter by name. Boolean-valued names need a Boolean argument because of the cast,
	 * and numeric names go through ValueConverter.toInt. Each name written by writeState has a
	 * case here.
	 */
	@Override
	public final Object setProperty(String pProperty, Object pValue, boolean pStealth) 
	{
	   	 if (pProperty != null)
	   	 {
	   	 switch (pProperty) 
	   	 {
	   	case "_codebookPages": m_codebookPages= (CodebookPage[])pValue; return pValue;
	   	case "cur_tile_pos_y": this.cur_tile_pos_y = ValueConverter.toInt(pValue); return pValue;
	   	case "m_error": m_error= ValueConverter.toBoolean((Boolean) pValue); return pValue;
	   	case "requiredCodePages": this.requiredCodePages= (IntMap)pValue; return pValue;
	   	case "m_done": m_done= ValueConverter.toBoolean((Boolean) pValue); return pValue;
	    case "m_glyphs": m_glyphs= (RasterfariGlyphArray)pValue; return pValue;
	   	case "_toplayerMarker": m_toplayerMarker= (IntArray)pValue; return pValue;
	    case "m_retinaGlyphs": m_retinaGlyphs= ValueConverter.toBoolean((Boolean) pValue); return pValue;
	    case "m_glyph_vertex_ranges": this.m_glyph_vertex_ranges = (PropertyWriter)pValue; return pValue;
	    case "glyph_map": this.glyph_map= (RasterfariGlyphParserMap)pValue; return pValue;
	    case "m_fileLoader": m_fileLoader= (FileLoader)pValue; return pValue;
	    case "m_loading_priority": this.m_loading_priority = ValueConverter.toInt(pValue); return pValue;
	    case "m_tile_size": this.m_tile_size= ValueConverter.toInt(pValue); return pValue;
	    case "vboBuffer": this.vboBuffer = (FloatBuffer)pValue; return pValue;
	    case "_codebookPagesAvailable": m_codebookPagesAvailable= ValueConverter.toBoolean((Boolean) pValue); return pValue;
	    case "_requiredCodeBookPageIds": m_requiredCodeBookPageIds= (IntArray)pValue; return pValue;
	    case "current_tile_count": current_tile_count= ValueConverter.toInt(pValue); return pValue;
	    case "byteReader": this.byteReader = (ByteReader)pValue; return pValue;
	    case "total_tile_count": this.total_tile_count = ValueConverter.toInt(pValue); return pValue;
	    case "cur_tile_pos_x": this.cur_tile_pos_x = ValueConverter.toInt(pValue); return pValue;
	    case "m_cancelled": m_cancelled= ValueConverter.toBoolean((Boolean) pValue); return pValue;
	    case "m_page_glyph_data_filename": this.m_page_glyph_data_filename= ValueConverter.toStringValue(pValue); return pValue;
	    case "m_glyphWorker": this.m_glyphWorker = (GlyphWorker)pValue; return pValue;
	    case "m_error_code": this.m_error_code = ValueConverter.toInt(pValue); return pValue;
	    case "m_size_x": m_size_x= ValueConverter.toInt(pValue); return pValue;
	    case "m_size_y": m_size_y= ValueConverter.toInt(pValue); return pValue;
	   
	    	default:
	     // just do nothing
	   	 }
	   	 }
	   
	   	 return super.setProperty(pProperty, pValue, pStealth); // try some super class 
	}

	/**
	 * Returns field values by name, or a BoundMethod for method names; each BoundMethod name here
	 * has a matching case in invokeMethod, and each name written by writeState can be read here.
	 */
	@Override
	public final Object getProperty(String pProperty, boolean pIsMethod, boolean pRaw, boolean pStealth)	
	{
	   	 if (pProperty != null)
	   	 {
	   	 switch (pProperty) 
	   	 {
	   	case "loadGlyphData": return new BoundMethod(this, "loadGlyphData");
	   	case "isCancelled": return new BoundMethod(this, "isCancelled");
	    case "m_size_x": return m_size_x;
	   	case "requiredCodePages": return requiredCodePages;
	   	case "m_done": return m_done;
	   	case "_codebookPages": return m_codebookPages;
	   	case "cur_tile_pos_y": return this.cur_tile_pos_y;
	   	case "setCodebookPages": return new BoundMethod(this, "setCodebookPages");
	   	case "glyph_map": return this.glyph_map;
	    case "m_glyphs": return this.m_glyphs;
	    case "_requiredCodeBookPageIds": return this.m_requiredCodeBookPageIds;
	    case "startWorking": return new BoundMethod(this, "startWorking");
	    case "available": return new BoundMethod(this, "available");
	    case "m_glyph_vertex_ranges": return this.m_glyph_vertex_ranges;
	    case "requiredCodebookPagesAvailable": return new BoundMethod(this, "requiredCodebookPagesAvailable");
	    case "cur_tile_pos_x": return this.cur_tile_pos_x;
	    case "setError": return new BoundMethod(this, "setError");
	    case "m_loading_priority": return this.m_loading_priority;
	     
	    case "getVertexRanges": return new BoundMethod(this, "getVertexRanges");
		    
	    case "hasError": return new BoundMethod(this, "hasError");
	    case "_toplayerMarker": return m_toplayerMarker;
	    case "getToplayerMarker": return new BoundMethod(this,  "getToplayerMarker");
	    case "initToplayerMarker": return new BoundMethod(this,  "initToplayerMarker");
	    case "getLoadingPriority": return new BoundMethod(this, "getLoadingPriority");
	    
	   	case "current_tile_count": return current_tile_count;
	   	case "handleMissingForeground": return new BoundMethod(this, "handleMissingForeground");
	   	case "m_glyphWorker": return this.m_glyphWorker;
	    case "vboBuffer": return this.vboBuffer;
	   	case "shutdown": return new BoundMethod(this, "shutdown");
	   	case "cancel": return new BoundMethod(this, "cancel");
	   	case "getVBOBuffer": return new BoundMethod(this, "getVBOBuffer");
	   	
	   	case "setErrorCode": return new BoundMethod(this, "setErrorCode");
	   	case "getGlyphResourceUrl": return new BoundMethod(this, "getGlyphResourceUrl");
	   	
	   	case "getRequiredCodeBookPages": return new BoundMethod(this, "getRequiredCodeBookPages");
	   	case "m_error_code": return this.m_error_code;
	   	case "handleMissingBackground": return new BoundMethod(this, "handleMissingBackground");
	   	case "findCodebookPage": return new BoundMethod(this, "findCodebookPage");
	   	case "clear": return new BoundMethod(this, "clear");
	   	case "getGlyphs": return new BoundMethod(this, "getGlyphs");
	   	case "total_tile_count": return this.total_tile_count;
	   	case "createVertexBuffer": return new BoundMethod(this, "createVertexBuffer");
	    case "byteReader": return this.byteReader;
	    case "m_size_y": return m_size_y;
	    case "m_cancelled": return m_cancelled;
	    case "m_retinaGlyphs": return m_retinaGlyphs;
	    case "m_page_glyph_data_filename": return this.m_page_glyph_data_filename;
	    case "_codebookPagesAvailable": return m_codebookPagesAvailable;
	    case "m_fileLoader": return m_fileLoader;
	   	case "m_error": return m_error;
	   	case "m_tile_size": return this.m_tile_size;
	   	default:
	     // just do nothing
	  		} 
		}
		
	    return super.getProperty(pProperty, pIsMethod, pRaw, pStealth); // try some super class    
	}

	/**
	 * Numeric getter by name for the integer fields only; other names go to the base class.
	 */
	@Override
	public final double getNumberProperty(String pProperty, boolean pRaw, boolean pStealth)
	{	    
		   	 if (pProperty != null)
		   	 {
		   	 switch (pProperty) 
		   	 {
		   	 case "m_size_x": return m_size_x;
		   	 case "total_tile_count": return this.total_tile_count;
		   	 case "m_size_y": return m_size_y;
		   	 case "m_error_code": return this.m_error_code;
		   	 case "m_tile_size": return this.m_tile_size;
		   	 case "m_loading_priority": return this.m_loading_priority;
		   	 case "current_tile_count": return current_tile_count;
		   	case "cur_tile_pos_x": return this.cur_tile_pos_x;
		   	case "cur_tile_pos_y": return this.cur_tile_pos_y;
		   	default:
		     // just do nothing
		   	 }
		   	 }
		 
		     return super.getNumberProperty(pProperty, pRaw, pStealth); // try some super class

	}

	/**
	 * Dispatches by name. Value-returning cases return directly; side-effect cases clear callSuper
	 * and return null, and only unmatched names reach the base class.
	 */
	@Override
	public final Object invokeMethod(String pMethod, Object[] pArgs) 
	{
	     
	     boolean callSuper = true;
	   	 
	   	 if (pMethod != null)
	   	 {
	   	 switch (pMethod) 
	   	 {
	   	 case "isCancelled":
	     {
	       // The field is a primitive boolean, so it is returned as a boxed Boolean.
	       return this.m_cancelled;
	     }
	   	case "setError":
	     {
	       m_error = true;
	       callSuper = false;
	       return null;
	     }
	   	case "findCodebookPage":
	   	{
	   		  int pageId = ValueConverter.toInt(pArgs[0]);
	       return this.findCodebookPage(pageId);
	     }
	    case "getVertexRanges":
	    {
	       return this.m_glyph_vertex_ranges;
	     }
	     case "handleMissingBackground":
	     {
	       callSuper = false;
	       return null;
	     }
	   	case "handleMissingForeground":
	     {
	       callSuper = false;
	       return null;
	     }
	   	case "getGlyphs":
	     {
	       return this.m_glyphs;
	     }
	   	case "getRequiredCodeBookPages":
	     {
	       return this.getRequiredCodeBookPages();
	     }
	   	case "initToplayerMarker":
	     {
	       this.initToplayerMarker();
	       callSuper = false;
	       return null;
	     }
	   	case "setCodebookPages":
	     {
	       this.setCodebookPages((CodebookPage[])pArgs[0]);
	       callSuper = false;
	       return null;
	     }
	   	// The name "clear" maps to clear2, which frees only the glyph array.
	   	case "clear":
	   	{
	       this.clear2();
	       callSuper = false;
	       break;
	     }
	     
	   	case "createVertexBuffer":
	     {
		       this.createVertexBuffer();
		       callSuper = false;
		       break;
		}
	     case "getToplayerMarker":
		     {
			       return this.m_toplayerMarker;
		     }
	   	
	    case "getLoadingPriority":
	     {
	       return this.getLoadingPriority();
	     }
	   	case "getVBOBuffer":
	     {
	       return this.vboBuffer;
	     }
	   	
	    // "available" reports m_done, which only a finished createVertexBuffer sets.
	    case "available":
		     {
		       return this.m_done;
		     }
	   	case "loadGlyphData":
	     {
	     
	       // Expects the reader and a Boolean interruptible flag; passing false forces a full
	       // parse in one call and needs both tile positions at zero.
	       this.loadGlyphData((ByteReader)pArgs[0], ValueConverter.toBoolean((Boolean)pArgs[1]));
	       callSuper = false;
	       break;
	     }
	   	case "shutdown":
	     {
	       this.shutdown((GL)pArgs[0]);
	       callSuper = false;
	       break;
	     }
	    case "cancel":
	     {
	       this.cancel();
	       callSuper = false;
	       break;
	     }
	    case "hasError":
		     {
		       return this.hasError();
		     }
	   	case "setErrorCode":
	     {
	     	this.m_error_code = ValueConverter.toInt(pArgs[0]);
	     	
	       callSuper = false;
	       break;
	     }
	   	case "getGlyphResourceUrl":
	     {
	       return this.getGlyphResourceUrl();
	     }
	   	case "startWorking":
	     {
	       this.startWorking();
	       callSuper = false;
	       return null;
	     }
	     	
	   	case "requiredCodebookPagesAvailable":
	     {
	       return this.requiredCodebookPagesAvailable();
	     }
	  
	   	default:
	     // just do nothing
	  	}
		}
	   	 
	   	 // Only unmatched names leave callSuper true; every side-effect case here returns null.
	   	 if(callSuper)
			   	 return super.invokeMethod(pMethod, pArgs);
		   	 else
		   		 return null;
	}
	

    /**
     * Lists every field by its property name; each name has a case in both getProperty and
     * setProperty, so a new field needs an entry here and in both.
     */
    @Override
    public final void writeState(PropertyWriter pWriter) 
    {

    	pWriter.add("_toplayerMarker"); // always write owner property
    	
    	pWriter.add("byteReader"); // always write owner property
        pWriter.add("m_glyphWorker"); // always write owner property
        pWriter.add("m_fileLoader"); // always write owner property
        pWriter.add("_codebookPagesAvailable"); // always write owner property
        pWriter.add("_codebookPages"); // always write owner property
        pWriter.add("_requiredCodeBookPageIds"); // always write owner property
       
         pWriter.add("vboBuffer"); // always write owner property
        pWriter.add("m_glyph_vertex_ranges"); // always write owner property
        pWriter.add("current_tile_count");
        pWriter.add("total_tile_count");
        pWriter.add("cur_tile_pos_y");
        pWriter.add("cur_tile_pos_x");
        pWriter.add("requiredCodePages");
        pWriter.add("glyph_map");
        pWriter.add("m_glyphs"); // always write owner property
        pWriter.add("m_size_y");
        pWriter.add("m_size_x");
        pWriter.add("m_tile_size");
        pWriter.add("m_retinaGlyphs");
        pWriter.add("m_loading_priority");
        pWriter.add("m_page_glyph_data_filename");
        pWriter.add("m_cancelled");
        pWriter.add("m_done");
        pWriter.add("m_error_code");
        pWriter.add("m_error");

        super.writeState(pWriter);
    }

}
