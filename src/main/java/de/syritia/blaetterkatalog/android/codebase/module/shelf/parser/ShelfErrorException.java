/*
 * Carries the error details of a shelf response as an exception. The constructor copies the
 * bk_error, code and msg values from an attribute map, and toString reports all three before the
 * fixed superclass message.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser;

import java.util.Map;

public class ShelfErrorException extends Exception {

    private final String bkError;
    private final String code;
    private final String message;

    /**
     * A key missing from the map leaves its field null.
     */
    public ShelfErrorException(Map<String, String> attributes) {
        super("XML could not be parsed without an error");
        bkError = attributes.get("bk_error");
        code = attributes.get("code");
        message = attributes.get("msg");
    }

    public String getBkError() {
        return bkError;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "XmlContainsErrorTagException{" +
                "bkerror='" + bkError + '\'' +
                ", message='" + message + '\'' +
                ", code='" + code + '\'' +
                "} " + super.toString();
    }
}
