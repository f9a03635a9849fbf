/*
 * Exposes a Picasso instance together with a clear operation.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

public interface ImageSource {

	void clear();

	com.squareup.picasso.Picasso getPicasso();
}
