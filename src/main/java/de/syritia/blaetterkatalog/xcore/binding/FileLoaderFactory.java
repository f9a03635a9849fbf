/*
 * Creates FileLoaders that carry the configured catalog.xml timeout and maps urls to existing
 * files in the configured files directory. When no local copy exists, the url itself is parsed
 * instead.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.net.Uri;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.android.util.FilenameHelper;

import java.io.File;

public class FileLoaderFactory
{
    /**
     * Milliseconds; read when each loader is created, and the default -1 keeps the client's normal
     * timeouts.
     */
    public static int TIMEOUT_FOR_CATALOG_XML = -1;

	public static FileLoader create()
	{
		return new FileLoader(TIMEOUT_FOR_CATALOG_XML);
	}

	public static FileLoader getFileLoader()
	{
		return new FileLoader(TIMEOUT_FOR_CATALOG_XML);
	}
	
	/**
	 * Returns null when there is no config or files directory, when no file name can be derived,
	 * or when the file does not exist.
	 */
	public static File getOfflineFile(String url){
		if (Application.getConfig() != null && Application.getConfig().getFilesDirectory() != null) {
			String filename = FilenameHelper.getFileName(url);
			if (filename == null) {
				Log.error("FileLoader","illegal url " + url);
				return null;			
			}
			File downloaded = new File(Application.getConfig().getFilesDirectory(), filename);
			if (downloaded.exists()) {
				return downloaded;
			}
		}	
		return null;
	}
	
	
	/**
	 * Returns a file uri for a local copy, else the url parsed as it stands.
	 */
	public static Uri getFileUri(String url){
		File offlineFile = getOfflineFile(url);
		if (offlineFile != null) {
			return Uri.fromFile(offlineFile);
		}
		return Uri.parse(url);
	}
}
