/*
 * Declares a parcelable item identified by a code and shown by name.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

import android.os.Parcelable;

public interface CodedItem extends Parcelable {

	String getCode();

	String getName();
}
