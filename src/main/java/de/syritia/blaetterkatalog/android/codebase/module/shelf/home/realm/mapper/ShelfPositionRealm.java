/*
 * Persists where one shelf item sits: the item, references to a previous and a next item, an
 * element index, a shelf index, and two publication references. Rows are keyed by an identifier
 * that createPositionIdentifier composes from an element and a shelf identifier, though
 * setIdentifier itself accepts any string. Public properties forward to realm-prefixed accessors,
 * some kept under other field names that Realm queries must use: elementIndex in order,
 * previousElement in parent, publication in shelf and lastPublication in originalShelf.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Data class to store information about a shelf-position in realm.
 */
@SuppressWarnings("unused")
public class ShelfPositionRealm extends RealmObject {

    /**
     * Primary key; when the composed form is used, one element and shelf pair yields one
     * identifier and so one row.
     */
    @PrimaryKey
    private String identifier;
    private ShelfItemRealm element;
    /**
     * Stored in order; getElementIndex and setElementIndex reach it, and no range is checked, so
     * negatives are stored as given.
     */
    private int order;
    /**
     * Zero on a new object, like order, until a setter runs.
     */
    private int shelfIndex;
    /**
     * Publication reference reached as getPublication and setPublication.
     */
    private PublicationRealm shelf;
    private ShelfItemRealm nextElement;
    /**
     * Reached as the last publication; a separate link from shelf, so the two can point at
     * different publications.
     */
    private PublicationRealm originalShelf;
    /**
     * Reached as the previous element; set and read apart from nextElement.
     */
    private ShelfItemRealm parent;

    public ShelfPositionRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Utility method to create a position-identifier for an element and a shelf.
     *
     * @param elementIdentifier the identificator of the element.
     * @param shelfIdentifier   the identificator of the shelf the element is on.
     * @return the unified identifier.
     * @throws IllegalArgumentException if one of the parameters are invalid.
     */
    public static String createPositionIdentifier(final String elementIdentifier, final String shelfIdentifier) throws IllegalArgumentException {
        // The element id is checked first, so when both arguments are empty the message names the
        // element.
        if (elementIdentifier == null || elementIdentifier.isEmpty()) {
            throw new IllegalArgumentException("Can't create position-identifier with an empty element-identifier.");
        }
        // Only null and the empty string are rejected; a blank id such as a single space passes
        // isEmpty and is joined as is.
        if (shelfIdentifier == null || shelfIdentifier.isEmpty()) {
            throw new IllegalArgumentException("Can't create position-identifier with an empty shelf-identifier");
        }
        // Joins with an underscore: element item42 on shelf home gives item42_home.
        return elementIdentifier + "_" + shelfIdentifier;
    }

    public void setElement(ShelfItemRealm element) {
        realmSetElement(element);
    }

    public void setIdentifier(String identifier) {
        realmSetIdentifier(identifier);
    }

    public void setElementIndex(int elementIndex) {
        realmSetElementIndex(elementIndex);
    }

    public void setShelfIndex(int shelfIndex) {
        realmSetShelfIndex(shelfIndex);
    }

    public void setNextElement(ShelfItemRealm nextElement) {
        realmSetNextElement(nextElement);
    }

    public void setLastPublication(PublicationRealm lastPublication) {
        realmSetLastPublication(lastPublication);
    }

    public void setPreviousElement(ShelfItemRealm previousElement) {
        realmSetPreviousElement(previousElement);
    }

    public void setPublication(PublicationRealm publication) {
        realmSetPublication(publication);
    }

    public ShelfItemRealm getElement() {
        return realmGetElement();
    }

    public String getIdentifier() {
        return realmGetIdentifier();
    }

    public int getElementIndex() {
        return realmGetElementIndex();
    }

    public int getShelfIndex() {
        return realmGetShelfIndex();
    }

    public ShelfItemRealm getNextElement() {
        return realmGetNextElement();
    }

    public PublicationRealm getLastPublication() {
        return realmGetLastPublication();
    }

    public ShelfItemRealm getPreviousElement() {
        return realmGetPreviousElement();
    }

    public PublicationRealm getPublication() {
        return realmGetPublication();
    }

    public ShelfItemRealm realmGetPreviousElement() {
        return parent;
    }

    public int realmGetElementIndex() {
        return order;
    }

    public ShelfItemRealm realmGetNextElement() {
        return nextElement;
    }

    public ShelfItemRealm realmGetElement() {
        return element;
    }

    public String realmGetIdentifier() {
        return identifier;
    }

    public int realmGetShelfIndex() {
        return shelfIndex;
    }

    public PublicationRealm realmGetPublication() {
        return shelf;
    }

    public PublicationRealm realmGetLastPublication() {
        return originalShelf;
    }

    public void realmSetPublication(PublicationRealm publicationRealm) {
        this.shelf = publicationRealm;
    }

    public void realmSetElement(ShelfItemRealm itemRealm) {
        this.element = itemRealm;
    }

    public void realmSetIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void realmSetElementIndex(int elementIndex) {
        this.order = elementIndex;
    }

    public void realmSetShelfIndex(int shelfIndex) {
        this.shelfIndex = shelfIndex;
    }

    public void realmSetNextElement(ShelfItemRealm nextElementRealm) {
        this.nextElement = nextElementRealm;
    }

    public void realmSetLastPublication(PublicationRealm publicationRealm) {
        this.originalShelf = publicationRealm;
    }

    /**
     * Writes parent, the field behind getPreviousElement.
     */
    public void realmSetPreviousElement(ShelfItemRealm shelfItemRealm) {
        this.parent = shelfItemRealm;
    }
}
