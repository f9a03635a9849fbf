/*
 * Declares the binding that exposes an AtomFeedRepository as the ArticleRepository by returning
 * the same object unchanged.
 */
package de.syritia.blaetterkatalog.android.cfl.data.converter;

import de.syritia.blaetterkatalog.android.cfl.data.repository.AtomFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;

public abstract class ConverterModule {

    static ArticleRepository bind(final AtomFeedRepository atomFeedRepository) {
        return atomFeedRepository;
    }

}
