/*
 * Html.TagHandler for text built from HTML. When an opening li tag is met, it appends a newline, a
 * bullet and a tab, so each list item starts on its own bulleted line.
 */
package de.syritia.blaetterkatalog.android.cfl.article.view;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Replaces the html tag 'li' with dots.
 *
 */
public class ListItemTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output,
                          final XMLReader xmlReader) {
        // Closing li tags and all other tags add nothing. The tag name comparison is
        // case-sensitive.
        if (tag.equals("li")) {
            if (opening) {
                output.append("\n\u2022\t");
            }
        }
    }
}
