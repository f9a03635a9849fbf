/*
 * Keeps a cache of CodebookPage objects looked up by page id, held in a PropertyWriter list that
 * runs from least to most recently requested. page() reuses a cached entry and moves it to the end
 * of the list, or builds a new one from the stored directory and filename-pattern settings, and
 * loads it when a GL is supplied. The currentlyUsed flag links three calls:
 * resetUsedTexturesMarker clears it, page() sets it on cache hits, and removeUnusedTextures trims
 * unflagged pages from the front of the list toward the configured maximum. The property and
 * invokeMethod overrides expose the settings and methods by string name.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.GL;

public final class PageCache extends BaseModel {
	
	private boolean retinaGlyphs;
	private EmptyDescription textureDir;
	private String textureFilenamePattern;
	private EmptyDescription descDir;
	private String descFilenamePattern;
	private int loadingPriority;
	private PropertyWriter pages;
	
	public PageCache(boolean retinaGlyphs2, EmptyDescription textureDir2, String textureFilenamePattern2, EmptyDescription descDir2, String descFilenamePattern2, int loadingPriority2) {
		this.retinaGlyphs = retinaGlyphs2;
		this.textureDir = textureDir2;
		this.textureFilenamePattern = textureFilenamePattern2;
		this.descDir = descDir2;
		this.descFilenamePattern = descFilenamePattern2;
		this.loadingPriority = loadingPriority2;
		
		this.pages = new PropertyWriter();
	}
	
	/**
	 * Scans the list from the start and returns the first page with a matching id, or null if none
	 * matches.
	 */
	private CodebookPage findPage(int page_id) {
		
		int N = this.pages.length;
		for (int i = 0; i < N; i++) {
			CodebookPage o = ((CodebookPage) (this.pages.get(i)));
			if (o.pageId == page_id) {
				return o;
			}
		}
		return null;
		
	}
	
	/**
	 * Clears the in-use flag on every cached page, so that a later removeUnusedTextures call
	 * spares only pages that page() has flagged again in the meantime.
	 */
	public final void resetUsedTexturesMarker() {
		
		int N = this.pages.length;
		for (int i = 0; i < N; i++) {
			CodebookPage o = ((CodebookPage) (this.pages.get(i)));
			o.currentlyUsed = false;
		}
		
	}
	
	public final CodebookPage page(GL gl, ShaderPipeline shader, int page_id) {
		
		CodebookPage o = this.findPage(page_id);
		// A cached page with its error flag set is removed and released, and o is reset to null so
		// the else branch below creates a fresh page for the same id.
		if ((o != null) && o.error) {
			this.pages.remove(o);
			o.release(gl);
			o = null;
			
		}
		if (o != null) {
			o.currentlyUsed = true;
			// Removing and pushing again moves the page to the end of the list, so the front
			// always holds the least recently requested pages, which is where eviction looks.
			this.pages.remove(o);
			this.pages.push(o);
			
		} else {
			o = new CodebookPage(page_id, this.textureDir, ValueConverter.asString(this.textureFilenamePattern), this.descDir, ValueConverter.asString(this.descFilenamePattern), ValueConverter.asBoolean(this.retinaGlyphs), this.loadingPriority);
			this.pages.push(o);
			
		}
		// With a null GL the page is only registered in the cache, and no loading happens.
		if (gl != null) {
			o.load(gl, shader);
		}
		return o;
		
	}
	
	public final void release(GL gl) {
		if (this.pages != null) {
			int N = this.pages.length;
			for (int i = 0; i < N; i++) {
				CodebookPage p = ((CodebookPage) (this.pages.get(i)));
				if (p != null) {
					p.release(gl);
				}
			}
		}
		// Every page has been released at this point, and the cache no longer holds a list.
		this.pages = null;
		
	}
	
	public final void removeUnusedTextures(GL gl) {
		
		int cfg_MAX_TEXTURE_COUNT_in_CACHE = Application.getConfig().getMaxTexturesInCache();
		int N = this.pages.length;
		// Trimming happens only when the limit is above 1 and is exceeded. For example, a limit of
		// 20 with 23 cached pages gives 3 passes.
		if ((cfg_MAX_TEXTURE_COUNT_in_CACHE > 1) && (N > cfg_MAX_TEXTURE_COUNT_in_CACHE)) {
			int numElementsToDelete = N - cfg_MAX_TEXTURE_COUNT_in_CACHE;
			for (int i = 0; i < numElementsToDelete; i++) {
				// Each pass looks only at the front entry. If that page is flagged in use, the
				// pass removes nothing, so fewer pages than numElementsToDelete may be evicted.
				// With the front page in use, all 3 passes in the example above do nothing.
				if (!(((CodebookPage) (this.pages.get(0))).currentlyUsed)) {
					CodebookPage p = ((CodebookPage) (this.pages.get(0)));
					this.pages.remove(p);
					if (p != null) {
						p.release(gl);
					}
				}
			}
		}
		
	}
	
	@Override
	public final double setNumberProperty(String n, double value, boolean force) {
		if (n != null) {
			switch (n) {
				case "m_loading_priority":
					// The int cast truncates toward zero, so 2.7 is stored as 2.
					this.loadingPriority = (int) value;
					return value;
			}
		}
		return super.setNumberProperty(n, value, force);
	}
	
	@Override
	public final java.lang.Object setProperty(String n, Object value, boolean force) {
		if (n != null) {
			switch (n) {
				case "m_retinaGlyphs":
					this.retinaGlyphs = ValueConverter.asBoolean((Boolean) value);
					return value;
				case "m_loading_priority":
					this.loadingPriority = ValueConverter.asInt(value);
					return value;
				case "m_texture_filename_pattern":
					this.textureFilenamePattern = ValueConverter.asString(value);
					return value;
				case "m_texture_dir":
					this.textureDir = ((EmptyDescription) (value));
					return value;
				case "m_desc_filename_pattern":
					this.descFilenamePattern = ValueConverter.asString(value);
					return value;
				case "m_pages":
					this.pages = ((PropertyWriter) (value));
					return value;
				case "m_desc_dir":
					this.descDir = ((EmptyDescription) (value));
					return value;
			}
		}
		return super.setProperty(n, value, force);
	}
	
	@Override
	public final Object getProperty(String n, boolean resolveProperty, boolean convert, boolean extensions) {
		if (n != null) {
			switch (n) {
				case "m_retinaGlyphs":
					return this.retinaGlyphs ? Boolean.TRUE : Boolean.FALSE;
				case "m_loading_priority":
					return this.loadingPriority;
				case "page_for_id":
					return new BoundMethod(this, "page_for_id");
				case "m_texture_filename_pattern":
					return this.textureFilenamePattern;
				case "m_texture_dir":
					return this.textureDir;
				case "m_desc_filename_pattern":
					return this.descFilenamePattern;
				case "shutdown":
					return new BoundMethod(this, "shutdown");
				case "page":
					return new BoundMethod(this, "page");
				case "m_pages":
					return this.pages;
				case "resetUsedTexturesMarker":
					return new BoundMethod(this, "resetUsedTexturesMarker");
				case "m_desc_dir":
					return this.descDir;
				case "removeUnusedTexturesFromCache":
					return new BoundMethod(this, "removeUnusedTexturesFromCache");
			}
		}
		return super.getProperty(n, resolveProperty, convert, extensions);
	}
	
	@Override
	public final double getNumberProperty(String n, boolean resolveProperty, boolean convert) {
		if (n != null) {
			switch (n) {
				case "m_loading_priority":
					return this.loadingPriority;
			}
		}
		return super.getNumberProperty(n, resolveProperty, convert);
	}
	
	@Override
	public final java.lang.Object invokeMethod(String n, Object[] p) {
		if (n != null) {
			switch (n) {
				case "page_for_id":
					return this.findPage(ValueConverter.asInt(p[0]));
				case "shutdown":
					this.release(((GL) (p[0])));
					break;
				case "page":
					return this.page(
							((GL) (p[0]))
							, ((ShaderPipeline) (p[1]))
							, ValueConverter.asInt(p[2])
					);
				case "resetUsedTexturesMarker":
					this.resetUsedTexturesMarker();
					break;
				case "removeUnusedTexturesFromCache":
					this.removeUnusedTextures(((GL) (p[0])));
					break;
				default:
					return super.invokeMethod(n, p);
			}
			return null;
		}
		return super.invokeMethod(n, p);
	}
	
	@Override
	public final void writeState(PropertyWriter p) {
		// Registers this class's property names first, then lets the base class add its own.
		p.add("m_pages");
		p.add("m_loading_priority");
		p.add("m_desc_filename_pattern");
		p.add("m_desc_dir");
		p.add("m_texture_filename_pattern");
		p.add("m_texture_dir");
		p.add("m_retinaGlyphs");
		super.writeState(p);
	}
	
}
