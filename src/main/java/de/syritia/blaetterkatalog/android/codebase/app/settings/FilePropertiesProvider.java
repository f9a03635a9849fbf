/*
 * Loads key/value settings in java.util.Properties format from a file, decoded as UTF-8, and
 * answers lookups from the loaded set. load must run before any lookup finds a key; until then,
 * and when the file is missing or unreadable, every lookup returns the caller's default.
 * Subclasses change the source by overriding openStream, as AssetPropertiesProvider does, while
 * load keeps the reading, error handling and closing.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

class FilePropertiesProvider implements SettingsProvider {

	private final File file;

	/**
	 * Null until load runs; containsKey checks for that.
	 */
	private Properties properties;

	public FilePropertiesProvider(final String fileName) {
		this(new File(fileName));
	}

	public FilePropertiesProvider(final File file) {
		this.file = file;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.syritia.blaetterkatalog.android.codebase.app.settings.
	 * SettingsProvider#load()
	 */
	@Override
	@SuppressWarnings("PMD.AvoidPrintStackTrace")
	public void load() {

		// A fresh set on each call, so reloading drops keys that are no longer in the file.
		this.properties = new Properties();
		InputStream is = null;
		InputStreamReader reader = null;

		try {
			// A null stream means the file is absent, which leaves the set empty instead of
			// raising an error.
			if ((is = openStream()) != null) {
				reader = createReader(is);
				this.properties.load(reader);
			}
		} catch (IOException e) {
			Timber.e(e, "Can't load properties file '%s'.", this.file.getPath());
			// Replaced because a failed read can leave part of the file loaded; the result is then
			// empty rather than partial.
			this.properties = new Properties();
		} finally {
			// Both are closed quietly, so a close failure cannot hide the load result, and a null
			// stream or reader is passed in when nothing was opened.
			FileUtils.closeQuietly(is);
			FileUtils.closeQuietly(reader);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.syritia.blaetterkatalog.android.codebase.app.settings.
	 * SettingsProvider#getProperty(java.lang.String, java.lang.String)
	 */
	@Override
	public String getProperty(final String key, final String defaultValue) {
		// The containsKey check makes this return defaultValue before load as well, instead of
		// failing on the null set.
		return containsKey(key) ? this.properties.getProperty(key,
				defaultValue) : defaultValue;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.syritia.blaetterkatalog.android.codebase.app.settings.
	 * SettingsProvider#containsKey(java.lang.String)
	 */
	@Override
	public boolean containsKey(final String key) {
		return this.properties != null && this.properties.containsKey(key);
	}

	/**
	 * Return the file name.
	 * 
	 * @return The filename
	 */
	protected String getFileName() {
		return this.file.getName();
	}

	/**
	 * Open stream.
	 * 
	 * @return the input stream
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	protected InputStream openStream() throws IOException {
		if (this.file != null && this.file.exists()) {
			return new FileInputStream(this.file);
		} else {
			Timber.d("Can't load properties file '%s'.", this.file.getPath());
			return null;
		}

	}

	protected InputStreamReader createReader(final InputStream is)
			throws UnsupportedEncodingException {
		// Properties.load(InputStream) would read ISO-8859-1, while this reader makes the file
		// decode as UTF-8.
		return new InputStreamReader(is, "UTF-8");
	}

}
