/*
 * Wraps one template area as a fading button overlay. Construction copies the area's size into a
 * destination size and derives a resource key from its image URL; the image is attached later
 * through setImage or the "_image" property. Each getAlpha call (advanceFade) moves the fade-in
 * value one configured step toward 1.0, and visibility is read from the area's visible2 flag. The
 * same state is exposed by name through getProperty, setProperty, invokeMethod and writeState,
 * with null or unknown names passed to BaseModel. release drops all four references, so isShown
 * must not run after it.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;

public class ButtonItem extends BaseModel {
	public double fadeIn;
	public Vector2D destinationSize;
	public TemplateArea templateArea;
	public PageImage image;
	public ResourceKey resourceKey;

	/**
	 * Leaves every field at its Java default (null references, fadeIn 0.0) until it is set through
	 * init or setProperty.
	 */
	public ButtonItem() {}

	/**
	 * Shared setup used by the TemplateArea constructor. The image starts null and fadeIn starts
	 * at 0, so the first advanceFade call returns exactly one configured step.
	 */
	protected static void init(ButtonItem self, TemplateArea ta)
	{
		self.templateArea = ta;
		self.resourceKey = ImageResourceUrlKey.fromUrl(ta.getImageResourceUrl());
		self.image = null;
		self.fadeIn = 0.0;
		self.destinationSize = new Vector2D(ta.width, ta.height);
	}
	/**
	 * Also reachable as invokeMethod("shutdown"). Afterwards templateArea is null, so isShown
	 * would throw a NullPointerException.
	 */
	public final void release()
	{
		if (image != null)
		{
			image  = null;
		}
		this.destinationSize = null;
		this.resourceKey = null;
		this.templateArea  = null;
	}
	public ButtonItem(TemplateArea ta)
	{
		init(this, ta);
	}
	public final boolean isShown()
	{
		return templateArea.visible2;
	}
	/**
	 * Advances on every call, so reading the alpha is not free of side effects. With a configured
	 * speed of 0.3 the returns are 0.3, 0.6, about 0.9, then 1.0 because 1.2 is clamped; once at
	 * 1.0 the value stays there.
	 */
	public final double advanceFade()
	{
		if (fadeIn < 1.0)
		{
			fadeIn += Application.getConfig().getOverlayFadeSpeed();
			if (fadeIn > 1.0)
				fadeIn = 1.0;
		}
		return fadeIn;
	}
	@Override
	public final Object getProperty(String name, boolean caseSensitive, boolean global, boolean hasValue) {
		Object _result = null;
		if (name == null) {
			_result = super.getProperty(name, caseSensitive, global, hasValue);
		}
		else switch (name) { 
		case "_image":
			_result = this.image;
		break;
		case "getImageResourceUrlKey":
			_result = new BoundMethod(this, "getImageResourceUrlKey");
		break;
		case "shutdown":
			_result = new BoundMethod(this, "shutdown");
		break;
		case "isVisible":
			_result = new BoundMethod(this, "isVisible");
		break;
		case "_dstSize":
			_result = this.destinationSize;
		break;
		case "_resourceKey":
			_result = this.resourceKey;
		break;
		case "getTemplateArea":
			_result = new BoundMethod(this, "getTemplateArea");
		break;
		case "_templateArea":
			_result = this.templateArea;
		break;
		case "setImage":
			_result = new BoundMethod(this, "setImage");
		break;
		case "_fadeIn":
			_result = this.fadeIn;
		break;
		case "getAlpha":
			_result = new BoundMethod(this, "getAlpha");
		break;
		case "getImage":
			_result = new BoundMethod(this, "getImage");
		break;
		case "getDestinationSize":
			_result = new BoundMethod(this, "getDestinationSize");
		break;
		default:
			_result = super.getProperty(name, caseSensitive, global, hasValue);
		}
		return _result;
	}
	/**
	 * Only "_fadeIn" has a numeric form here; every other name, including null, is resolved by
	 * BaseModel.
	 */
	@Override
	public final double getNumberProperty(String s, boolean caseSensitive, boolean hasValue) {
		double _result = 0;
		if (s == null) {
			_result = super.getNumberProperty(s, caseSensitive, hasValue);
		}
		else switch (s) { 
		case "_fadeIn":
			_result = (double)this.fadeIn;
		break;
		default:
			_result = super.getNumberProperty(s, caseSensitive, hasValue);
		}
		return _result;
	}
	@Override
	public final Object setProperty(String name, Object value, boolean hasValue) {
		Object _result = null;
		if (name == null) {
			_result = super.setProperty(name, value, hasValue);
		}
		else switch (name) { 
		case "_image":
			this.image = (PageImage)value;
			_result = value;
		break;
		case "_dstSize":
			this.destinationSize = (Vector2D)value;
			_result = value;
		break;
		case "_resourceKey":
			this.resourceKey = (ResourceKey)value;
			_result = value;
		break;
		case "_templateArea":
			this.templateArea = (TemplateArea)value;
			_result = value;
		break;
		case "_fadeIn":
			this.fadeIn = ValueConverter.toDouble(value);
			_result = value;
		break;
		default:
			_result = super.setProperty(name, value, hasValue);
		}
		return _result;
	}
	@Override
	public final double setNumberProperty(String s, double value, boolean hasValue) {
		double _result = 0;
		if (s == null) {
			_result = super.setNumberProperty(s, value, hasValue);
		}
		else switch (s) { 
		case "_fadeIn":
			this.fadeIn = (double)value;
			_result = value;
		break;
		default:
			_result = super.setNumberProperty(s, value, hasValue);
		}
		return _result;
	}
	/**
	 * Runs the names that getProperty hands out as BoundMethods. "setImage" reads args[0], so it
	 * needs a non-empty array, and "shutdown" and "setImage" return null.
	 */
	@Override
	public final Object invokeMethod(String name, Object[] args) {
		Object _result = null;
		boolean _super = false;
		if (name == null) {
			_super = true;
		}
		else switch (name) { 
		case "getImageResourceUrlKey":
			_result = this.resourceKey;
		break;
		case "shutdown":
			this.release();
		break;
		case "isVisible":
			_result = this.isShown();
		break;
		case "getTemplateArea":
			_result = this.templateArea;
		break;
		case "setImage":
			this.image = (PageImage)args[0];
		break;
		case "getAlpha":
			_result = this.advanceFade();
		break;
		case "getImage":
			_result = this.image;
		break;
		case "getDestinationSize":
			_result = this.destinationSize;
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
	 * Declares the same five underscore names that getProperty and setProperty accept, so a field
	 * added to one list should be added to the others.
	 */
	@Override
	public final void writeState(PropertyWriter props) {
		props.declare("_dstSize");
		props.declare("_fadeIn");
		props.declare("_resourceKey");
		props.declare("_templateArea");
		props.declare("_image");
		super.writeState(props);
	}
}
