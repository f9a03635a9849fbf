/*
 * Declares renaming of a settings key and decoding of its value by key.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

public interface SettingsKeyMapper {

    String mapKey(String presentKey);

    String decodeValue(String mappedValue, String mappedKey);
}
