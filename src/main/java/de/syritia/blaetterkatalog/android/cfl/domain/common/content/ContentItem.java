/*
 * Holds a piece of content and its ContentType, and can only be built through create. Width and
 * height start at -1 and keep that value until a setter assigns one, so -1 marks a dimension that
 * was never set.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.common.content;

public class ContentItem
{
	private final String       content;
	private final ContentType  type;
	private       float        width  = -1f;
	private       float        height = -1f;

	private ContentItem(String content, ContentType type)
	{
		this.content = content;
		this.type = type;
	}

	public static ContentItem create(String content, ContentType type)
	{
		return new ContentItem(content, type);
	}

	public String getContent()
	{
		return this.content;
	}

	public ContentType getType()
	{
		return this.type;
	}

	public float getHeight()
	{
		return this.height;
	}

	public float getWidth()
	{
		return this.width;
	}

	public void setHeight(float height)
	{
		this.height = height;
	}

	public void setWidth(float width)
	{
		this.width = width;
	}

	/**
	 * Kinds of content an item can hold: text, web content, an image, or a tracking pixel.
	 */
	public enum ContentType
	{
		TEXT,
		WEB,
		IMAGE,
		TRACKING_PIXEL
	}
}
