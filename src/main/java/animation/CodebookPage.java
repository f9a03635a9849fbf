/*
 * Holds one codebook page: a texture image whose filename is built from the page id, plus a table
 * of glyph rectangles parsed from a binary descriptor file. The constructor only prepares the
 * texture object; `load` must be called, possibly several times, to bind the texture and to read
 * the descriptor as its bytes become available. The `error`, `errorLogged` and `byteReader` fields
 * carry state between those calls. `release` drops the image and glyph table. Script-style access
 * goes through the name-keyed property and method switches, whose keys match the names listed in
 * `writeState`.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.ByteReader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class CodebookPage extends BaseModel {
	
	/**
	 * Once true, every later `load` logs and returns at once. It is set when the loader returns no
	 * reader or the descriptor pattern lacks "[id]", and it can also be set through the "m_error"
	 * property.
	 */
	public boolean error;
	/**
	 * Limits the "glyph data loader has error" message to one log, even though `load` may hit that
	 * branch on every call.
	 */
	private boolean errorLogged;
	public int pageId;
	private int loadingPriority;
	private EmptyDescription descDir;
	private String descFilename;
	private boolean retinaGlyphs;
	public SinglePageImage image;
	public GlyphInfo[] glyphInfo;
	/**
	 * Kept across `load` calls while descriptor bytes are still arriving, and set back to null
	 * once the glyphs are parsed.
	 */
	private ByteReader byteReader;
	/**
	 * Starts true and changes only through the "m_currently_used" property or the
	 * "setCurrentlyUsed" method; this class reads it only to report it.
	 */
	public boolean currentlyUsed;
	
	{
		this.error = false;
		this.errorLogged = false;
	}
	
	public CodebookPage(int id, EmptyDescription texture_dir, String texture_filename_pattern, EmptyDescription desc_dir, String desc_filename_pattern, boolean useRetinaTextures, int loading_prio) {
		this.pageId = id;
		this.loadingPriority = loading_prio;
		this.descDir = desc_dir;
		this.descFilename = desc_filename_pattern;
		this.retinaGlyphs = useRetinaTextures;
		this.image = null;
		this.glyphInfo = null;
		this.byteReader = null;
		this.currentlyUsed = true;
		
		// Example: pattern "page_[id].jpg" with id 7 rendered as "7" gives "page_7.jpg", prefix
		// "page_7" and postfix "jpg". The prefix and postfix are cut at the last dot.
		if (StringUtil.indexOf(texture_filename_pattern, "[id]", null) >= 0) {
			String filename = BaseModel.replace(texture_filename_pattern, "[id]", XmlUtil.stringOf(id));
			String prefix = StringUtil.substring(filename, 0, Integer.valueOf(StringUtil.lastIndexOf(filename, ".", null)));
			String postfix = StringUtil.substring(filename, StringUtil.lastIndexOf(filename, ".", null) + 1, null);
			// Retina glyphs double both texture sides, from 1024 to 2048.
			int width = this.retinaGlyphs ? 2048 : 1024;
			int height = this.retinaGlyphs ? 2048 : 1024;
			this.image = new SinglePageImage(
					ValueConverter.asString("texture_" + id)
					, id
					, width
					, height
					, ValueConverter.asString(prefix)
					, ValueConverter.asString(postfix)
					, texture_dir
					, 1
					, loading_prio
			);
			
		} else {
			// Without "[id]" the image stays null, so `load` skips the texture and both size
			// getters return 0.
			Log.error("RasterfariCodebookPage", "unable to load rasterfari page - cannot insert page in filename_pattern ([id] missing): " + texture_filename_pattern);
		}
	}
	
	/**
	 * Reports empty until both the image and the glyph table exist. A parsed table with zero
	 * glyphs also counts as empty.
	 */
	public final boolean isEmpty() {
		
		if ((this.image != null) && (this.glyphInfo != null)) {
			return this.glyphInfo.length == 0;
		} else {
			return true;
		}
	}
	
	public final int getTextureSizeX() {
		
		if (this.image != null) {
			return this.image.getSizeX();
		} else {
			return 0;
		}
	}
	
	public final int getTextureSizeY() {
		
		if (this.image != null) {
			return this.image.getSizeY();
		} else {
			return 0;
		}
	}
	
	@Override
	public final double setNumberProperty(String n, double value, boolean force) {
		if (n != null) {
			switch (n) {
				case "m_page_id":
					this.pageId = (int) value;
					return value;
				case "m_loading_priority":
					this.loadingPriority = (int) value;
					return value;
			}
		}
		return super.setNumberProperty(n, value, force);
	}
	
	/**
	 * Reachable from scripts as "shutdown". Afterwards `isEmpty` is true and the size getters
	 * return 0. Because `glyphInfo` is null again while `descFilename` is kept, a later `load`
	 * would request the descriptor file anew.
	 */
	public final void release(GL gl) {
		
		if (this.image != null) {
			// Passes the GL context to the image before the reference is dropped.
			this.image.isReleasable(gl);
			this.image = null;
		}
		this.glyphInfo = null;
		this.descDir = null;
	}
	
	public final void load(GL gl, ShaderPipeline shader) {
		
		if (this.error) {
			Log.error("RasterfariCodebookPage", "load ERROR - stop");
			return;
		}
		
		// The texture step runs on every call while an image exists, not only on the first call.
		if (this.image != null) {
			final int tStart = GL.getTime();
			this.image.getSingleTexture(gl, shader);
			final int delta = GL.getTime() - tStart;
			// A bind slower than 80 ms only produces a warning; loading carries on.
			if (delta > 80) {
				Log.warn("Rasterfari", "Load/Bind texture to GPU took " + delta + " ms");
			}
		}
		
		// Parsing is skipped once a non-empty table exists. A descriptor that declares zero glyphs
		// leaves an empty table, so the next call requests the file again.
		if ((this.glyphInfo == null) || (this.glyphInfo.length <= 0)) {
			
			if (StringUtil.indexOf(this.descFilename, "[id]", null) >= 0) {
				String filename = BaseModel.replace(this.descFilename, "[id]", XmlUtil.stringOf(this.pageId));
				
				// On a later call the reader from an earlier call is reused, so one file load is
				// not started twice.
				if (this.byteReader == null) {
					
					this.byteReader = FileLoaderFactory.create().loadBinary(filename, this.loadingPriority);
					if (this.byteReader == null) {
						this.error = true;
						Log.error("RasterfariCodebookPage", "fatal error got null bytereader from fileloader");
						this.errorLogged = true;
						return;
					}
				}
				
				if (this.byteReader.hasError()) {
					if (!this.errorLogged) {
						Log.error("RasterfariCodebookPage", "glyph data loader has error - stop: " + this.pageId + " :: " + this.descFilename + " ::: " + XmlUtil.stringOf(this.image));
						this.errorLogged = true;
					}
					return;
				}
				
				// No data yet: the method returns and a later call checks the same reader again.
				if (!(this.byteReader.available())) {
					return;
					
				}
				// header: three fields that are skipped, then the glyph count
				this.byteReader.readInt32();
				this.byteReader.readUInt16();
				this.byteReader.readUInt16();
				final int NUMGLYPHS = this.byteReader.readUInt16();
				
				// With byte widths 4, 2, 2, 2 the header takes 10 bytes, and each glyph record
				// below takes 12 (four 2-byte values, one skipped 2-byte value, two skipped
				// bytes). A count of 3 therefore needs 10 + 36 = 46 bytes.
				this.glyphInfo = new GlyphInfo[NUMGLYPHS];
				
				for (int i = 0; i < NUMGLYPHS; i++) {
					// The four values are read in the order x, y, width, height, matching the
					// `GlyphInfo` constructor.
					final GlyphInfo g = new GlyphInfo(
							this.byteReader.readUInt16(),
							this.byteReader.readUInt16(),
							this.byteReader.readUInt16(),
							this.byteReader.readUInt16()
					);
					
					// These trailing fields of each record are read only to advance to the next
					// record.
					this.byteReader.readUInt16();
					this.byteReader.readUInt8();
					this.byteReader.readUInt8();
					
					this.glyphInfo[i] = g;
				}
				
				// Dropping the reader here, together with the now non-empty table, keeps later
				// calls from parsing again.
				this.byteReader.clear();
				this.byteReader = null;
			} else {
				Log.error("RasterfariCodebookPage", "load - invalid filename (id missing) - stop " + this.descFilename);
				// Unlike a pending read, this case is permanent: `error` stops all future loads.
				this.error = true;
			}
		}
		
	}
	
	@Override
	public final String toString() {
		
		return ("CodebookPage " + this.pageId + "\n");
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
				case "m_currently_used":
					this.currentlyUsed = ValueConverter.asBoolean((Boolean) value);
					return value;
				case "br":
					this.byteReader = ((ByteReader) (value));
					return value;
				case "m_errorLogged":
					this.errorLogged = ValueConverter.asBoolean((Boolean) value);
					return value;
				case "m_error":
					this.error = ValueConverter.asBoolean((Boolean) value);
					return value;
				case "m_image":
					this.image = ((SinglePageImage) (value));
					return value;
				case "m_desc_dir":
					this.descDir = ((EmptyDescription) (value));
					return value;
				case "m_glyphinfo":
					this.glyphInfo = ((GlyphInfo[]) (value));
					return value;
				case "m_desc_filename":
					this.descFilename = ValueConverter.asString(value);
					return value;
				case "m_page_id":
					this.pageId = ValueConverter.asInt(value);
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
				case "toString":
					return new BoundMethod(this, "toString");
				case "m_loading_priority":
					return this.loadingPriority;
				case "pageId":
					return new BoundMethod(this, "pageId");
				case "m_currently_used":
					return this.currentlyUsed ? Boolean.TRUE : Boolean.FALSE;
				case "codeBookTextureSizeX":
					return new BoundMethod(this, "codeBookTextureSizeX");
				case "codeBookTextureSizeY":
					return new BoundMethod(this, "codeBookTextureSizeY");
				case "shutdown":
					return new BoundMethod(this, "shutdown");
				case "br":
					return this.byteReader;
				case "load":
					return new BoundMethod(this, "load");
				case "setCurrentlyUsed":
					return new BoundMethod(this, "setCurrentlyUsed");
				case "empty":
					return new BoundMethod(this, "empty");
				case "glyph":
					return new BoundMethod(this, "glyph");
				case "hasError":
					return new BoundMethod(this, "hasError");
				case "m_errorLogged":
					return this.errorLogged ? Boolean.TRUE : Boolean.FALSE;
				case "m_error":
					return this.error ? Boolean.TRUE : Boolean.FALSE;
				case "m_image":
					return this.image;
				case "isCurrentlyUsed":
					return new BoundMethod(this, "isCurrentlyUsed");
				case "pageImage":
					return new BoundMethod(this, "pageImage");
				case "m_desc_dir":
					return this.descDir;
				case "m_glyphinfo":
					return this.glyphInfo;
				case "abortLoading":
					return new BoundMethod(this, "abortLoading");
				case "m_desc_filename":
					return this.descFilename;
				case "m_page_id":
					return this.pageId;
			}
		}
		return super.getProperty(n, resolveProperty, convert, extensions);
	}
	
	@Override
	public final double getNumberProperty(String n, boolean resolveProperty, boolean convert) {
		if (n != null) {
			switch (n) {
				case "m_page_id":
					return this.pageId;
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
				case "toString":
					return this.toString();
				case "pageId":
					return Integer.valueOf(this.pageId);
				case "codeBookTextureSizeX":
					return Integer.valueOf(this.getTextureSizeX());
				case "codeBookTextureSizeY":
					return Integer.valueOf(this.getTextureSizeY());
				case "shutdown":
					this.release(((GL) (p[0])));
					break;
				case "load":
					this.load(
							((GL) (p[0]))
							, ((ShaderPipeline) (p[1]))
					);
					break;
				case "setCurrentlyUsed":
					this.currentlyUsed = ValueConverter.asBoolean((Boolean) p[0]);
					break;
				case "empty":
					return Boolean.valueOf(this.isEmpty());
				case "glyph":
					return this.glyphInfo[ValueConverter.asInt(p[0])];
				case "hasError":
					return this.error ? Boolean.TRUE : Boolean.FALSE;
				case "isCurrentlyUsed":
					return this.currentlyUsed ? Boolean.TRUE : Boolean.FALSE;
				case "pageImage":
					return this.image;
				case "abortLoading":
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
		p.add("m_glyphinfo");
		p.add("m_image");
		p.add("br");
		p.add("m_desc_filename");
		p.add("m_desc_dir");
		p.add("m_loading_priority");
		p.add("m_retinaGlyphs");
		p.add("m_page_id");
		p.add("m_errorLogged");
		p.add("m_error");
		p.add("m_currently_used");
		super.writeState(p);
	}
	
}
