/*
 * Pairs a test on an element name and parse state with an action that applies that element to the
 * same state.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface ElementRule<T> {

    void apply(XmlPullParser xpp, T state1) throws IOException, XmlPullParserException;

    boolean matches(String name, T state);

}
