/*
 * The three possible outcomes of a download: successful, failed or interrupted.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

public enum DownloadResult {
	SUCCESSFUL, FAILED, INTERRUPTED
}
