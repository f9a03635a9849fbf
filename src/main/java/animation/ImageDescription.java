/*
 * Describes how to build a page image from a name, an expected size, a loading priority, a detail
 * level and an optional overlay description that can form a chain. createResource builds a
 * SinglePageImage from these values and passes it to attachOverlay, which asks the overlay
 * description to build its own resource and hangs it on the base image. releaseResources walks the
 * same chain to free GL resources. Every field and operation is also reachable by string name
 * through getProperty, setProperty, invokeMethod and writeState, with null or unknown names handed
 * to BaseModel. Subclasses override createResource, releaseResources and resourceUri to change
 * what gets built.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

/**
 * holds the creation-parameters for an image, not the image-data itself
 *
 */
public class ImageDescription extends BaseModel implements CacheLevelKey {
	public
	String name;
	public
	int expectedWidth, expectedHeight;
	public
	int loadingPriority;
	public
	int detailLevel;
	
	/**
	 * Set only through setProperty("m_overlay_desc") or invokeMethod("setOverlay"); null means no
	 * overlay is attached.
	 */
	private
	ImageDescription overlayDesc;
	
	/**
	 * The parameter order is detail level, name, width, height, priority; ButtonsPageDescription
	 * passes zeros for the last three.
	 */
	protected static void init(ImageDescription self, int detailLevel, String resName, int l_expected_size_x, int l_expected_size_y, int loadingPriority)
	{
		self.loadingPriority = loadingPriority;
		self.name = resName;
		self.expectedWidth = l_expected_size_x;
		self.expectedHeight = l_expected_size_y;
		self.detailLevel = detailLevel;
	}
	@Override
	public final int getLevelId()
	{
		return this.detailLevel;
	}
	/**
	 * Returns an int flag, not a boolean: 1 only when both sides are strictly under 200. For
	 * example, 199 x 150 gives 1, while 200 x 100 and 150 x 300 give 0.
	 */
	public final int isSmall()
	{
		if (expectedWidth < 200 && expectedHeight < 200)
			return 1;
		return 0;
	}
	/**
	 * override for free/gl ressources
	 * @param gl
	 */
	public void releaseResources(GL gl)
	{
		// The recursion means a chain A to B to C finishes releasing at C first, then B, then A,
		// and each drops its reference only after its overlay returns.
		if (overlayDesc != null)
		{
			overlayDesc.releaseResources(gl);
		}
		overlayDesc  = null;

	}
	/**
	 * For name "p", level 2 and size 800 x 600 this yields "ImageDescription: p (2)
	 * expected_size: 800 x 600".
	 */
	@Override
	public String toString() {
		return "ImageDescription: " + name + " (" + detailLevel + ")"+ "  expected_size: " + expectedWidth + " x " + expectedHeight;
	}
	
	/**
	 * Builds a fresh image on every call. Size, small flag and priority are read at call time, so
	 * updateExpectedSize affects only images built afterwards.
	 */
	public PageImage createResource(PageModel pm)
	{
		EmptyDescription em = new EmptyDescription();
		PageImage base = new SinglePageImage(ValueConverter.asString(name),
						pm.pageIndex,
						expectedWidth,
						expectedHeight,
						ValueConverter.asString("xx"),
						ValueConverter.asString("yy"),
						em,
						isSmall(),
						loadingPriority);
		return attachOverlay(pm, base);
	}
	/**
	 * Returns the same base object it was given. When an overlay description exists, its
	 * createResource runs virtually, so a ButtonsPageDescription overlay yields its own image
	 * type, and any earlier base.overlay is replaced.
	 */
	public final PageImage attachOverlay(PageModel pm, PageImage base)
	{
		if (overlayDesc != null)
		{
			Log.debug("ImageDescription", "create and setOverlay for "  + toString());
			base.overlay = overlayDesc.createResource(pm);
		}
		return base;
	}
	@Override
	public Object getProperty(String propName, boolean searchFunctions,
			boolean log_missing, boolean isset) {
		Object value = null;
		if (propName == null) {
			value = super.getProperty(propName, searchFunctions, log_missing, isset);
		}
		else switch (propName) {
		case "m_overlay_desc":
			value = overlayDesc;
			break;
		case "m_expected_size_x":
			value = expectedWidth;
			break;
		case "m_expected_size_y":
			value = expectedHeight;
			break;
		case "m_loading_priority":
			value = loadingPriority;
			break;
		case "m_detail_level":
			value = detailLevel;
			break;
		case "m_name":
			value = name;
			break;
		case "getPreferredImageDestinationFormat":
			value = new BoundMethod(this, "getPreferredImageDestinationFormat");
			break;
		case "getName":
			value = new BoundMethod(this, "getName");
			break;
		case "toString":
			value = new BoundMethod(this, "toString");
			break;
		case "getLevel":
			value = new BoundMethod(this, "getLevel");
			break;
		case "expectedSizeX":
			value = new BoundMethod(this, "expectedSizeX");
			break;
		case "expectedSizeY":
			value = new BoundMethod(this, "expectedSizeY");
			break;
		case "setLevel":
			value = new BoundMethod(this, "setLevel");
			break;
		case "shutdown":
			value = new BoundMethod(this, "shutdown");
			break;
		case "updateExpectedSize":
			value = new BoundMethod(this, "updateExpectedSize");
			break;
		case "setOverlay":
			value = new BoundMethod(this, "setOverlay");
			break;
		case "getResourceUri":
			value = new BoundMethod(this, "getResourceUri");
			break;
		case "createResourceForPage":
			value = new BoundMethod(this, "createResourceForPage");
			break;
		case "createAddOverlay":
			value = new BoundMethod(this, "createAddOverlay");
			break;
		default:
			value = super.getProperty(propName, searchFunctions, log_missing, isset);
		}
		return value;
	}
	/**
	 * Only the four int fields have numeric forms; the name and the overlay fall through to
	 * BaseModel.
	 */
	@Override
	public double getNumberProperty(String s, boolean caseSensitive, boolean hasValue) {
		double _result = 0;
		if (s == null) {
			_result = super.getNumberProperty(s, caseSensitive, hasValue);
		}
		else switch (s) { 
		case "m_expected_size_x":
			_result = (double)this.expectedWidth;
		break;
		case "m_expected_size_y":
			_result = (double)this.expectedHeight;
		break;
		case "m_loading_priority":
			_result = (double)this.loadingPriority;
		break;
		case "m_detail_level":
			_result = (double)this.detailLevel;
		break;
		default:
			_result = super.getNumberProperty(s, caseSensitive, hasValue);
		}
		return _result;
	}
	/**
	 * Ints go through ValueConverter.toInt, while the overlay goes through a direct cast that
	 * throws ClassCastException on any other type.
	 */
	@Override
	public Object setProperty(String propName, Object value, boolean isset) {
		Object result=null;
		if (propName == null) {
			result = super.setProperty(propName, value, isset);
		}
		else switch (propName) {
		case "m_expected_size_x":
			this.expectedWidth = ValueConverter.toInt(value);
			result = value;
			break;
		case "m_expected_size_y":
			this.expectedHeight = ValueConverter.toInt(value);
			result = value;
			break;
		case "m_loading_priority":
			this.loadingPriority = ValueConverter.toInt(value);
			result = value;
			break;
		case "m_overlay_desc":
			this.overlayDesc = (ImageDescription)value;
			result = value;
			break;
		case "m_detail_level":
			this.detailLevel = ValueConverter.toInt(value);
			result = value;
			break;
		case "m_name":
			this.name = ValueConverter.asString(value);
			result = value;
			break;
		default:
			result = super.setProperty(propName, value, isset);
			break;
		}
		return result;
	}
	/**
	 * Casting to int truncates toward zero, so 12.9 stores 12 and -1.5 stores -1.
	 */
	@Override
	public double setNumberProperty(String s, double value, boolean hasValue) {
		double _result = 0;
		if (s == null) {
			_result = super.setNumberProperty(s, value, hasValue);
		}
		else switch (s) { 
		case "m_expected_size_x":
			this.expectedWidth = (int)value;
			_result = value;
		break;
		case "m_expected_size_y":
			this.expectedHeight = (int)value;
			_result = value;
		break;
		case "m_loading_priority":
			this.loadingPriority = (int)value;
			_result = value;
		break;
		case "m_detail_level":
			this.detailLevel = (int)value;
			_result = value;
		break;
		default:
			_result = super.setNumberProperty(s, value, hasValue);
		}
		return _result;
	}
	/**
	 * "setLevel" and "setOverlay" read args[0], "updateExpectedSize" reads args[0] and args[1],
	 * and "shutdown" casts args[0] to GL, so callers must pass arrays that long. The setter-style
	 * names return null.
	 */
	@Override
	public Object invokeMethod(String name, Object[] args) {
		Object _result = null;
		boolean _super = false;
		if (name == null) {
			_super = true;
		}
		else switch (name) { 
		case "getPreferredImageDestinationFormat":
			_result = this.isSmall();
		break;
		case "getName":
			_result = this.name;
		break;
		case "toString":
			_result = this.toString();
		break;
		case "getLevel":
			_result = this.detailLevel;
		break;
		case "expectedSizeX":
			_result = this.expectedWidth;
		break;
		case "expectedSizeY":
			_result = this.expectedHeight;
		break;
		case "setLevel":
			this.detailLevel = ValueConverter.toInt(args[0]);
		break;
		case "shutdown":
			this.releaseResources((GL)args[0]);
		break;
		case "updateExpectedSize":
			this.expectedWidth = ValueConverter.toInt(args[0]);
			this.expectedHeight = ValueConverter.toInt(args[1]);
		break;
		case "setOverlay":
			this.overlayDesc = (ImageDescription)args[0];
		break;
		case "getResourceUri":
			_result = this.resourceUri(ValueConverter.asString(args[0]));
		break;
		case "createResourceForPage":
			_result = this.createResource((PageModel)args[0]);
		break;
		case "createAddOverlay":
			_result = this.attachOverlay((PageModel)args[0], (PageImage)args[1]);
		break;
		default:
			_super = true;
		break;
		}
		if (_super)
			_result = super.invokeMethod(name, args);
		return _result;
	}
	/**
	 * Declares the six field names before BaseModel's own; keep this list in step with getProperty
	 * and setProperty.
	 */
	@Override
	public void writeState(PropertyWriter props)
	{
		props.declare("m_overlay_desc");
		props.declare("m_detail_level");
		props.declare("m_expected_size_y");
		props.declare("m_expected_size_x");
		props.declare("m_loading_priority");
		props.declare("m_name");
		super.writeState(props);
	}

/**
 * Returns null for every key in this class, and ButtonsPageDescription also returns null.
 */
public String resourceUri(String key)
{
	return null;
}
}
