/*
 * Holds the mutable state of one shelf XML parse. The constructor pushes the Shelf root onto
 * nodeStack, so new elements are added to whichever container sits on top. tagStack records which
 * tracked element is currently open, and each is… check looks only at its top entry. The current
 * element, parent element, product, relation and group text hold objects that are being built
 * between a start tag and its end tag. Setting attributes marks the response as an error shelf, so
 * getShelf then throws instead of returning the root.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupText;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfErrorException;

import java.util.Map;
import java.util.Stack;

import static de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml.ShelfParseState.ElementTag.*;

class ShelfParseState {

    /**
     * Starts with the root shelf at the bottom; containers pushed above it receive the elements
     * built while they are open.
     */
    private final Stack<GroupContainer> nodeStack = new Stack<>();
    private Map<String, String> attributes;
    private Shelf root = new Shelf();
    private Product product;
    private Relation relation;
    private Element2 currentElement = null;
    private Element2 parentElement = null;
    private GroupText groupText;

    private final Stack<ElementTag> tagStack = new Stack<>();

    ShelfParseState() {
        nodeStack.push(root);
    }

    /**
     * Guards peek, which throws EmptyStackException on an empty Stack, so every is… check simply
     * returns false before any tag is open.
     */
    private boolean hasOpenTag() {
        return !tagStack.isEmpty();
    }

    boolean isEdition() {
        return hasOpenTag() && EDITION.equals(tagStack.peek());
    }

    boolean isEditionSupplement() {
        return hasOpenTag() && EDITION_SUPPLEMENT.equals(tagStack.peek());
    }

    boolean isGroup() {
        return hasOpenTag() && GROUP.equals(tagStack.peek());
    }

    boolean isGroupText() {
        return hasOpenTag() && GROUPTEXT.equals(tagStack.peek());
    }

    public Element2 getParentElement() {
        return parentElement;
    }

    void setParentElement(Element2 parentElement) {
        this.parentElement = parentElement;
    }

    boolean isProduct() {
        return hasOpenTag() && PRODUCT.equals(tagStack.peek());
    }

    /**
     * Unlike isProduct, this checks the built product itself. It is true only when a product is
     * set and reports single retail, which decides whether the PRODUCT rule passes it on.
     */
    boolean hasProduct() {
        return product != null && product.isSingleRetail();
    }

    boolean isRelation() {
        return hasOpenTag() && RELATION.equals(tagStack.peek());
    }

    Stack<GroupContainer> getNodeStack() {
        return nodeStack;
    }

    GroupText getGroupText() {
        return groupText;
    }

    void setGroupText(GroupText groupText) {
        this.groupText = groupText;
    }

    Product getProduct() {
        return product;
    }

    void setProduct(Product product) {
        this.product = product;
    }

    void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    Relation getRelation() {
        return relation;
    }

    void setRelation(Relation relation) {
        this.relation = relation;
    }

    Element2 getCurrentElement() {
        return currentElement;
    }

    void setCurrentElement(Element2 element) {
        this.currentElement = element;
    }

    Stack<ElementTag> getTagStack() {
        return tagStack;
    }

    Shelf getRoot() {
        return root;
    }

    /**
     * Any non-null attribute map, even an empty one, turns the result into a ShelfErrorException
     * built from that map.
     */
    Shelf getShelf() throws ShelfErrorException {
        if (attributes != null) {
            // this is an error shelf:
            throw new ShelfErrorException(attributes);
        }
        return getRoot();
    }

    /**
     * Kinds of open element tracked on tagStack; each one has a rule of the same name in ShelfTag.
     */
    enum ElementTag {
        EDITION, GROUP, PRODUCT, GROUPTEXT, RELATION, EDITION_SUPPLEMENT
    }
}
