/*
 * Turns a search-result XML stream into a SearchResponse. parse walks the whole document and
 * copies the text of header tags into the response. When it meets resultcatalogs, it hands the
 * same parser to parseCatalogs, which consumes events up to the matching end tag and builds
 * catalogs and their products. sortResults then orders them by hit count when the setting allows.
 * Tag names match ignoring case, unknown tags are skipped, and a numeric tag holding text that is
 * not a number makes the parse throw NumberFormatException.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl;

import android.util.Xml;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SearchXmlParser {

    /**
     * Returns a response holding whatever known tags were found; a document with none of them
     * yields a new SearchResponseImpl on which no setter was called.
     */
    static SearchResponse parse(InputStream stream, Settings settings) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // Relaxed mode lets the pull parser accept XML that is not strictly well-formed.
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        parser.setInput(stream, "UTF-8");

        int eventType = parser.getEventType();

        SearchResponseImpl searchResponse = new SearchResponseImpl();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equalsIgnoreCase("version")) {
                    // Each value tag is read by stepping one event forward to its text and taking
                    // it, which assumes the text follows the start tag directly.
                    parser.next();
                    searchResponse.setVersion(parser.getText());
                } else if (parser.getName().equalsIgnoreCase("code")) {

                    parser.next();
                    // Integer.parseInt throws NumberFormatException for non-numeric text, and it
                    // is not caught here, so it leaves parse to its caller.
                    searchResponse.setCode(Integer.parseInt(parser.getText()));

                } else if (parser.getName().equalsIgnoreCase("queryID")) {
                    parser.next();
                    searchResponse.setQueryId(parser.getText());
                } else if (parser.getName().equalsIgnoreCase("query_term")) {
                    parser.next();
                    searchResponse.setQueryTerm(parser.getText());
                } else if (parser.getName().equalsIgnoreCase("time")) {
                    parser.next();
                    // Fractional text such as "0.25" becomes 0.25f.
                    searchResponse.setTime(Float.parseFloat(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("nof_hits")) {
                    parser.next();
                    searchResponse.setHitCount(Integer.parseInt(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("catalogcount")) {
                    parser.next();
                    searchResponse.setCatalogCount(Integer.parseInt(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("resultcatalogs")) {
                    // The catalogs are parsed and sorted before being stored, so the response only
                    // ever holds the sorted copy.
                    searchResponse.setCatalogs(sortResults(parseCatalogs(parser), settings));
                }
            }
            eventType = parser.next();
        }

        return searchResponse;
    }

    /**
     * Starts on the resultcatalogs start tag and reads events until its end tag. catalog and
     * product hold the element currently being filled. A catalog is added to the list when its end
     * tag is seen, and a product is attached to the current catalog when its own end tag is seen.
     * Field tags met before any catalog or product start tag are ignored because of the null
     * checks.
     */
    private static List<SearchCatalog> parseCatalogs(final XmlPullParser parser) throws IOException, XmlPullParserException {
        List<SearchCatalog> catalogs = new ArrayList<>();
        SearchCatalogImpl catalog = null;
        Product product = null;

        boolean done = false;
        while (!done) {

            // Works on the current event; advancing happens once at the bottom of the loop.
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equalsIgnoreCase("catalog")) {
                        // A new start tag replaces the reference; the previous catalog was already
                        // added to the list at its end tag.
                        catalog = new SearchCatalogImpl();
                    } else if (parser.getName().equalsIgnoreCase("cat_id") && null != catalog) {
                        parser.next();
                        catalog.setCatId(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("group_id") && null != catalog) {
                        parser.next();
                        catalog.setGroupId(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("nof_cat_hits") && null != catalog) {
                        parser.next();
                        catalog.setCatHits(Integer.parseInt(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("nof_page_hits") && null != catalog) {
                        parser.next();
                        catalog.setPageHits(Integer.parseInt(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("cat_name") && null != catalog) {
                        parser.next();
                        catalog.setCatName(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("text") && null != catalog) {
                        parser.next();
                        catalog.setText(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("permitted") && null != catalog) {
                        parser.next();
                        catalog.setPermitted(Boolean.parseBoolean(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("purchased") && null != catalog) {
                        parser.next();
                        catalog.setPurchased(Boolean.parseBoolean(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("element") && null != catalog) {
                        parser.next();
                        catalog.addElement(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("cat_url") && null != catalog) {
                        parser.next();
                        catalog.setCatUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("cover_url") && null != catalog) {
                        parser.next();
                        catalog.setCoverUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("cover_small_url") && null != catalog) {
                        parser.next();
                        catalog.setCoverSmallUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("search_url") && null != catalog) {
                        parser.next();
                        catalog.setSearchUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("preview_url") && null != catalog) {
                        parser.next();
                        catalog.setPreviewUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("product")) {
                        // Product fields below are set only after a product start tag has created
                        // this object.
                        product = new Product();
                    } else if (parser.getName().equalsIgnoreCase("info") && null != product) {
                        parser.next();
                        product.setInfo(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("prod_ident") && null != product) {
                        parser.next();
                        product.setProdIdent(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("valid_duration") && null != product) {
                        parser.next();
                        product.setValidDuration(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("consumable") && null != product) {
                        parser.next();

                        boolean consumable = false;
                        String value = parser.getText();
                        // Both "1" and "true" in any case count as consumable; "0", "false", "yes"
                        // or any other text leaves it false.
                        if (value.equals("1") || Boolean.parseBoolean(value)) {
                            consumable = true;
                        }

                        product.setConsumable(consumable);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    // The resultcatalogs end tag stops the loop; other end tags decide when a
                    // finished catalog or product is stored.
                    if (!parser.getName().equalsIgnoreCase("resultcatalogs")) {
                        if (parser.getName().equalsIgnoreCase("catalog")) {
                            if (catalog != null) {
                                catalogs.add(catalog);
                            }
                        } else if (parser.getName().equalsIgnoreCase("product")) {

                            // A product that closes before any catalog start tag has no catalog to
                            // join and is dropped.
                            if (catalog != null && product != null) {
                                catalog.addProduct(product);
                            }

                        }
                    } else {
                        done = true;
                    }
                    break;

                default:
            }


            // Not advancing after the resultcatalogs end tag leaves it as the current event, so
            // parse's own next() moves past it instead of skipping a following tag.
            if (!done) parser.next();
        }

        return catalogs;
    }


    /**
     * Sort the catalog-entries by their hit count, if sorting is enabled
     *
     * @param catalogs The list of catalogs to sort
     * @param settings Global app-settings
     */
    private static List<SearchCatalog> sortResults(final List<SearchCatalog> catalogs, final Settings settings) {

        // Sort via sort method from Comparable-Interface
        List<SearchCatalog> sortedCatalogs = new ArrayList<>(catalogs);
        // The setting is read with "true" as the fallback, and only a value equal to "true",
        // ignoring case, turns sorting on.
        final String sort = settings.getRawString("search.global.sort.enabled",
            "true");
        if (sort.equalsIgnoreCase("true")) {
            // Uses SearchCatalogImpl.compareTo, so higher catalog hit counts come first: hits 2,
            // 9, 5 become 9, 5, 2. The sort is stable, so catalogs with equal counts keep their
            // document order.
            Collections.sort(sortedCatalogs);
        }

        // A copy is returned even when sorting is off, so the list from parseCatalogs is never
        // reordered in place.
        return sortedCatalogs;
    }

}
