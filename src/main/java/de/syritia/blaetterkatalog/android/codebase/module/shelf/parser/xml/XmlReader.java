package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlReader<T> {

    /**
     * @param input     the input to be parsed into xnl
     * @param state     the current parser state. Will be passed back to the caller with every callback
     * @param listeners one listeners that will be notified for every start- and end-tag
     * @throws XmlPullParserException in case of problems with parsing
     * @throws IOException            in case of problems with the input
     */
    public void parse(InputStream input, TagListener<T> listeners, T state) throws XmlPullParserException, IOException {

        XmlPullParser xpp = Xml.newPullParser();
        // Relaxed mode lets input that strict XML parsing would reject still be read.
        xpp.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        xpp.setInput(input, "UTF-8");

        int eventType = xpp.getEventType();
        // Only start and end tags reach the listener; text and other events are skipped.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // A listener failure on one tag is only logged, so the remaining tags are
                    // still parsed; IOException is not caught here and ends the parse.
                    try {
                        listeners.onStartTag(xpp, state);
                    } catch (XmlPullParserException e) {
                        timber.log.Timber.w(e, "Could not handle inner XML parsing");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    try {
                        listeners.onEndTag(xpp, state);
                    } catch (XmlPullParserException e) {
                        timber.log.Timber.w(e, "Could not handle inner XML parsing");
                    }
                    break;
            }

            // Errors while advancing the parser are logged and rethrown, which ends the parse.
            try {
                eventType = xpp.next();
            } catch (XmlPullParserException e) {
                timber.log.Timber.w(e, "Found error parsing XML");
                throw e;
            }
        }
    }

}
