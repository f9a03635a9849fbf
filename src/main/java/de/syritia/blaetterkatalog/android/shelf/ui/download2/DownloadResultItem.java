package de.syritia.blaetterkatalog.android.shelf.ui.download2;

/**
 * The title of a download result and the associated drawable icon
 */

public class DownloadResultItem {

	int iconResId;
	String title;

	public DownloadResultItem(int iconResId, String title) {
		this.iconResId = iconResId;
		this.title = title;
	}
}
