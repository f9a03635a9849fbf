/*
 * Callback for opening an article by id, page index and title.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

public interface XCoreArticleHandler {
    public void handleArticle(int articleId, int pageIndex, String articleTitle, Context context);
}
