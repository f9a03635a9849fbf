package de.syritia.blaetterkatalog.xcore.android;

import android.os.Parcelable;

import de.syritia.blaetterkatalog.xcore.binding.Page;

/**
 * Callback interface through which the catalog display reports events to the outside.
 */
public interface BlaetterkatalogCallback extends Parcelable {
	
	int ERROR_HTTP = -1;
	int ERROR_NOINTERNET = -2;
	int ERROR_TIMEOUT = -3;
	int ERROR_DATAERROR = -4;
	int ERROR_AUTHENTICATION = -5;

	/**
	 * called when the catalog pauses on a page.
	 * @param catalogName current catalog name
	 * @param page current page information
	 */
	void onPause(String catalogName, Page page);


	/**
	 * called when an error occurs.
	 * @param errType error type: {@link #ERROR_HTTP}, {@link #ERROR_NOINTERNET}, {@link #ERROR_TIMEOUT},
	 *                {@link #ERROR_DATAERROR} or {@link #ERROR_AUTHENTICATION}
	 */
	void onError(int errType);

}
