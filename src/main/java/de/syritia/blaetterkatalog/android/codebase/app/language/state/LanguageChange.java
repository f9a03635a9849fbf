/*
 * Records a language switch as an immutable snapshot: whether two coded items differ, which
 * language type is meant, and the codes of both items.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language.state;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CodedItem;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageChange {

	public enum LanguageType {DISPLAY_LANGUAGE, CATALOG_LANGUAGE}

	private final boolean changed;
	private final boolean catalogLanguage;
	private final boolean displayLanguage;
	private final String firstCode, secondCode;


	public LanguageChange(CodedItem first, CodedItem second, LanguageType languageType) {
		// Intrinsics.areEqual is Kotlin's null-safe equals. A change counts only when both items
		// are present and unequal, so a null on either side gives false.
		changed = first != null && second != null && !Intrinsics.areEqual(first, second);
		// A null languageType leaves both type flags false.
		catalogLanguage = languageType != null && languageType == LanguageType.CATALOG_LANGUAGE;
		displayLanguage = languageType != null && languageType == LanguageType.DISPLAY_LANGUAGE;
		firstCode = first != null ? first.getCode() : null;
		secondCode = second != null ? second.getCode() : null;
	}


	public final String getSecondCode() {
		return secondCode;
	}


	public final String getFirstCode() {
		return firstCode;
	}

	public final boolean isCatalogLanguage() {
		return catalogLanguage;
	}

	public final boolean isDisplayLanguage() {
		return displayLanguage;
	}
}
