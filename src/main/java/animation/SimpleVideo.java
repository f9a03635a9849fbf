/*
 * Models a template area that plays a video from a single URL, with the same structure as the
 * id-carrying variant minus the id and the dimension fields. fromXml builds an instance only when
 * the base required fields and a video_url attribute are present. The property methods map
 * "_video_url" to the field, expose "getVideoUrl" and "isValid" as BoundMethod names, and defer
 * everything else to TemplateArea.
 */
package animation;

public class SimpleVideo extends TemplateArea 
{

	public String videoUrl;

	private SimpleVideo(String name, TemplateButton button, int width, int height, String url)
	{
		super();
		TemplateArea.init(this, name, button, width, height);
		videoUrl = url;
	}

	/**
	 * Returns null when the base required fields are missing or video_url is absent. An empty
	 * video_url still passes here and is rejected later by isValid.
	 */
	public static SimpleVideo fromXml(XmlNode xml)
	{
		if (!hasRequiredFields(xml))
			return null;

		if (XmlUtil.hasAttribute(xml, "video_url"))
			return new SimpleVideo(ValueConverter.asString(XmlUtil.getAttribute(xml, "name")), TemplateButton.create(xml), ValueConverter.asInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "width"))), ValueConverter.asInt(XmlUtil.parseInteger(XmlUtil.getAttribute(xml, "height"))), ValueConverter.asString(XmlUtil.getAttribute(xml, "video_url")));

		return null;
	}

	/**
	 * Returns the passed value for "_video_url"; otherwise returns what the base setter returns,
	 * including for a null name.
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
				default:
					returnValue = super.setProperty(name, value, registerChange);
			}
		else
			returnValue = super.setProperty(name, value, registerChange);

		return returnValue;
	}

	/**
	 * Requires the base to be valid and videoUrl to be non-null and non-empty.
	 */
	@Override
	@SuppressWarnings("all")
	public final boolean isValid() {
		boolean returnValue = false;
		if (super.isValid())
			if (videoUrl != null && videoUrl.length() > 0)
				returnValue = true;

		return returnValue;
	}

	/**
	 * "getVideoUrl" and "isValid" yield BoundMethod wrappers that are resolved later through
	 * invokeMethod.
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

	/**
	 * Without a default branch, unmatched names keep superCall true and go to the base class.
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
	 * Adds the URL property and then the base class properties.
	 */
	@Override
	public final void writeState(PropertyWriter list) {
		list.add("_video_url");
		super.writeState(list);
	}
}
