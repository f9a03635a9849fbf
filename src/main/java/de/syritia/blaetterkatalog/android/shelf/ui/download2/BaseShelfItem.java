/*
 * Abstract download request that holds the catalog element passed at construction; getElement
 * returns it, and subclasses supply the other request methods.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRequest;

public abstract class BaseShelfItem implements DownloadRequest {
	private final Element2 catalog;

	protected BaseShelfItem(Element2 catalog) {
		this.catalog = catalog;
	}

	@Override
	public Element2 getElement() {
		return catalog;
	}
}
