/*
 * Loads a URI into an HttpResponse and stores caching validators for a URL.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import java.io.IOException;

public interface HttpSource {

	HttpResponse load(String uri) throws IOException;

	void store(String url, String lastModifiedHeader, String eTagHeader);
}
