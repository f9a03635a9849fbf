/*
 * Receives article-link events from XCoreDelegateListener.onArticleLink when it is registered.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

public interface XCoreArticleLinkHandler {
    void handleArticleLink(String id, String pageTitle, String targetId, String internalLinkJsonString);
}
