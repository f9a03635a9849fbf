/*
 * Reuses FilePropertiesProvider's loading and lookups, but opens the properties from the app's
 * assets through AssetManager instead of the file system.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

class AssetPropertiesProvider extends FilePropertiesProvider {

	private final AssetManager assetManager;

	public AssetPropertiesProvider(final AssetManager assetManager,
			final String fileName) {
		super(fileName);
		this.assetManager = assetManager;
	}

	@Override
	@SuppressWarnings({ "resource", "PMD.CloseResource" })
	protected InputStream openStream() throws IOException {
		// getFileName gives only the last path segment of the name passed in.
		return this.assetManager.open(getFileName());
	}

}
