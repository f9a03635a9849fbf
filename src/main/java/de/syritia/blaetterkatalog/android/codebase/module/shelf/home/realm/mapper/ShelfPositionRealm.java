package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Data class to store information about a shelf-position in realm.
 */
@SuppressWarnings("unused")
public class ShelfPositionRealm extends RealmObject {

    @PrimaryKey
    private String identifier;
    private ShelfItemRealm element;
    private int order;
    private int shelfIndex;
    private PublicationRealm shelf;
    private ShelfItemRealm nextElement;
    private PublicationRealm originalShelf;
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
        if (elementIdentifier == null || elementIdentifier.isEmpty()) {
            throw new IllegalArgumentException("Can't create position-identifier with an empty element-identifier.");
        }
        if (shelfIdentifier == null || shelfIdentifier.isEmpty()) {
            throw new IllegalArgumentException("Can't create position-identifier with an empty shelf-identifier");
        }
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
        return a1();
    }

    public String getIdentifier() {
        return d();
    }

    public int getElementIndex() {
        return R0();
    }

    public int getShelfIndex() {
        return g0();
    }

    public ShelfItemRealm getNextElement() {
        return U0();
    }

    public PublicationRealm getLastPublication() {
        return s0();
    }

    public ShelfItemRealm getPreviousElement() {
        return E();
    }

    public PublicationRealm getPublication() {
        return j1();
    }

    public ShelfItemRealm E() {
        return parent;
    }

    public int R0() {
        return order;
    }

    public ShelfItemRealm U0() {
        return nextElement;
    }

    public ShelfItemRealm a1() {
        return element;
    }

    public String d() {
        return identifier;
    }

    public int g0() {
        return shelfIndex;
    }

    public PublicationRealm j1() {
        return shelf;
    }

    public PublicationRealm s0() {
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

    public void realmSetPreviousElement(ShelfItemRealm shelfItemRealm) {
        this.parent = shelfItemRealm;
    }
}
