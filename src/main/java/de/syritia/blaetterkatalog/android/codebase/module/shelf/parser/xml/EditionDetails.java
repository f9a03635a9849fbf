/*
 * Parse-time holder for one edition, or for an edition supplement, that collects the products and
 * relations found beneath it in addition to the attributes inherited from Element2. Each list is
 * created on its first add, so a getter returns null, not an empty list, when nothing of that kind
 * was parsed.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.xml;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ProductCallback;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.RelationHolder;

import java.util.ArrayList;
import java.util.List;

class EditionDetails extends Element2 implements ProductCallback, RelationHolder {

    /**
     * Stays null until onProduct is first called, and keeps the products in arrival order.
     */
    private List<Product> products;
    /**
     * Stays null until addRelation is first called, and keeps the relations in arrival order.
     */
    private List<Relation> relations;

    @Override
    public List<Relation> getRelations() {
        return relations;
    }

    @Override
    public void onProduct(Product product) {
        if (products == null) {
            products = new ArrayList<>();
        }
        products.add(product);
    }

    @Override
    public void addRelation(Relation relation) {
        if (relations == null) {
            relations = new ArrayList<>();
        }
        relations.add(relation);
    }

    public List<Product> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        // The label printed here is UnclearElement, not the class name, which matters when
        // searching logs.
        return "UnclearElement{" +
                "mProducts=" + products +
                ", mRelations=" + relations +
                '}';
    }

    @Override
    public ElementType getType() {
        return null;
    }

}
