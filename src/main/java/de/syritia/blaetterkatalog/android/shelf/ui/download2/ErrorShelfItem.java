/*
 * Download request for a catalog element that ended in an error. It cannot be cancelled, and its
 * URL is the error code's key, or null when no error was given.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ErrorCodeException;

public class ErrorShelfItem extends BaseShelfItem {
	private final ErrorCodeException error;

	public ErrorShelfItem(ErrorCodeException error, Element2 catalog) {
		super(catalog);
		this.error = error;
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	public String getUrl() {
		return error == null ? null :error.getErrorCode().getKey();
	}
}
