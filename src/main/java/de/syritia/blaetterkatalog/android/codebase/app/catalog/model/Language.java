/*
 * Declares a coded item that also exposes its own language code.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

public interface Language extends CodedItem {

	public abstract String getLanguageCode();
}
