/*
 * Declares a clearable session exposing the catalog index and URL, language and catalog
 * repositories, favourites, string lookup, credentials, uuid and target group.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

import java.util.List;

public interface CatalogSession {

	void clearSession();

	CatalogIndex getCatalogIndex();

	String getCatalogUrl();

	LanguageRepository getLanguageRepository();

	List<String> getFavourites();

	CatalogRepository getSettings();

	StringLookup getStringLookup();

	public String getUserName();

	public String getPassword();

	public String getUuid();

	public String getTargetGroup();

}
