package de.syritia.blaetterkatalog.xcore.binding;

import de.syritia.blaetterkatalog.android.codebase.app.exception.ColorParseException;
import de.syritia.blaetterkatalog.android.codebase.app.util.ColorUtils;

/**
 * Class to represent a TOC Element
 */
public class TocElement
{
	private String label;
	private String pageId;
	private String tintBackground;
	private String tintText;
	private String tintClick;
	private String tintActive;
	private String tintExpandIcon;

	private TocElementVector children;

	private TocElement()
	{
		
	}
	
	public static TocElement create()
	{
		return new TocElement();
	}
	
	public int getActiveColor() throws ColorParseException
	{
		return ColorUtils.parseColor( tintActive );
	}

	/**
	 * @return int The TOC background color
	 * @throws ColorParseException if the color string cannot be parsed
	 */
	public int getBackgroundColor() throws ColorParseException
	{
		return ColorUtils.parseColor( tintBackground );
	}

	/**
	 * Get Children TOC-Elements
	 */
	public TocElementVector getChildren()
	{
		if ( children == null )
		{
			children = TocElementVector.create( 0 );
		}
		
		return children;
	}
	
	public int getClickColor() throws ColorParseException
	{
		return ColorUtils.parseColor( tintClick );
	}

	public int getExpandIconColor() throws ColorParseException
	{
		return ColorUtils.parseColor( tintExpandIcon );
	}

	/**
	 * Return TocElement Label, i.e. "Editorial"
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * Return Pageid of corresponding PageSection
	 */
	public String getPageId()
	{
		return pageId;
	}

	/**
	 * Get Color of TOC - Text.
	 * 
	 * @return int The TOC text color
	 * @throws ColorParseException if the color string cannot be parsed
	 */
	public int getTextColor() throws ColorParseException
	{
		return ColorUtils.parseColor( tintText );
	}

	/**
	 * Returns a HTML styled color string which represents the color of a highlighted TOC Element.
	 * 
	 * @return String A HTML styled colorstring. i.e. "#121212"
	 */
	public String getTintActive()
	{
		return tintActive;
	}
	
	/**
	 * Returns a HTML styled color string which represents the background color of a TocElement.
	 * 
	 * @return String A HTML styled colorstring. i.e. "#121212"
	 */
	public String getTintBackground()
	{
		return tintBackground;
	}
	
	/**
	 * Returns a HTML styled color string which represents the color of an active TOC Element.
	 * 
	 * @return String A HTML styled colorstring. i.e. "#121212"
	 */
	public String getTintClick()
	{
		return tintClick;
	}
	
	/**
	 * Returns a HTML styled color string which represents the color of a TocElement expand/collapse Icon.
	 * 
	 * @return String A HTML styled colorstring. i.e. "#121212"
	 */
	public String getTintExpandIcon()
	{
		return tintExpandIcon;
	}
	
	/**
	 * Returns a HTML styled color string which represents the color of a TocElement.
	 * 
	 * @return String A HTML styled colorstring. i.e. "#121212"
	 */
	public String getTintText()
	{
		return tintText;
	}
	
	/**
	 * FOR INTERNAL USE ONLY
	 * 
	 * @hidden
	 */
	public void setChildren(TocElementVector vector)
	{
		children = vector;
	}
	
	/**
	 * Sets TocElement Label
	 * 
	 * @param label Label of element
	 */
	public void setLabel( String label )
	{
		this.label = label;
	}
	
	/**
	 * Sets TocElement related pageId
	 * 
	 * @param pageId PageId
	 */
	public void setPageId( String pageId )
	{
		this.pageId = pageId;
	}
	
	/**
	 * Sets a HTML styled string which represents the color of a highlighted TOC Element. (i.e. on open pages)
	 * 
	 * @param tintActive
	 */
	public void setTintActive( String tintActive )
	{
		this.tintActive = tintActive;
	}
	
	/**
	 * Sets a HTML styled string which represents the background color of a TocElement.
	 * 
	 * @param tintBackground
	 */
	public void setTintBackground( String tintBackground )
	{
		this.tintBackground = tintBackground;
	}
	
	/**
	 * Sets a HTML styled string which represents the color of an active TOC Element.
	 * 
	 * @param tintClick
	 */
	public void setTintClick( String tintClick )
	{
		this.tintClick = tintClick;
	}
	
	/**
	 * Sets a HTML styled string which represents the color of a TocElements expand/collapse icon.
	 * 
	 * @param tintExpandIcon
	 */
	public void setTintExpandIcon( String tintExpandIcon )
	{
		this.tintExpandIcon = tintExpandIcon;
	}
	
	/**
	 * Sets a HTML styled string which represents the color of a TocElement.
	 * 
	 * @param tintText
	 */
	public void setTintText( String tintText )
	{
		this.tintText = tintText;
	}
	
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder( "{" );
		
		b.append( "\"label\": " );
		b.append( "\"" + label + "\"," );
		
		b.append( "\"pageId\": " );
		b.append( "\"" + pageId + "\"," );
		
		b.append( "\"tintBackground\": " );
		b.append( "\"" + tintBackground + "\"," );
		
		b.append( "\"tintText\": " );
		b.append( "\"" + tintText + "\"," );
		
		b.append( "\"tintClick\": " );
		b.append( "\"" + tintClick + "\"," );
		
		b.append( "\"tintActive\": " );
		b.append( "\"" + tintActive + "\"," );

		b.append( "\"tintExpandIcon\": " );
		b.append( "\"" + tintExpandIcon + "\"" );

		if ( children != null && children.getCapacity() > 0 )
		{
			b.append( ", \"children\": [" );
			
			for ( int i = 0; i < children.getCapacity(); i++ )
			{
				if ( children.get( i ) != null )
				{
					b.append( children.get( i ).toString() );
					b.append( "," );
				}
			}
			
			// Remove trailing comma:
			b = b.deleteCharAt( b.length() - 1 );
			
			b.append( "]" );
		}
		
		b.append( "}" );
		
		return b.toString();
	}
	
	private TocElement( String label, String pageId, TocElementVector children, String tintBackground, String tintText, String tintClick, String tintActive, String tintExpandIcon )
	{
		this.setLabel( label );
		this.setPageId( pageId );
		this.setChildren( children );
		this.setTintBackground( tintBackground );
		this.setTintText( tintText );
		this.setTintClick( tintClick );
		this.setTintActive( tintActive );
		this.setTintExpandIcon( tintExpandIcon );
	}

	public static TocElement create( String label, String pageId, TocElementVector children, String tintBackground, String tintText, String tintClick, String tintActive, String tintExpandIcon )
	{
		return new TocElement( label, pageId, children, tintBackground, tintText, tintClick, tintActive, tintExpandIcon );
	}
	
	public void shutdown()
	{
		// Override to dispose internal resources.
	}
}
