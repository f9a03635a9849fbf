/*
 * Reads a shelf XML stream into a Shelf. parseShelf creates a fresh XmlReader and ShelfParseState
 * for every call and registers this object as the tag listener. Start tags are dispatched to the
 * ShelfXmlElement rules and end tags to the ShelfTag rules, which share the one state. The result
 * is whatever Shelf the state holds when reading ends.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfErrorException;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShelfXmlParser implements TagListener<ShelfParseState> {

    public ShelfXmlParser() {
    }

    /**
     * The first rule in array order whose matches() returns true is applied. A tag that no rule
     * matches is skipped without error. Because the name is lowercased first, the fixed tag names
     * in the rules match regardless of case.
     */
    private void dispatchElement(ElementRule<ShelfParseState>[] rules, XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
        // find correct rule
        String tagName = parser.getName().toLowerCase();
        ElementRule<ShelfParseState> matchingRule = null;
        for (ElementRule<ShelfParseState> rule : rules) {

            if (rule.matches(tagName, state)) {
                matchingRule = rule;
                break;
            }
        }
        if (matchingRule != null) {
            matchingRule.apply(parser, state);
        }
    }


    public Shelf parseShelf(InputStream is) throws XmlPullParserException, IOException, ShelfErrorException {
        timber.log.Timber.d("start parsing shelf");

        XmlReader<ShelfParseState> reader = new XmlReader<>();

        // A new state per call keeps separate parses from sharing stacks or partial elements,
        // since this class holds no fields of its own.
        ShelfParseState parseState = new ShelfParseState();

        reader.parse(is, this, parseState);

        return parseState.getShelf();
    }

    @Override
    public void onEndTag(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
        dispatchElement(ShelfTag.values(), parser, state);
    }

    @Override
    public void onStartTag(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
        dispatchElement(ShelfXmlElement.values(), parser, state);
    }
}
