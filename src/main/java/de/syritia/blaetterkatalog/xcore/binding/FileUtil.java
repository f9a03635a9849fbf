/*
 * True when the url is not http or https and has no local file.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class FileUtil {

	public static boolean isOfflineAndNotExisting(String url) {
		return !url.startsWith("http://") && !url.startsWith("https://") && FileLoaderFactory.getOfflineFile(url) == null;
	}
}
