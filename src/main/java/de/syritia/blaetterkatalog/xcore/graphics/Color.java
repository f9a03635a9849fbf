/*
 * Holds an RGBA color as four doubles. fromHex parses hex text into the 0..1 range, and toHex
 * formats the channels back into a '#'-prefixed eight-digit string. The BaseModel hooks expose the
 * channels under the names r, g, b and a. getProperty returns BoundMethod objects for the names
 * toHex, set, setFrom and rgb, and invokeMethod carries out those same names. Any other name, and
 * a null name, falls through to the superclass.
 */
package de.syritia.blaetterkatalog.xcore.graphics;

import animation.XmlUtil;
import animation.BoundMethod;
import animation.BaseModel;
import animation.ValueConverter;
import animation.StringUtil;
import animation.PropertyWriter;
import animation.Hex;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public class Color extends BaseModel {

	/**
	 * Channels are fractions, and fromHex always yields values from 0 to 1. The setters and set
	 * store any double without range checks.
	 */
	public double red;
	public double green;
	public double blue;
	public double alpha;

	public Color(double red, double green, double blue, double alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	// Parses "RRGGBB" or "RRGGBBAA", optionally prefixed with '#'; alpha defaults to 0xff.
	public static Color fromHex(String str) {
		int r, g, b, a;
		if (str == null) {
			return null;
		}
		if (BaseModel.startsWith(str, "#")) {
			str = StringUtil.substring(str, 1, null);
		}
		// The length check runs after the '#' is stripped, so "#fff" is logged and rejected. For
		// example, "#ff8000" gives red 1.0, green 128/255 (about 0.502), blue 0 and alpha 1.0.
		if (str.length() < 6) {
			Log.error("Color", "unparsable: " + str);
			return null;
		}
		r = ValueConverter.toInt(XmlUtil.parseInteger("0x" + StringUtil.substring(str, 0, Integer.valueOf(2))));
		g = ValueConverter.toInt(XmlUtil.parseInteger("0x" + StringUtil.substring(str, 2, Integer.valueOf(4))));
		b = ValueConverter.toInt(XmlUtil.parseInteger("0x" + StringUtil.substring(str, 4, Integer.valueOf(6))));
		// Alpha is read only when at least eight characters remain, so a seven-character body
		// ignores its last digit. Characters beyond the eighth are always ignored.
		a = str.length() >= 8 ? ValueConverter.toInt(XmlUtil.parseInteger("0x" + StringUtil.substring(str, 6, Integer.valueOf(8)))) : 0xff;
		return new Color(r / 255.0, g / 255.0, b / 255.0, a / 255.0);
	}

	@Override
	public final Object getProperty(String name, boolean trace, boolean js, boolean autocreate) {
		if (name != null) {
			switch (name) {
				case "r": return red;
				case "g": return green;
				case "b": return blue;
				case "a": return alpha;
				case "toHex": return new BoundMethod(this, "toHex");
				case "set": return new BoundMethod(this, "set");
				case "setFrom": return new BoundMethod(this, "setFrom");
				case "rgb": return new BoundMethod(this, "rgb");
			}
		}
		return super.getProperty(name, trace, js, autocreate);
	}

	@Override
	public final double getNumberProperty(String name, boolean trace, boolean js) {
		if (name != null) {
			switch (name) {
				case "r": return red;
				case "g": return green;
				case "b": return blue;
				case "a": return alpha;
			}
		}
		return super.getNumberProperty(name, trace, js);
	}

	@Override
	public final Object setProperty(String name, Object value, boolean js) {
		if (name != null) {
			switch (name) {
				case "r": red = ValueConverter.toDouble(value); return value;
				case "g": green = ValueConverter.toDouble(value); return value;
				case "b": blue = ValueConverter.toDouble(value); return value;
				case "a": alpha = ValueConverter.toDouble(value); return value;
			}
		}
		return super.setProperty(name, value, js);
	}

	@Override
	public final double setNumberProperty(String name, double value, boolean js) {
		if (name != null) {
			switch (name) {
				case "r": red = value; return value;
				case "g": green = value; return value;
				case "b": blue = value; return value;
				case "a": alpha = value; return value;
			}
		}
		return super.setNumberProperty(name, value, js);
	}

	public final void set(double r, double g, double b, double a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	public final String toHex() {
		Integer digits = 2;
		// Each channel is scaled by 255 and truncated toward zero, so 0.502 becomes 128, while
		// 0.999 becomes 254 rather than 255. Alpha is always appended, so parsing "#ff8000" and
		// formatting it again yields eight digits.
		return "#" + Hex.format((int) (red * 255.0), digits) +
					Hex.format((int) (green * 255.0), digits) +
					Hex.format((int) (blue * 255.0), digits) +
					Hex.format((int) (alpha * 255.0), digits);
	}

	public final void setFrom(Color c) {
		red = c.red;
		green = c.green;
		blue = c.blue;
		alpha = c.alpha;
	}

    @Override
	public final Object invokeMethod(String name, Object[] args) {
		if (name == null) {
			return super.invokeMethod(name, args);
		}
		switch (name) {
			// set needs at least four arguments, and setFrom casts its first argument to Color.
			// Both change this object in place and then return null.
			case "set": set(ValueConverter.toDouble(args[0]), ValueConverter.toDouble(args[1]), ValueConverter.toDouble(args[2]), ValueConverter.toDouble(args[3])); break;
			case "toHex": return toHex();
			case "setFrom": setFrom((Color)args[0]); break;
			// rgb returns a new, fully opaque copy and leaves this color's alpha unchanged.
			case "rgb": return new Color(red, green, blue, 1.0);
			default:
				return super.invokeMethod(name, args);
        }
		return null;
	}

	@Override
	public final void writeState(PropertyWriter w) {
		w.writeProperty("a");
		w.writeProperty("b");
		w.writeProperty("g");
		w.writeProperty("r");
		super.writeState(w);
	}

}
