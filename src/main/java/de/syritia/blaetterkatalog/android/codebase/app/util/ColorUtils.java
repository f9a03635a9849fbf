package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.graphics.Color;

import de.syritia.blaetterkatalog.android.codebase.app.exception.ColorParseException;

import java.util.regex.Pattern;

public class ColorUtils {

    private static final Pattern HEX_PATTERN = Pattern.compile("^#?([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    private ColorUtils() {
    }

    /**
     * Parses a catalog color string to an Android color int. Hex strings are read as the catalog
     * writes them: "RRGGBB" or "RRGGBBAA", the '#' being optional (alpha defaults to 0xff). Anything
     * else is handed to {@link Color#parseColor(String)} (e.g. color names).
     *
     * @param colorString the color string
     * @return the color as ARGB int
     * @throws ColorParseException if the string is empty or cannot be parsed
     */
    public static int parseColor(String colorString) throws ColorParseException {
        if (colorString == null || colorString.trim().isEmpty()) {
            throw new ColorParseException(colorString);
        }
        String value = colorString.trim();
        if (HEX_PATTERN.matcher(value).matches()) {
            String hex = value.startsWith("#") ? value.substring(1) : value;
            int red = Integer.parseInt(hex.substring(0, 2), 16);
            int green = Integer.parseInt(hex.substring(2, 4), 16);
            int blue = Integer.parseInt(hex.substring(4, 6), 16);
            int alpha = hex.length() == 8 ? Integer.parseInt(hex.substring(6, 8), 16) : 0xff;
            return Color.argb(alpha, red, green, blue);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            throw new ColorParseException(colorString, e);
        }
    }

    /**
     * @param color an ARGB color int
     * @return the red component in the range 0 to 1
     */
    public static double redComponent(int color) {
        return Color.red(color) / 255.0;
    }

    /**
     * @param color an ARGB color int
     * @return the green component in the range 0 to 1
     */
    public static double greenComponent(int color) {
        return Color.green(color) / 255.0;
    }

    /**
     * @param color an ARGB color int
     * @return the blue component in the range 0 to 1
     */
    public static double blueComponent(int color) {
        return Color.blue(color) / 255.0;
    }

    /**
     * @param color an ARGB color int
     * @return the alpha component in the range 0 to 1
     */
    public static double alphaComponent(int color) {
        return Color.alpha(color) / 255.0;
    }
}
