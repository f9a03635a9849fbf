package de.syritia.blaetterkatalog.android.codebase.app.exception;

import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;

/**
 * Thrown when a color string cannot be parsed. It is an {@link InvalidSettingException}, so callers
 * may treat an unparsable color like any other invalid setting.
 */
public class ColorParseException extends InvalidSettingException {

    private static final String KEY = "color";

    public ColorParseException(String colorString) {
        super(KEY, colorString);
    }

    public ColorParseException(String colorString, Throwable cause) {
        super(KEY, colorString, cause);
    }
}
