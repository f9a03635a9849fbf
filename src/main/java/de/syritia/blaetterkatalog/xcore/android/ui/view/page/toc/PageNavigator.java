/*
 * Inflates a toolbar layout and wires four buttons that tell a CatalogPager to show the first,
 * previous, next or last page. The pager and the update dispatcher arrive later through
 * initialize, so a button click does nothing until that call. The view registers itself with the
 * dispatcher as a page change listener only inside onAttachedToWindow, and only if a dispatcher is
 * set by then. The page label receives the same dispatcher and pager, and both listener callbacks
 * here are empty.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeListener;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeUpdateDispatcher;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.CurrentPageDisplay;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation.CatalogPager;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

/**
 * A toolbar providing buttons to navigate through the catalog's pages.
 */
public class PageNavigator extends FrameLayout implements PageChangeListener {

    /**
     * Stays null until initialize runs, which is why the attach and detach hooks check it before
     * use.
     */
    private PageChangeUpdateDispatcher updateDispatcher;
    private CatalogPager pager;
    private CurrentPageDisplay pageLabel;

    public PageNavigator(Context context) {
        super(context);
        init();
    }

    public PageNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. Inflating with attachToRoot true makes the layout's
     * children children of this FrameLayout, so the findViewById calls below can find the buttons
     * and the label.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.page_navigator, this, true);

        findViewById(R.id.first_page_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers clicks that arrive before initialize has supplied the
                // pager; the other three buttons do the same.
                if (pager != null) pager.showFirstPage();
            }
        });

        findViewById(R.id.previous_page_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) pager.showPreviousPage();
            }
        });

        findViewById(R.id.next_page_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) pager.showNextPage();
            }
        });

        findViewById(R.id.last_page_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) pager.showLastPage();
            }
        });

        // Looked up here so that initialize can pass the dispatcher and pager on to the label.
        pageLabel = findViewById(R.id.page_label);
    }

    /**
     * Call after construction to make the buttons work. Subscribing to the dispatcher still waits
     * for the next attach to a window.
     */
    public void initialize(PageChangeUpdateDispatcher updateDispatcher, CatalogPager pager) {
        this.updateDispatcher = updateDispatcher;
        this.pager = pager;

        pageLabel.initialize(updateDispatcher, pager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration happens only here, so a dispatcher set by initialize after the view is
        // already attached is not subscribed until the view is attached again.
        if (updateDispatcher != null) updateDispatcher.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Mirrors the attach hook, so the listener is removed each time the view leaves the
        // window.
        if (updateDispatcher != null) updateDispatcher.removeListener(this);
    }

    @Override
    public void onDisplayedPagesChanged(IntArray displayedPages) {
        //  Listener interface requires implementation, do nothing.
    }

    @Override
    public void onPageListChanged(PageArray pages) {
        //  Listener interface requires implementation, do nothing.
    }
}
