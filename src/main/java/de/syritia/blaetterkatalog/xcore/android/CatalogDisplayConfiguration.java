/*
 * Holds a catalog view's width, height and two-page flag, and calls the one registered listener
 * only when a setter really changes a value. The listener gets the Context passed to showTwoPages,
 * but null from setSize.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

/**
 * Display settings (size and two-page mode) that notify a listener when they change.
 */
public class CatalogDisplayConfiguration {

	interface OnConfigurationChangeListener {

		void onConfigurationChanged(CatalogDisplayConfiguration configuration, Context ctxt);
	}

	/**
	 * Only one listener is kept; setting a new one replaces the old, and null turns notifications
	 * off.
	 */
	private OnConfigurationChangeListener listener;

	private boolean showTwoPages;
	private int width=0;
	private int height=0;

	private void dispatchConfigurationChange(Context context) {
		if (listener!=null) {
			listener.onConfigurationChanged(this, context);
		}
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public boolean isShowTwoPages() {
		return showTwoPages;
	}

	public void setOnConfigurationChangeListener(
			OnConfigurationChangeListener listener) {
		this.listener = listener;
	}

	public void setSize(int width, int height) {
		// Equal values are skipped, so setSize(800, 600) called twice notifies once.
		if (this.width!=width || this.height!=height) {
			this.width = width;
			this.height = height;
			// Size changes carry no Context, so listeners must accept null here.
			dispatchConfigurationChange(null);
		}
	}

	public void showTwoPages(boolean value, Context context) {
		if (this.showTwoPages!=value) {
			this.showTwoPages = value;
			dispatchConfigurationChange(context);
		}
	}
}
