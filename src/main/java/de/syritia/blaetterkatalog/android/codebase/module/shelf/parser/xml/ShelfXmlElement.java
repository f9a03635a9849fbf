/*
 * Rules that turn each start tag of a shelf XML document into changes on a ShelfParseState: the
 * root's identity, nested group elements, group texts, editions with their products, relations and
 * supplements, and error attributes. ShelfXmlParser tries the constants in declaration order and
 * applies only the first one whose matches() returns true. Order is therefore part of the logic,
 * because a rule only sees tags that no earlier constant has claimed. The context rules push an
 * ElementTag onto the state's tag stack. The ATTRIBUTE rules then match any tag while the state
 * reports that context, and they read the tag's text by advancing the parser.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupText;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Relation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public enum ShelfXmlElement implements ElementRule<ShelfParseState> {
    /**
     * Takes the identifier from id, falls back to name and then to the literal root, while the
     * root identifier comes from id alone and is null when id is absent.
     */
    ROOT {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            return "root".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) {
            state.getRoot().setIdentifier(ShelfXmlElement.readRootId(parser));
            state.getRoot().setName(ShelfXmlElement.getAttribute(parser, "name"));
            state.getRoot().setRootIdentifier(ShelfXmlElement.getAttribute(parser, "id"));
        }
    },
    ERROR {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            return "error".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
            // Every attribute of the error tag is collected by name; a repeated name keeps the
            // last value.
            Map<String, String> tmpAttributes = new HashMap<>();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                tmpAttributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            state.setAttributes(tmpAttributes);
        }
    },
    /**
     * Claims the wrapper tag with an empty action, so that later catch-all rules such as
     * GROUP_ATTRIBUTE never treat a groups tag as a child value.
     */
    GROUPS {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            return "groups".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) {
        }
    },
    GROUP {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            return "group".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) {
            // The tag is pushed before the element so that the state's context checks see a group
            // for the tags nested inside it.
            state.getTagStack().push(ShelfParseState.ElementTag.GROUP);

            GroupElement groupElement = new GroupElement();
            ShelfXmlElement.copyAttributes(parser, groupElement);

            // The top of the node stack must be a GroupContainer, such as the root or an enclosing
            // group, or this cast throws ClassCastException.
            GroupContainer nodeStackTop = (GroupContainer) state.getNodeStack().peek();
            nodeStackTop.addElement(groupElement);

            // Pushing the new group makes it the parent of any nested group and the target of
            // GROUP_ATTRIBUTE values.
            state.getNodeStack().push(groupElement);
        }
    },
    GROUPTEXT {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            return "grouptext".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) {
            state.getTagStack().push(ShelfParseState.ElementTag.GROUPTEXT);
            // A fresh GroupText replaces any earlier one in the state, and GROUPTEXT_ATTRIBUTE
            // fills it from the child tags.
            state.setGroupText(new GroupText());
        }
    },
    GROUPTEXT_ATTRIBUTE {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            // Matches any tag name while inside a group text, so this constant also claims every
            // tag that a later rule would otherwise have matched.
            return state.isGroupText();
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
            GroupText groupText = state.getGroupText();

            // The name is lowercased, so Headline and HEADLINE are both read; any other child name
            // is ignored.
            String name = parser.getName().toLowerCase();
            switch (name) {
                case "headline":
                    // nextText consumes the element's text and leaves the parser on its end tag.
                    groupText.setHeadline(parser.nextText().trim());
                    break;
                case "text":
                    groupText.setText(parser.nextText().trim());
                    break;
            }
        }
    },
    EDITIONS {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            // Claims the editions wrapper with an empty action, for the same reason as GROUPS.
            return "editions".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
        }
    },
    EDITION {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            return "edition".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) {
            state.getTagStack().push(ShelfParseState.ElementTag.EDITION);

            // Each edition tag starts a new current element seeded with its XML attributes; child
            // tags fill it through EDITION_ATTRIBUTE.
            state.setCurrentElement(new EditionDetails());
            ShelfXmlElement.copyAttributes(parser, state.getCurrentElement());
        }
    },
    EDITION_PRODUCT {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            // Placed before EDITION_ATTRIBUTE, so that a product tag inside an edition starts a
            // Product instead of being stored as a plain child value.
            return state.isEdition() && "product".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) {
            state.getTagStack().push(ShelfParseState.ElementTag.PRODUCT);
            state.setProduct(new Product());
        }
    },
    RELATION {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            // Placed before EDITION_ATTRIBUTE for the same reason, so that relation tags start a
            // new Relation.
            return state.isEdition() && "relation".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) {
            state.getTagStack().push(ShelfParseState.ElementTag.RELATION);
            state.setRelation(new Relation());
        }
    },
    EDITION_SUPPLEMENT {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            return state.isRelation() && "edition_supplement".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) {
            state.getTagStack().push(ShelfParseState.ElementTag.EDITION_SUPPLEMENT);
            // The supplement is built in the state's parent-element slot, separate from the
            // current edition, and it keeps the tag's attributes.
            state.setParentElement(new EditionDetails());
            ShelfXmlElement.copyAttributes(parser, state.getParentElement());
            // The relation's identifier comes from the supplement's id attribute and is null when
            // that attribute is absent.
            state.getRelation().setIdentifier(ShelfXmlElement.getAttribute(parser, "id"));
        }
    },
    EDITION_SUPPLEMENT_ATTRIBUTE {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            // Matches every child of an edition supplement, whatever the tag name.
            return state.isEditionSupplement();
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
            ShelfXmlElement.readSupplementValue(state.getParentElement(), parser);
        }
    },
    RELATION_ATTRIBUTE {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            return state.isRelation();
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
            Relation rel = state.getRelation();

            // Only relationtype is read; other children of a relation are ignored.
            String name = parser.getName().toLowerCase();
            switch (name) {
                case "relationtype":
                    rel.setRelationType(parser.nextText().trim());
                    break;
            }
        }
    },
    EDITION_PRODUCT_ATTRIBUTE {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            return state.isProduct();
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
            Product product = state.getProduct();

            String name = parser.getName().toLowerCase();
            switch (name) {
                case "consumable":
                    // Only the text 1 counts as consumable after trimming, so a value of 1 with
                    // surrounding spaces gives true, while true or 0 gives false.
                    product.setConsumable("1".equalsIgnoreCase(parser.nextText().trim()));
                    break;
                case "trans_id":
                    product.setTransId(parser.nextText().trim());
                    break;
                case "prod_ident":
                    product.setProdIdent(parser.nextText().trim());
                    break;
                case "info":
                    product.setInfo(parser.nextText().trim());
                    break;
                // The duration is kept as the trimmed raw string; it is not parsed into a number
                // here.
                case "valid_duration":
                    product.setValidDuration(parser.nextText().trim());
                    break;
            }
        }
    },
    EDITION_ATTRIBUTE {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            // Excludes the products and relations wrappers, so they are not stored as attributes;
            // every other child of an edition is stored under its tag name.
            return state.isEdition() && !"products".equals(tagName) && !"relations".equals(tagName);
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
            ShelfXmlElement.readChildValue(state.getCurrentElement(), parser);
        }
    },
    GROUP_ATTRIBUTE {
        @Override
        public boolean matches(String tagName, ShelfParseState state) {
            // Last rule and catch-all inside a group: any tag not claimed above becomes a value on
            // the group at the top of the node stack.
            return state.isGroup();
        }

        @Override
        public void apply(XmlPullParser parser, ShelfParseState state) throws IOException, XmlPullParserException {
            Element2 nodeStackTop = (Element2) state.getNodeStack().peek();

            ShelfXmlElement.readChildValue(nodeStackTop, parser);
        }
    };

    private static void readChildValue(Element2 element, XmlPullParser parser) throws IOException, XmlPullParserException {
        // The key keeps the tag's original case, unlike rule matching, which compares lowercased
        // names.
        String name = parser.getName();
        // Advances from the start tag to the next event, which is expected to be the text, and
        // whose trimmed text becomes the value.
        parser.next();
        String value = ShelfXmlElement.readText(parser);

        // A null value is not stored in the attribute map, yet a null name value still reaches
        // setName.
        if (value != null) {
            element.getAttributes().put(name, value);
        }
        // A child named name is stored twice: once in the map, and once as the element's name. For
        // example, a name child with text Spring gives the entry name=Spring and the name Spring.
        if ("name".equals(name)) {
            element.setName(value);
        }
    }

    private static void readSupplementValue(Element2 element, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Strips the prefix, so supplement_name becomes name and also sets the element's name;
        // replace removes the text wherever it occurs in the tag name.
        String name = parser.getName().replace("supplement_", "");
        parser.next();
        String value = ShelfXmlElement.readText(parser);

        if (value != null) {
            element.getAttributes().put(name, value);
        }
        if ("name".equals(name)) {
            element.setName(value);
        }
    }

    private static void copyAttributes(XmlPullParser parser, Element2 element2) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            // Attributes with names already in the map overwrite the existing entries.
            element2.getAttributes().put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }

    /**
     * For example, a root tag with name=x and no id yields x, and a root tag with neither
     * attribute yields root.
     */
    private static String readRootId(XmlPullParser parser) {
        if (ShelfXmlElement.getAttribute(parser, "id") != null) {
            return ShelfXmlElement.getAttribute(parser, "id");
        }
        if (ShelfXmlElement.getAttribute(parser, "name") != null) {
            return ShelfXmlElement.getAttribute(parser, "name");
        }
        return "root";
    }

    private static String getAttribute(XmlPullParser parser, String attr) {
        // A null namespace matches the attribute by local name in any namespace; the result is
        // null when the attribute is absent.
        return parser.getAttributeValue(null, attr);
    }

    private static String readText(XmlPullParser parser) {
        String result = parser.getText();
        // Trims the text and passes null through unchanged, so callers must handle null.
        return result == null ? null : result.trim();
    }

}
