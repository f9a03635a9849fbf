package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import java.io.IOException;

public interface HttpSource {

	ResourceKey fetch(String uri) throws IOException;

	void store(String url, String lastModifiedHeader, String eTagHeader);
}
