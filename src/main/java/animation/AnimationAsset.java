/*
 * Builds an animation area from an XML node and exposes its URL and id by name through the
 * property and method dispatch of TemplateArea. Each dispatch method handles its own keys first
 * and passes every other key, null included, to the base class.
 */
package animation;

public class AnimationAsset extends TemplateArea
{

	public String steAnimation_url;

	private String steId;

	private AnimationAsset(String name, TemplateButton button, int tw, int th, String id, String url)
	{
		super();
		TemplateArea.init(this, name, button, tw, th);
		this.steId = id;
		this.steAnimation_url = url;
	}

	public static AnimationAsset parse(XmlNode node)
	{
		// The node needs the base fields and a url attribute. getAttribute throws when an
		// attribute is absent, so a node that fails this check gives null instead of an error.
		if (TemplateArea.hasRequiredFields(node) ? XmlUtil.hasAttribute(node, "url") : false)
		{
			String name = ValueConverter.toStringValue(XmlUtil.getAttribute(node, "name"));
			TemplateButton button = TemplateButton.create(node);
			int tw = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(node, "width")));
			int th = ValueConverter.toInt(XmlUtil.parseInteger(XmlUtil.getAttribute(node, "height")));
			// id is optional and defaults to "animation". Width and height pass through
			// parseInteger, which gives null for text that is not an integer.
			String id = ValueConverter.toStringValue(XmlUtil.hasAttribute(node, "id") ? XmlUtil.getAttribute(node, "id") : "animation");
			String url = ValueConverter.toStringValue(XmlUtil.getAttribute(node, "url"));
			return new AnimationAsset(name, button, tw, th, id, url);
		}
		return null;
	}

	@Override
	public final void writeState(PropertyWriter k)
	{
		// These names must match the keys that setProperty and getProperty handle; the base class
		// adds its own names after them.
		k.add("_animation_url");
		k.add("_id");
		super.writeState(k);
	}

	@Override
	public final boolean isValid()
	{
		// True only when the base check passes and both id and URL are non-null and non-empty.
		return super.isValid() ? (this.steId != null && this.steId.length() > 0) ? (this.steAnimation_url != null && this.steAnimation_url.length() > 0) : false : false;
	}

	@Override
	public final Object setProperty(String k, Object v, boolean sys)
	{
		String name = k;
		if (name != null)
		{
			switch (name)
			{
			case "_animation_url":
				this.steAnimation_url = ValueConverter.toStringValue(v);
				return v;
			case "_id":
				this.steId = ValueConverter.toStringValue(v);
				return v;
			}
		}
		return super.setProperty(k, v, sys);
	}

	@Override
	public final Object getProperty(String k, boolean strong, boolean dspace, boolean parent)
	{
		String name = k;
		if (name != null)
		{
			switch (name)
			{
			case "_animation_url":
				return this.steAnimation_url;
			case "_id":
				return this.steId;
			case "getAnimationUrl":
				return new BoundMethod(this, "getAnimationUrl");
			case "getId":
				return new BoundMethod(this, "getId");
			case "isValid":
				return new BoundMethod(this, "isValid");
			}
		}
		return super.getProperty(k, strong, dspace, parent);
	}

	@Override
	public final Object invokeMethod(String s, Object[] a)
	{
		String name = s;
		if (name != null)
		{
			switch (name)
			{
			case "getAnimationUrl":
				return this.steAnimation_url;
			case "getId":
				return this.steId;
			case "isValid":
				return ValueConverter.callField(this, s, a);
			}
		}
		return super.invokeMethod(s, a);
	}
}
