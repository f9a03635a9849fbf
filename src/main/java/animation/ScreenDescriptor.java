/*
 * Parses the seven-byte GIF logical screen descriptor from a reader: canvas size, global color
 * table flags, background color index and pixel aspect ratio. The results are exposed as
 * script-visible properties through name-based getters and setters that pass unknown names on to
 * BaseModel.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.ByteReader;

public final class ScreenDescriptor extends BaseModel
{
	public int 	width;
	public int 	height;
	
	public boolean	globalColorTable;
	/**
	 * Bits 4 to 6 of the packed byte, in the range 0..7.
	 */
	private int colorResolution;
	private boolean sorted;
	/**
	 * Number of table entries, from 2 << 0 = 2 up to 2 << 7 = 256.
	 */
	public int 	globalColorTableSize;
	public int 	backgroundColorIndex; // index to loaded colorTable
	/**
	 * 1 when the stored byte is 0, otherwise (15 + byte) / 64.
	 */
	private double 	pixelAspectRatio;

	/**
	 * Reads fields in stream order, and width and height are little-endian 16-bit values: bytes
	 * 0x40 and 0x01 give 64 | 256 = 320.
	 */
	public final void read(final ByteReader reader) {

		this.width=reader.readByte();
		this.width|=reader.readByte() << 8;

		this.height=reader.readByte();
		this.height|=reader.readByte() << 8;

		// Example packed byte 0xF7: global table present, color resolution 7, not sorted, table
		// size 2 << 7 = 256.
		final int d=reader.readByte();

		this.globalColorTable=(d & 0x80) == 0x80;
		this.colorResolution=(d & 0x70) >>> 4;
		this.sorted=(d & 0x08) == 0x08;
		this.globalColorTableSize=2 << (d & 7);
		this.backgroundColorIndex=reader.readByte();
		this.pixelAspectRatio=reader.readByte();

		// The division happens in double because the field is a double, so byte 49 gives 64 / 64 =
		// 1.0 and byte 1 gives 0.25.
		if ( 0 != this.pixelAspectRatio ) {
			this.pixelAspectRatio=((15 + this.pixelAspectRatio) / 64);
		} else {
			this.pixelAspectRatio=1;
		}
	}
	
	/**
	 * Values are truncated to int, except the aspect ratio, which keeps its fraction.
	 */
	@Override
	public final double setNumberProperty(String name, double value, boolean fromJS)
	{
		if ( name != null )
		{
			switch(name)
			{
				case "width":
					this.width=(int)(value);
					return value;
					
				case "height":
					this.height=(int)(value);
					return value;
					
				case "colorResolution":
					this.colorResolution=(int)(value);
					return value;
					
				case "globalColorTableSize":
					this.globalColorTableSize=(int)(value);
					return value;
					
				case "backgroundColorIndex":
					this.backgroundColorIndex=(int)(value);
					return value;
					
				case "pixelAspectRatio":
					this.pixelAspectRatio=value;
					return value;

			}
		}

		return super.setNumberProperty(name, value, fromJS);

	}


	/**
	 * The boolean values are cast to Boolean before conversion, so a non-Boolean value for sorted
	 * or globalColorTable throws ClassCastException.
	 */
	@Override
	public final Object setProperty(String name, Object value, boolean fromJS)
	{
		if ( name != null )
		{
			switch(name)
			{
				case "width":
					this.width=ValueConverter.toInt(value);
					return value;
					
				case "height":
					this.height=ValueConverter.toInt(value);
					return value;
					
				case "sorted":
					this.sorted=ValueConverter.toBoolean((Boolean)value);
					return value;
					
				case "colorResolution":
					this.colorResolution=ValueConverter.toInt(value);
					return value;
					
				case "globalColorTable":
					this.globalColorTable=ValueConverter.toBoolean((Boolean)value);
					return value;
					
				case "globalColorTableSize":
					this.globalColorTableSize=ValueConverter.toInt(value);
					return value;
					
				case "backgroundColorIndex":
					this.backgroundColorIndex=ValueConverter.toInt(value);
					return value;
					
				case "pixelAspectRatio":
					this.pixelAspectRatio=ValueConverter.toDouble(value);
					return value;

			}
		}

		return super.setProperty(name, value, fromJS);
	}


	/**
	 * "read" returns a bound method that invokeMethod runs; the other names return current field
	 * values.
	 */
	@Override
	@SuppressWarnings("fallthrough")
	public final Object getProperty(String name, boolean fromJS, boolean throwOnError, boolean extra)
	{
		if ( name != null )
		{
			switch(name)
			{
				case "read":
					return new BoundMethod<ScreenDescriptor>(this, "read");
					
				case "width":
					return this.width;
					
				case "height":
					return this.height;
					
				case "colorResolution":
					return this.colorResolution;
					
				case "sorted":
					return this.sorted;
					
				case "globalColorTable":
					return this.globalColorTable;
					
				case "globalColorTableSize":
					return this.globalColorTableSize;
					
				case "backgroundColorIndex":
					return this.backgroundColorIndex;
					
					
				case "pixelAspectRatio":
					return this.pixelAspectRatio;

			}
		}

		return super.getProperty(name, fromJS, throwOnError, extra);
	}


	/**
	 * The boolean fields are not listed here and fall through to BaseModel.
	 */
	@Override
	public final double getNumberProperty(String name, boolean fromJS, boolean throwOnError)
	{
		if ( name != null )
		{
			switch(name)
			{
				case "width":
					return this.width;
					
				case "height":
					return this.height;
					
				case "colorResolution":
					return this.colorResolution;
					
				case "globalColorTableSize":
					return this.globalColorTableSize;
					
				case "backgroundColorIndex":
					return this.backgroundColorIndex;
					
				case "pixelAspectRatio":
					return this.pixelAspectRatio;

			}
		}

		return super.getNumberProperty(name, fromJS, throwOnError);
	}


	/**
	 * "read" takes its reader from the first argument.
	 */
	@Override
	public final Object invokeMethod(String name, Object[] params)
	{

		if ( name != null )
		{
			switch (name)
			{
				case "read":
					this.read((ByteReader)params[0]);
					return null;

			}
		}

		return super.invokeMethod(name, params);
	}


	/**
	 * getProperty and setProperty both handle every name listed here.
	 */
	@Override
	public final void writeState(PropertyWriter out)
	{
		out.add("pixelAspectRatio");
		out.add("backgroundColorIndex");
		out.add("globalColorTableSize");
		out.add("sorted");
		out.add("colorResolution");
		out.add("globalColorTable");
		out.add("height");
		out.add("width");

		super.writeState(out);
	}

}
