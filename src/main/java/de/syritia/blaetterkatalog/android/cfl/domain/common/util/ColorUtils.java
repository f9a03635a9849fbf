package de.syritia.blaetterkatalog.android.cfl.domain.common.util;

import timber.log.Timber;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import de.syritia.blaetterkatalog.android.cfl.domain.model.exception.ValidationException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorUtils
{
	private static final Pattern rgbPattern = Pattern.compile("^\\s?(\\d{1,3})\\s?,\\s?" +
			"(\\d{1,3})\\s?,\\s?" +
			"(\\d{1,3})\\s?" +
			"(?:,\\s?(\\d{1,3})\\s?)?$");

	public static int dpToPx(float dp, Context context)
	{
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int parseColor(String colorString) throws ValidationException
	{
		if (colorString == null || colorString.isEmpty())
		{
			//Catch null-size-strings.
			throw new ValidationException("colorString", colorString);
		}

		if (!colorString.trim().startsWith("#") || colorString.trim().length() != 7 && colorString.trim().length() != 9)
		{
			//Not a hex-color-string, try parsing as rgb-string.
			Matcher matcher = rgbPattern.matcher(colorString);
			if (matcher.matches())
			{
				int red, green, blue, alpha;
				red = green = blue = alpha = 0;
				String group2 = matcher.group(1);
				if (group2 != null)
				{
					int value;
					value = Integer.parseInt(group2);
					red = clampColorComponent(value);
				}
				group2 = matcher.group(2);
				if (group2 != null)
				{
					int value;
					value = Integer.parseInt(group2);
					green = clampColorComponent(value);
				}
				group2 = matcher.group(3);
				if (group2 != null)
				{
					int value;
					value = Integer.parseInt(group2);
					blue = clampColorComponent(value);
				}
				group2 = matcher.group(4);
				if (group2 != null)
				{
					float value = Float.parseFloat(group2);
					alpha = toAlpha(value);
				}
				else
				{
					//No alpha specified, assume nearly 100%
					alpha = 254;
				}

				return Color.argb(alpha, red, green, blue);
			}
			else
			{
				Timber.e("Error parsing color-string: '" + colorString + "' as rgb-string.");
				throw new ValidationException("colorString", colorString);
			}
		}
		else
		{
			//Assuming android-hex-color-string.
			try
			{
				return Color.parseColor(colorString);
			}
			catch (IllegalArgumentException ex)
			{
				Timber.e("Error parsing hex-color string: '%s' to int.", colorString);
				throw new ValidationException("colorString", colorString, ex);
			}
		}
	}

	public static int pxToDp(float px, Context context)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return (int) (px / displayMetrics.density + 0.5f);
	}

	/**
	 * Converts the given float value, either to a valid color-alpha-value in the range 0 to 255
	 * or (if supposed to be a float as part of a html-color-string) a value in the range 0 to 1
	 *
	 * @param value The float-value to correct and convert.
	 * @return An int in the range between 0 to 255.
	 */
	private static int toAlpha(float value)
	{
		if (value > 0f && value <= 1f)
		{
			return Math.round(value * 255f);
		}
		else
		{
			return Math.min(Math.max(0, Math.round(value)), 255);
		}
	}

	private static int clampColorComponent(int value)
	{
		return Math.min(Math.max(0, value), 255);
	}
}
