/*
 * Receives the start tags and end tags from an XmlPullParser, together with a caller-supplied
 * state object, through one method per event type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface TagListener<T> {


    void onStartTag(XmlPullParser xpp, T state) throws XmlPullParserException, IOException;

    void onEndTag(XmlPullParser xpp, T state) throws XmlPullParserException, IOException;
}
