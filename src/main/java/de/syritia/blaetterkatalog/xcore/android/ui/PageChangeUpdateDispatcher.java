/*
 * Lets page-change listeners subscribe to and unsubscribe from page updates.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

public interface PageChangeUpdateDispatcher {
	
	void addListener(PageChangeListener listener);
	
	void removeListener(PageChangeListener listener);
}
