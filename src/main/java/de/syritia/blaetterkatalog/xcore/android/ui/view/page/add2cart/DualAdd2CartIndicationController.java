package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeListener;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeUpdateDispatcher;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

/** Indication controller for toggling between two indication views depending on the page view mode */
public class DualAdd2CartIndicationController implements PageChangeListener {

    /** Controller for the left side */
    private final Add2CartIndicationController leftController;

    /** Controller for the right side */
    private final Add2CartIndicationController rightController;

    /** Page list of the content book */
    private PageArray pageList;

    private XCoreAndroidUi xCoreAndroidUi;

    /**
     * Constructor
     *
     * @param add2CartListProvider  Provider of the add to cart entries
     * @param leftIndicator      Left indication component
     * @param rightIndicator     Right indication component
     * @param translator                 Translator for the indicator text
     * @param pageChangeDispatcher  Dispatcher to register for page change events
     */
    public DualAdd2CartIndicationController(Add2CartListProvider add2CartListProvider,
                                            Add2CartIndicator leftIndicator, Add2CartIndicator rightIndicator,
                                            XCoreTranslator translator, PageChangeUpdateDispatcher pageChangeDispatcher, XCoreAndroidUi xCoreAndroidUi) {
        leftController = new Add2CartIndicationController("left", leftIndicator, add2CartListProvider, translator, xCoreAndroidUi);
        rightController = new Add2CartIndicationController("right",rightIndicator, add2CartListProvider, translator, xCoreAndroidUi);
        this.xCoreAndroidUi = xCoreAndroidUi;
        pageChangeDispatcher.addListener(this);
    }

    @Override
    public void onDisplayedPagesChanged(IntArray index) {
        Page leftPage = null;
        Page rightPage = null;

        if (index != null) {
            if (index.size() == 1
                    && index.get(0) == pageList.size() - 1) {
                leftPage = pageList.get(index.get(0));
            } else if (index.size() == 1) {
                rightPage = pageList.get(index.get(0));
            }

            if (index.size() == 2) {
                leftPage = pageList.get(index.get(0));
                rightPage = pageList.get(index.get(1));
            }
        }

        leftController.setPage(leftPage);
        rightController.setPage(rightPage);
    }

    @Override
    public void onPageListChanged(PageArray pageList) {
        this.pageList = pageList;
    }

}
