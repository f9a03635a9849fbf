/*
 * Models a template area for a video that carries both an id and a URL, built from an XML node and
 * driven by a name-based property system. fromXml checks the base required fields and both
 * attributes before it calls the private constructor. The property overrides map "_id",
 * "_video_url", "_video_width" and "_video_height" onto fields, and pass every other name to
 * TemplateArea. getProperty hands out BoundMethod wrappers for "getId", "getVideoUrl" and
 * "isValid", and invokeMethod later answers those names. writeState lists the four underscore
 * names before deferring to the base.
 */
package animation;

public class IdentifiedVideo extends TemplateArea 
{
	/**
	 * The video dimensions are not set by the constructor or fromXml; the XML width and height go
	 * to TemplateArea.init instead, so these stay 0 until a property setter writes them.
	 */
	private int videoWidth;
	private int videoHeight;

	public String id;
	public String videoUrl;

	/**
	 * Private, so instances only come from fromXml after its attribute checks.
	 */
	private IdentifiedVideo(String name, TemplateButton button, int width, int height, String id, String url)
	{
		super();
		TemplateArea.init(this, name, button, width, height);
		this.id = id;
		this.videoUrl = url;
		
	}

	public static IdentifiedVideo fromXml(XmlNode xml)
	{
		if (!hasRequiredFields(xml))
			return null;

		// Only presence is tested, so an empty id or video_url still builds an object; isValid is
		// what rejects empty strings. If either attribute is absent, control falls through to
		// return null.
		if (XmlUtil.hasAttribute(xml, "id"))
			if (XmlUtil.hasAttribute(xml, "video_url"))
				return new IdentifiedVideo(ValueConverter.asString(XmlUtil.getAttribute(xml, "name")), TemplateButton.create(xml), ValueConverter.asInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "width"))), ValueConverter.asInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "height"))), ValueConverter.asString(XmlUtil.getAttribute(xml, "id")), ValueConverter.asString(XmlUtil.getAttribute(xml, "video_url")));

		return null;
	}

	/**
	 * Null is routed to super before the switch, because a switch on a null String throws
	 * NullPointerException. The cast truncates toward zero while the original value is returned:
	 * 12.9 stores 12 but returns 12.9.
	 */
	@Override
	@SuppressWarnings("all")
	public final double setNumberProperty(String name, double value, boolean registerChange) {
		if (name == null)
			return super.setNumberProperty(name, value, registerChange);
		switch (name) {
			case "_video_height":
				videoHeight = (int) value;
				break;
			case "_video_width":
				videoWidth = (int) value;
				break;
			default:
				return super.setNumberProperty(name, value, registerChange);
		}
		return value;
	}

	/**
	 * True only when the base is valid and both id and videoUrl are non-null and non-empty.
	 */
	@Override
	@SuppressWarnings("all")
	public final boolean isValid() {
		boolean returnValue = false;
		if (super.isValid())
			if (id != null && id.length() > 0)
				if (videoUrl != null && videoUrl.length() > 0)
					returnValue = true;

		return returnValue;
	}

	/**
	 * For the names handled here the result is the value passed in; for any other name it is
	 * whatever the base setter returns.
	 */
	@Override
	@SuppressWarnings("all")
	public final Object setProperty(String name, Object value, boolean registerChange) {
		Object returnValue = value;
		if (name != null)
			switch (name) {
				case "_video_url":
					videoUrl = ValueConverter.asString(value);
					break;
				case "_id":
					id = ValueConverter.asString(value);
					break;
				case "_video_width":
					videoWidth = ValueConverter.asInt(value);
					break;
				case "_video_height":
					videoHeight = ValueConverter.asInt(value);
					break;
				default:
					returnValue = super.setProperty(name, value, registerChange);
			}
		else
			returnValue = super.setProperty(name, value, registerChange);

		return returnValue;
	}

	/**
	 * Underscore names return field values, with the dimensions boxed as Integer. Method names
	 * return a BoundMethod that is later resolved through invokeMethod. The flags only matter to
	 * the base lookup.
	 */
	@Override
	@SuppressWarnings("all")
	public final Object getProperty(String name, boolean forInvoke, boolean forBind, boolean quiet) {
		Object returnValue = null;
		if (name != null)
			switch (name) {
				case "getVideoUrl":
					returnValue = new BoundMethod(this, "getVideoUrl");
					break;
				case "_video_url":
					returnValue = videoUrl;
					break;
				case "_id":
					returnValue = id;
					break;
				case "getId":
					returnValue = new BoundMethod(this, "getId");
					break;
				case "_video_width":
					returnValue = videoWidth;
					break;
				case "_video_height":
					returnValue = videoHeight;
					break;
				case "isValid":
					returnValue = new BoundMethod(this, "isValid");
					break;
				default:
					returnValue = super.getProperty(name, forInvoke, forBind, quiet);
			}
		else
			returnValue = super.getProperty(name, forInvoke, forBind, quiet);

		return returnValue;
	}

	@Override
	@SuppressWarnings("all")
	public final double getNumberProperty(String name, boolean forInvoke, boolean forBind) {
		if (name == null)
			return super.getNumberProperty(name, forInvoke, forBind);
		double value;
		switch (name) {
			case "_video_height":
				value = (double) (videoHeight);
				break;
			case "_video_width":
				value = (double) (videoWidth);
				break;
			default:
				return super.getNumberProperty(name, forInvoke, forBind);
		}
		return value;
	}

	/**
	 * The switch has no default, so an unmatched or null name leaves superCall true and reaches
	 * the base class. isValid is dispatched by name with the given args rather than called
	 * directly.
	 */
	@Override
	@SuppressWarnings("all")
	public final Object invokeMethod(String name, Object[] args) {
		Object returnValue = null;
		boolean superCall = true;
		if (name != null)
			switch (name) {
				case "getVideoUrl":
					returnValue = videoUrl;
					superCall = false;
					break;
				case "getId":
					returnValue = id;
					superCall = false;
					break;
				case "isValid":
					returnValue = ValueConverter.invokeByName(this, name, args);
					superCall = false;
					break;
			}

		if (superCall)
			returnValue = super.invokeMethod(name, args);

		return returnValue;
	}

	/**
	 * Names the subclass state to persist, then adds the base class state.
	 */
	@Override
	public final void writeState(PropertyWriter list) {
		list.add("_video_height");
		list.add("_video_width");
		list.add("_video_url");
		list.add("_id");
		super.writeState(list);
	}
}
