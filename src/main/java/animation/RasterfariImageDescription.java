/*
 * Builds a RasterfariImage for each page from up to four optional layer descriptions (low- and
 * high-resolution background and foreground), one codebook PageCache shared by all pages, and a
 * glyph data path with the page id filled in. The constructor creates the codebook, so it exists
 * before any createResource call. releaseResources releases the codebook and each layer and sets
 * those fields to null, after which createResource passes null layers and a null codebook on. The
 * remaining members map string property names to fields and bound methods, and writeState lists
 * those names for storage.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

/**
 * Image description for pages drawn from glyph data and a codebook,
 * layered over optional background and foreground images.
 */
public class RasterfariImageDescription extends ImageDescription
{
	/**
	 * Each of the four layer descriptions may be null, in which case createResource passes a null
	 * image for that layer.
	 */
	private ImageDescription
		lowresBackground, hiresBackground, lowresForeground, hiresForeground;
	private String glyphPagedataPath;
	private int tileSize, codebookLoadingPriority;
	private boolean retinaGlyphs;
	/**
	 * Created once in the constructor and handed to every RasterfariImage built afterwards, so all
	 * pages of this description use the same codebook until it is replaced or released.
	 */
	public PageCache codebook;
	/**
	 * In the shown code this is only written by setProperty and read by getProperty.
	 */
	private String nonBackofficeTypePath;

	public RasterfariImageDescription(
			int loadingPriority, String name, int expectedWidth, int expectedHeight,
			boolean retinaGlyphs,
			ImageDescription lowresBackground, ImageDescription hiresBackground,
			ImageDescription lowresForeground, ImageDescription hiresForeground,
			String glyphPagedataPath,
			String codebookPathFirstLevel, String codebookPathSecondLevel,
			int tileSize, int codebookLoadingPriority) {
		// call parent initializer
		ImageDescription.init(this, loadingPriority, name, expectedWidth, expectedHeight, 0);

		// initialize properties with parameters
		this.retinaGlyphs = retinaGlyphs;
		this.lowresBackground = lowresBackground;
		this.hiresBackground = hiresBackground;
		this.lowresForeground = lowresForeground;
		this.hiresForeground = hiresForeground;
		this.glyphPagedataPath = glyphPagedataPath;
		this.tileSize = tileSize;

		// the loading priority parameter is not applied here
		this.codebookLoadingPriority = 0;

		// create not yet created objects
		EmptyDescription codebookFirstLevelResource = new EmptyDescription();
		EmptyDescription codebookSecondLevelResource = new EmptyDescription();

		// Built from two fresh empty descriptions and the two codebook paths, with a fixed 0 as
		// the last argument.
		this.codebook = new PageCache(ValueConverter.toBoolean(this.retinaGlyphs),
				codebookFirstLevelResource, ValueConverter.asString(codebookPathFirstLevel),
				codebookSecondLevelResource, ValueConverter.asString(codebookPathSecondLevel), 0);
	}

	/**
	 * The int cast truncates toward zero, so 255.9 stores 255, while the unchanged double is
	 * returned; unknown or null names fall through to the superclass.
	 */
	@Override
	public final double setNumberProperty(String name, double value, boolean isOwnProperty) {
		if (name != null) {
			switch (name) {
				case "m_codebook_loading_priority":
					this.codebookLoadingPriority = (int) value;
					return value;
				case "m_tile_size":
					this.tileSize = (int) value;
					return value;
			}
		}
		return super.setNumberProperty(name, value, isOwnProperty);
	}

	/**
	 * Builds the page image from the layer images and the codebook.
	 */
	@Override
	public final PageImage createResource(PageModel page) {
		// Each non-null layer description is asked for its own image of the same page, in the
		// order low-res background, high-res background, low-res foreground, high-res foreground.
		int pageIndex = page.pageIndex;
		PageImage lowResBackground = null;
		if (this.lowresBackground != null) {
			lowResBackground = this.lowresBackground.createResource(page);
		}
		PageImage hiResBackground = null;
		if (this.hiresBackground != null) {
			hiResBackground = this.hiresBackground.createResource(page);
		}
		PageImage lowResForeground = null;
		if (this.lowresForeground != null) {
			lowResForeground = this.lowresForeground.createResource(page);
		}
		PageImage hiResForeground = null;
		if (this.hiresForeground != null) {
			hiResForeground = this.hiresForeground.createResource(page);
		}

		// create not yet created objects
		EmptyDescription unusedGlyphsDotPng = new EmptyDescription();

		// create shortcut objects for frequently used members
		String pageid = page.pageId;

		// insert the page id into the glyph data path
		String glyphPagedataStr = BaseModel.replace(this.glyphPagedataPath, "[id]", pageid);
		// Tile size is read at this moment, so a later change through m_tile_size affects only
		// pages created afterwards; the image gets loadingPriority, not codebookLoadingPriority.
		PageImage newImagePage = new RasterfariImage(ValueConverter.asString(name), pageIndex,
				expectedWidth, expectedHeight,
				ValueConverter.toBoolean(this.retinaGlyphs),
				lowResBackground, hiResBackground,
				lowResForeground, hiResForeground,
				this.codebook, unusedGlyphsDotPng, ValueConverter.asString(glyphPagedataStr),
				tileSize, loadingPriority);
		// The caller receives whatever attachOverlay returns for this page and image, not
		// necessarily newImagePage itself.
		return attachOverlay(page, newImagePage);
	}

	/**
	 * Releases the codebook and all layer descriptions.
	 */
	@Override
	public final void releaseResources(GL gl) {
		// The codebook is released before the layers, and each field is nulled after its release,
		// so a repeated call does nothing for fields already cleared.
		if (this.codebook != null) {
			this.codebook.release(gl);
			this.codebook = null;
		}

		// One local is reused for all four layers, the two foregrounds included.
		ImageDescription backgroundDescription;
		if (this.lowresBackground != null) {
			backgroundDescription = this.lowresBackground;
			backgroundDescription.releaseResources(gl);
			this.lowresBackground = null;
		}
		if (this.hiresBackground != null) {
			backgroundDescription = this.hiresBackground;
			backgroundDescription.releaseResources(gl);
			this.hiresBackground = null;
		}
		if (this.lowresForeground != null) {
			backgroundDescription = this.lowresForeground;
			backgroundDescription.releaseResources(gl);
			this.lowresForeground = null;
		}
		if (this.hiresForeground != null) {
			backgroundDescription = this.hiresForeground;
			backgroundDescription.releaseResources(gl);
			this.hiresForeground = null;
		}
	}

	/**
	 * Only the inherited detail level is reported, so two descriptions with different layers can
	 * print the same text.
	 */
	@Override
	public String toString() {
		return "RasterfariImageDescription Level:" + this.detailLevel;
	}

	/**
	 * Object values are cast directly, so a value of the wrong type throws ClassCastException;
	 * assigning m_codebook replaces the shared cache without releasing the previous one here.
	 */
	@Override
	public final Object setProperty(String name, Object value, boolean isOwnProperty) {
		if (name != null) {
			switch (name) {
				case "m_retinaGlyphs":
					this.retinaGlyphs = ValueConverter.toBoolean((Boolean) value);
					return value;
				case "m_lowres_background":
					this.lowresBackground = (ImageDescription) value;
					return value;
				case "m_hires_background":
					this.hiresBackground = (ImageDescription) value;
					return value;
				case "m_lowres_foreground":
					this.lowresForeground = (ImageDescription) value;
					return value;
				case "m_hires_foreground":
					this.hiresForeground = (ImageDescription) value;
					return value;
				case "m_glyph_pagedata_path":
					this.glyphPagedataPath = ValueConverter.asString(value);
					return value;
				case "m_codebook":
					this.codebook = (PageCache) value;
					return value;
				case "m_tile_size":
					this.tileSize = ValueConverter.toInt(value);
					return value;
				case "m_codebook_loading_priority":
					this.codebookLoadingPriority = ValueConverter.toInt(value);
					return value;
				case "m_non_backoffice_typepath":
					this.nonBackofficeTypePath = ValueConverter.asString(value);
					return value;
			}
		}
		return super.setProperty(name, value, isOwnProperty);
	}

	/**
	 * Method names return a BoundMethod that later resolves through invokeMethod, while field
	 * names return the current field value, boxed for primitives.
	 */
	@Override
	public final Object getProperty(String name, boolean valueNeeded, boolean forStorage,
			boolean asBoolean) {
		if (name != null) {
			switch (name) {
				case "m_retinaGlyphs":
					return this.retinaGlyphs;
				case "m_lowres_background":
					return this.lowresBackground;
				case "m_hires_background":
					return this.hiresBackground;
				case "m_lowres_foreground":
					return this.lowresForeground;
				case "m_hires_foreground":
					return this.hiresForeground;
				case "m_glyph_pagedata_path":
					return this.glyphPagedataPath;
				case "m_codebook":
					return this.codebook;
				case "m_tile_size":
					return this.tileSize;
				case "m_codebook_loading_priority":
					return this.codebookLoadingPriority;
				case "getRasterfariCodebook":
					return new BoundMethod(this, "getRasterfariCodebook");
				case "m_non_backoffice_typepath":
					return this.nonBackofficeTypePath;
				case "createResourceForPage":
					return new BoundMethod(this, "createResourceForPage");
				case "toString":
					return new BoundMethod(this, "toString");
				case "shutdown":
					return new BoundMethod(this, "shutdown");
			}
		}
		return super.getProperty(name, valueNeeded, forStorage, asBoolean);
	}

	/**
	 * Only the two int fields have a numeric path here, returned widened to double.
	 */
	@Override
	public final double getNumberProperty(String name, boolean valueNeeded, boolean forStorage) {
		if (name != null) {
			switch (name) {
				case "m_tile_size":
					return this.tileSize;
				case "m_codebook_loading_priority":
					return this.codebookLoadingPriority;
			}
		}
		return super.getNumberProperty(name, valueNeeded, forStorage);
	}

	/**
	 * The first three names are forwarded by name to ValueConverter.callMethod;
	 * getRasterfariCodebook ignores its arguments and returns the field, which is null after
	 * releaseResources.
	 */
	@Override
	public final Object invokeMethod(String name, Object[] arguments) {
		switch (name) {
			case "createResourceForPage":
			case "toString":
			case "shutdown":
				return ValueConverter.callMethod(this, name, arguments);
			case "getRasterfariCodebook":
				return this.codebook;
		}
		return super.invokeMethod(name, arguments);
	}

	/**
	 * Pushes the names of the ten properties held by this class, then lets the superclass add its
	 * own.
	 */
	@Override
	public final void writeState(PropertyWriter output) {
		output.push("m_codebook");
		output.push("m_codebook_loading_priority");
		output.push("m_non_backoffice_typepath");
		output.push("m_tile_size");
		output.push("m_glyph_pagedata_path");
		output.push("m_hires_foreground");
		output.push("m_lowres_foreground");
		output.push("m_hires_background");
		output.push("m_lowres_background");
		output.push("m_retinaGlyphs");
		super.writeState(output);
	}
}
