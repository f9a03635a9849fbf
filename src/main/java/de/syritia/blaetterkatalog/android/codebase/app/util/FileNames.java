package de.syritia.blaetterkatalog.android.codebase.app.util;

/**
 * Names of the files the app keeps for an element or image (covers, cached images).
 */
public final class FileNames {

    private FileNames() {
    }

    public static String toFileName(String identifier) {
        return FileUtils.sanitizeFileName(identifier);
    }
}
