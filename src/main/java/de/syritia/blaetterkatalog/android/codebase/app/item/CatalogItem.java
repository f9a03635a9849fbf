/*
 * Declares a parcelable item with a title, an image path and a description.
 */
package de.syritia.blaetterkatalog.android.codebase.app.item;

import android.os.Parcelable;

public interface CatalogItem extends Parcelable {

	String getTitle();

	String getImagePath();

	String getDescription();
}
