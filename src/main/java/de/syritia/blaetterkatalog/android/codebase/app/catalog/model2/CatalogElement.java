/*
 * Catalog element that gathers its products through the ProductCallback hook onProduct and its
 * relations through addRelation. Both are appended in arrival order to lists that start empty.
 * getProducts returns the live list, which the delete task reads to decide whether a reset catalog
 * keeps its purchase state.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

import java.util.ArrayList;
import java.util.List;

public class CatalogElement extends Element2 implements ProductCallback, RelationHolder {
    private List<Product> products = new ArrayList<>();
    private List<Relation> relations = new ArrayList<>();

    @Override
    public ElementType getType() {
        return ElementType.CATALOG;
    }

    @Override
    public List<Relation> getRelations() {
        return relations;
    }

    @Override
    public void onProduct(Product p) {
        products.add(p);
    }

    @Override
    public void addRelation(Relation r) {
        relations.add(r);
    }

    public List<Product> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        return "ElementCatalog{" +
                "mProducts=" + products +
                ", mRelations=" + relations +
                '}';
    }

    public void setProducts(List<Product> mProducts) {
        this.products = mProducts;
    }

    public void setRelations(List<Relation> mRelations) {
        this.relations = mRelations;
    }
}
