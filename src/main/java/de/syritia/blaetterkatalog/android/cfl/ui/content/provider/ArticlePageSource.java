package de.syritia.blaetterkatalog.android.cfl.ui.content.provider;

import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Source;

/**
 * The articles the detail-pager pages through, in order.
 */
public interface ArticlePageSource {

    int getCount();

    Source getSource(int position);
}
