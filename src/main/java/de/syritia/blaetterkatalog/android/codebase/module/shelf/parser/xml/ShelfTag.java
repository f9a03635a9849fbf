/*
 * Rules applied as shelf XML elements end, turning what ShelfParseState has gathered into shelf
 * model elements. Most rules match only when the element name agrees with the tag on top of the
 * state's tag stack, and they pop that tag before acting; GROUP and ROOT match on the name alone.
 * Editions become typed elements added to the container on top of the node stack, groups are
 * closed by popping that stack, and ROOT sorts the shelf's top-level elements. The private helpers
 * build identifiers from id, cat_id or cat_url and decide whether a catalog is selectable.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ProductCallback;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.RelationHolder;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileNames;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public enum ShelfTag implements ElementRule<ShelfParseState> {

    EDITION {
        @Override
        public void apply(XmlPullParser xpp, ShelfParseState state1) throws IOException, XmlPullParserException {
            // edition tag has ended
            state1.getTagStack().pop();
            // The tag is popped before the build, so the tag stack stays balanced even when no
            // identifier can be found.
            try {
                EditionDetails currentEdition = (EditionDetails) state1.getCurrentElement();
                Element2 element = createElement(currentEdition);
                // The element joins the container on top of the node stack, which is the root
                // shelf when nothing has been pushed above it.
                GroupContainer nodePeek = state1.getNodeStack().peek();
                nodePeek.addElement(element);
            } catch (ShelfException e) {
                timber.log.Timber.w("Could not find an ID for edition '%s'.", state1.getCurrentElement());
            }
        }

        @Override
        public boolean matches(String name, ShelfParseState state) {
            return "edition".equals(name) && state.isEdition();
        }
    },
    PRODUCT {
        @Override
        public void apply(XmlPullParser xpp, ShelfParseState state1) throws IOException, XmlPullParserException {
            // this is the end of product tag
            // close open tags:
            state1.getTagStack().pop();
            // Products that are not single retail are dropped; a kept product goes to the current
            // element, which must implement ProductCallback.
            if (state1.hasProduct()) {
                ProductCallback edition = (ProductCallback) state1.getCurrentElement();
                edition.onProduct(state1.getProduct());
            }
        }

        @Override
        public boolean matches(String name, ShelfParseState state) {
            return "product".equals(name) && state.isProduct();
        }
    },

    GROUP {
        @Override
        public void apply(XmlPullParser xpp, ShelfParseState state1) throws IOException, XmlPullParserException {
            // finalize group
            try {
                // The group is finalized as it leaves the node stack: it gets its key and is
                // marked purchased once that key resolves.
                GroupElement groupElement = (GroupElement) state1.getNodeStack().pop();
                groupElement.setIdentifier(createKey(groupElement));
                groupElement.setPurchased(true);
                // This pop sits inside the try after createKey, so a group without any identifier
                // leaves its tag on the tag stack.
                state1.getTagStack().pop();
            } catch (ShelfException e) {
                timber.log.Timber.w("Could not find an ID for edition '%s'", state1.getCurrentElement());
            }
        }

        @Override
        public boolean matches(String name, ShelfParseState state) {
            // There is no open-tag check here, so every closing group element triggers this rule.
            return "group".equals(name);
        }
    },

    GROUPTEXT {
        @Override
        public void apply(XmlPullParser xpp, ShelfParseState state1) {
            // grouptext element has finished:
            state1.getTagStack().pop();
            try {
                // Headline and text are stored in the attributes of the group on top of the node
                // stack, which is the group still open around this grouptext.
                GroupElement element = (GroupElement) state1.getNodeStack().peek();
                element.getAttributes().put("headline", state1.getGroupText().getHeadline());
                element.getAttributes().put("text", state1.getGroupText().getText());
            } catch (ShelfException e) {
                timber.log.Timber.w("Could not find an ID for edition '%s'", state1.getCurrentElement());
            }
        }

        @Override
        public boolean matches(String name, ShelfParseState state) {
            return "grouptext".equals(name) && state.isGroupText();
        }
    },

    RELATION {
        @Override
        public void apply(XmlPullParser xpp, ShelfParseState state1) throws IOException, XmlPullParserException {
            state1.getTagStack().pop();
            // The current element must implement RelationHolder; the relation built since the
            // start tag is appended to it.
            RelationHolder shelfElement = (RelationHolder) state1.getCurrentElement();
            shelfElement.addRelation(state1.getRelation());
        }

        @Override
        public boolean matches(String name, ShelfParseState state) {
            return "relation".equals(name) && state.isRelation();
        }
    },

    EDITION_SUPPLEMENT {
        @Override
        public void apply(XmlPullParser xpp, ShelfParseState state1) {
            state1.getTagStack().pop();
            // The supplement is built from the parent element, not the current one, and attached
            // to the open relation. Unlike EDITION, this rule catches no ShelfException, so a
            // supplement without any identifier propagates that exception to the caller.
            state1.getRelation().setEditionSupplement(createElement((EditionDetails) state1.getParentElement()));

        }

        @Override
        public boolean matches(String name, ShelfParseState state) {
            return state.isEditionSupplement() && "edition_supplement".equals(name);
        }
    },
    ROOT {
        // One comparator instance per enum constant, reused for every parse.
        private final GroupOrderComparator orderComparator = new GroupOrderComparator();

        @Override
        public void apply(XmlPullParser xpp, ShelfParseState state1) throws IOException, XmlPullParserException {
            // Only the root's direct element list goes to sortElements; groups nested below the
            // root are not touched here.
            orderComparator.sortElements(state1.getRoot().getElements());
        }

        @Override
        public boolean matches(String name, ShelfParseState state) {
            return "root".equals(name);
        }
    };

    /**
     * A null product list and an empty one both count as empty.
     */
    private static boolean isEmpty(EditionDetails editionDetails) {
        return editionDetails.getProducts() == null || editionDetails.getProducts().size() == 0;
    }

    /**
     * A trans id of "0" does not count, but any other value, null included, does; for example, ids
     * "0", "0", "5" return true.
     */
    private static boolean hasNonZeroProduct(EditionDetails editionDetails) {
        for (Product product : editionDetails.getProducts()) {
            if (!"0".equals(product.getTransId())) {
                return true;
            }
        }
        return false;
    }

    private static String toKey(String id) {
        // Keys are the resolved ids passed through FileNames.toFileName.
        return FileNames.toFileName(id);
    }

    private static String createKey(Element2 element) {
        return toKey(resolveId(element));
    }

    private static String resolveId(Element2 element) {
        // Lookup order is id, then cat_id, then the hash code of cat_url as a decimal string, so a
        // cat_url of "a" gives "97". With none of these present, a ShelfException is thrown, which
        // EDITION and GROUP catch.
        if (element.getAttribute("id") != null) {
            return element.getAttribute("id");
        } else if (element.getAttribute("cat_id") != null) {
            return element.getAttribute("cat_id");
        } else if (element.getAttribute("cat_url") != null) {
            return String.valueOf(element.getAttribute("cat_url").hashCode());
        }
        throw new ShelfException();
    }

    private static boolean isSelectable(EditionDetails editionDetails) {
        // An edition with no products is selectable; otherwise it needs at least one product whose
        // trans id is not "0".
        if (isEmpty(editionDetails)) {
            return true;
        }
        return hasNonZeroProduct(editionDetails);
    }

    private static Element2 createElement(EditionDetails editionDetails) {
        // The concrete element comes from ElementType.fromName on the type attribute. The key is
        // computed only after the attributes are copied, because resolveId reads them from the new
        // element.
        Element2 element = ElementType.fromName(editionDetails.getAttribute("type"));
        element.setName(editionDetails.getName());
        element.setAttributes(editionDetails.getAttributes());
        element.setIdentifier(createKey(element));
        // Only catalog elements receive products and relations and have purchased derived from
        // isSelectable; every other type is marked purchased.
        if (ElementType.CATALOG.equals(element.getType())) {
            CatalogElement catalogElement = (CatalogElement) element;
            catalogElement.setProducts(editionDetails.getProducts());
            catalogElement.setRelations(editionDetails.getRelations());
            // catalog elements are selectable only if there is no product or any with an id != 0
            element.setPurchased(isSelectable(editionDetails));
        } else {
            element.setPurchased(true);
        }
        return element;
    }

}
