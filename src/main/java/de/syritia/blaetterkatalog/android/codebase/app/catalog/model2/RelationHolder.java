/*
 * Contract for objects that collect Relation instances one at a time and return them as a list.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

import java.util.List;

public interface RelationHolder {
	void addRelation(Relation relation);
	List<Relation> getRelations();

}
