package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class UriUtil {
    /**
     * A small implementation of a join function.
     *
     * @param paths     A list of Strings which should be joined.
     * @param delimiter The Character which will be used as separator.
     * @return A String with every path prefixed by the delimiter.
     */
    private static String join(List<String> paths, char delimiter) {
        String output = "";
        for (String path : paths) {
            output += "" + delimiter + path;
        }
        return output;
    }

    /**
     * Removes the last path segment(s) of a uri.
     *
     * @param uri   The uri where you want to remove the last segment(s).
     * @param count The amount of segments you want to remove.
     * @return `uri` without its last `count` segments, or with an empty path if it has fewer segments.
     */
    public static Uri removePathSegments(Uri uri, int count) {
        if (uri == null)
            return Uri.EMPTY;
        if (uri.getPathSegments() == null)
            return uri;
        if (uri.getPathSegments().size() < count)
            return uri.buildUpon().path("").build();
        List<String> paths = new ArrayList<>(uri.getPathSegments());
        for (int i = 0; i < count; ++i) {
            paths.remove(paths.size() - 1);
        }
        return uri.buildUpon().path(
                join(paths, '/')
        ).build();
    }
}
