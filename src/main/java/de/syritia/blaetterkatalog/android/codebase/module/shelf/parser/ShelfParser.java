package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml.ShelfXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ShelfParser {

    /**
     * @param input A {@link InputStream} to be parsed as {@link Shelf}
     * @return The {@link Shelf}, as it was parsed from the {@link InputStream}
     * @throws ShelfParseException In case of an access error, like {@link java.io.IOException}
     *                             etc.
     * @throws ShelfErrorException In case the XML contains an error tag
     */
    public Shelf parse(InputStream input) throws ShelfParseException, ShelfErrorException {
        timber.log.Timber.d("parsing shelf start");
        try {
            long start = System.currentTimeMillis();

            ShelfXmlParser xmlParser = new ShelfXmlParser();
            Shelf shelf = xmlParser.parseShelf(input);
            if(shelf.getElements().size() == 1 && shelf.getElements().get(0).isGroup()) {
                timber.log.Timber.i("found shelf with only one group in root. Moving all sub elements into root");
                List<Element2> elements = ((GroupElement)shelf.getElements().get(0)).getElements();
                shelf.getElements().remove(0);
                shelf.getElements().addAll(elements);
            }

            long elapsedTimeMillis = System.currentTimeMillis() - start;
            timber.log.Timber.d("parsing took %s ms", Long.toString(elapsedTimeMillis));

            return shelf;
        } catch (XmlPullParserException | IOException e) {
            throw new ShelfParseException("Could not load shelf xml", e);
        }
    }


}
