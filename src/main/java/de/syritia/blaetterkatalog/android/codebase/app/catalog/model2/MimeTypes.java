package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An office document on the shelf (Word, Excel, PowerPoint, ...), {@link ElementType#OFFICE}. The document is
 * opened by another app, with the MIME type {@link #forExtension(String)} gives for its file extension.
 */
public class MimeTypes extends Element2 {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private static final Map<String, String> OFFICE_TYPES = new HashMap<>();

    static {
        OFFICE_TYPES.put("doc", "application/msword");
        OFFICE_TYPES.put("dot", "application/msword");
        OFFICE_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        OFFICE_TYPES.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
        OFFICE_TYPES.put("xls", "application/vnd.ms-excel");
        OFFICE_TYPES.put("xlt", "application/vnd.ms-excel");
        OFFICE_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        OFFICE_TYPES.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
        OFFICE_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        OFFICE_TYPES.put("pps", "application/vnd.ms-powerpoint");
        OFFICE_TYPES.put("pot", "application/vnd.ms-powerpoint");
        OFFICE_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        OFFICE_TYPES.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        OFFICE_TYPES.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
        OFFICE_TYPES.put("odt", "application/vnd.oasis.opendocument.text");
        OFFICE_TYPES.put("ods", "application/vnd.oasis.opendocument.spreadsheet");
        OFFICE_TYPES.put("odp", "application/vnd.oasis.opendocument.presentation");
        OFFICE_TYPES.put("rtf", "application/rtf");
        OFFICE_TYPES.put("pdf", "application/pdf");
        OFFICE_TYPES.put("txt", "text/plain");
        OFFICE_TYPES.put("csv", "text/csv");
        OFFICE_TYPES.put("mp4", "video/mp4");
    }

    /**
     * @param extension a file extension without the dot, e.g. "docx"; may be null
     * @return the MIME type for the extension, "application/octet-stream" if it is unknown
     */
    public static String forExtension(String extension) {
        if (extension == null) {
            return DEFAULT_MIME_TYPE;
        }
        String key = extension.trim().toLowerCase(Locale.ROOT);
        if (key.startsWith(".")) {
            key = key.substring(1);
        }
        String mimeType = OFFICE_TYPES.get(key);
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(key);
        }
        return mimeType != null ? mimeType : DEFAULT_MIME_TYPE;
    }

    @Override
    public ElementType getType() {
        return ElementType.OFFICE;
    }

    @Override
    public String toString() {
        return "ElementOffice{ " + super.toString();
    }
}
