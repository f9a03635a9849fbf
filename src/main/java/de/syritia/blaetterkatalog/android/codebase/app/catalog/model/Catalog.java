/*
 * Describes a catalog as a parcelable coded item, exposing its id, title, subtitle, path, URL,
 * version, folder, language code, date and thumbnail as strings.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

public interface Catalog extends CodedItem {

    String getCatalogId();

    String getCatalogTitle();

    String getCatalogSubtitle();

    String getCatalogPath();

    String getCatalogUrl();

    String getCatalogVersion();

    String getCatalogFolder();

    String getCatalogLanguageCode();

    String getCatalogDate();

    String getCatalogThumbnail();
}
