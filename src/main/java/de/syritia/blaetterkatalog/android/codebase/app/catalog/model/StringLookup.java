/*
 * Declares text lookup by integer resource id or by string key.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

public interface StringLookup {

	String getText(int id);

	String getTextByKey(String key);
}
