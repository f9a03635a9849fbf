/*
 * Declares language lookup: listing, finding one by code, a default, and membership checks.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

import java.util.List;

public interface LanguageRepository {

	List<Language> getLanguages();

	Language findLanguage(String code);

	Language getDefaultLanguage();

	boolean containsLanguage(Language language);
}
