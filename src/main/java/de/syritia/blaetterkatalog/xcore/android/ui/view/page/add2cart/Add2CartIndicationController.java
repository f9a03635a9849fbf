/*
 * Controls the visibility of one Add2CartIndicator for a side given by leftOrRight. The indicator
 * starts hidden and is shown whenever a non-null page is set. setPage also resets justAdded before
 * re-evaluating visibility. Opening the article list from the indicator calls
 * xCoreAndroidUi.onAdd2CartClicked with the side string.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import android.content.Context;
import android.view.View;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.binding.Page;

public class Add2CartIndicationController {

    private final Add2CartIndicator indicator;
    final Add2CartListProvider provider;
    final XCoreTranslator xCoreTranslator;
    final Context context;
    final XCoreAndroidUi xCoreAndroidUi;
    final String leftOrRight;
    Page page;
    boolean justAdded;

    public Add2CartIndicationController(final String leftOrRight, Add2CartIndicator indicator,
            Add2CartListProvider provider,
            XCoreTranslator xCoreTranslator, final XCoreAndroidUi xCoreAndroidUi) {
        this.indicator = indicator;
        this.provider = provider;
        this.xCoreTranslator = xCoreTranslator;
        // The context comes from the indicator view, so indicator must be non-null.
        this.context = indicator.getContext();
        this.xCoreAndroidUi = xCoreAndroidUi;
        this.leftOrRight = leftOrRight;

        indicator.setListener(new Add2CartIndicator.OnUserInteractionListener() {

            @Override
            public void onOpenArticleList() {
                xCoreAndroidUi.onAdd2CartClicked(leftOrRight);
            }
        });

        // Stays hidden until setPage supplies a page.
        hideIndicator();
    }

    private void hideIndicator() {
        // INVISIBLE, not GONE, so the indicator keeps its layout space while hidden.
        indicator.setVisibility(View.INVISIBLE);
    }

    private void showIndicator() {
        indicator.setVisibility(View.VISIBLE);
    }

    public void setPage(Page page) {
        this.page = page;
        // A new page clears justAdded before visibility is updated.
        this.justAdded = false;
        updateIndicator();
    }

    public void updateIndicator() {
        // A null page hides the indicator; any other page shows it.
        if (page == null) {
            hideIndicator();
        } else {
            showIndicator();
        }
    }
}
