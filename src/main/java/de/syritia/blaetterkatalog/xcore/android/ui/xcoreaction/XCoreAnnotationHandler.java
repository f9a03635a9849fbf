/*
 * Receives annotation and page-curl events. XCoreDelegateListener forwards all six methods to it
 * without a null check, passing arguments in the order it receives them.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

public interface XCoreAnnotationHandler {
    void onAnnotationMove(String posX, String posY, int page, String X, String Y, String action, int height, int width, boolean showPopup);

    void onAnnotationSave(int type, String url, String title, String content, int pageIndex, int page, boolean open);

    void onAnnotationStrokeFinished();

    void onAnnotationStrokeStart();

    void onAnnotationTap(int articleId, String articleName, String pageId, int posX, int posY);

    void onPageCurlEvent(int page);
}
