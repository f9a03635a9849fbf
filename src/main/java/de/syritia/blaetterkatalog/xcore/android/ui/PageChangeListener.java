package de.syritia.blaetterkatalog.xcore.android.ui;

import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

public interface PageChangeListener {

	/**
	 * Call when pages change
	 */
	void onDisplayedPagesChanged(IntArray pageIndices);

	/**
	 * DocumentList has changed
	 * 
	 * @param documentList the new list of pages
	 */
	void onPageListChanged(PageArray documentList);
}
