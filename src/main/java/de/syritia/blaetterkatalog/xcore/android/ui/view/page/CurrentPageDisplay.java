/*
 * An editable text field that shows the names of the currently displayed pages and lets the user
 * type a page name to jump to. initialize must supply the dispatcher and pager before the view is
 * attached, because it registers with the dispatcher only in onAttachedToWindow and unregisters on
 * detach. The dispatcher feeds it in two steps: onPageListChanged stores the page list, then
 * onDisplayedPagesChanged formats the indices through PageUtils using that list. Confirming with
 * Done hides the keyboard and, 500 ms later, passes the trimmed text to pager.showPageWithName.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeListener;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeUpdateDispatcher;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation.CatalogPager;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

public class CurrentPageDisplay extends AppCompatEditText implements PageChangeListener {

    private PageChangeUpdateDispatcher updateDispatcher;
    private CatalogPager pager;
    private PageArray pageList;

    public CurrentPageDisplay(Context context) {
        super(context);
        internalInit();
    }

    public CurrentPageDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public CurrentPageDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalInit();
    }

    private void internalInit() {

        // Layout editor previews get no listeners, since no dispatcher or pager exists there.
        if (isInEditMode()) {
            return;
        }

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch makes the keyboard offer Done. Returning false lets the EditText
                // still handle the touch for focus and the cursor.
                setImeOptions(EditorInfo.IME_ACTION_DONE);
                return false;
            }
        });

        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboardIfVisible();

                /* switch to the entered page after a short delay
                 */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is read when this runs, 500 ms after the key press, and pager
                        // must have been set through initialize by then.
                        pager.showPageWithName(getText().toString().trim());
                    }
                }, 500);

                // Consuming Done stops the default editor action from also running.
                return true;
            }

            return false;
        });
    }

    private void hideKeyboardIfVisible() {

        KeyboardUtils.hideKeyboard(
                getContext(), CurrentPageDisplay.this);

        CurrentPageDisplay.this.clearFocus();
    }

    public void initialize(PageChangeUpdateDispatcher updateDispatcher, CatalogPager pager) {
        this.updateDispatcher = updateDispatcher;
        this.pager = pager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Stays null until initialize is called. If initialize comes after attachment,
        // registration waits until the next attach.
        if (updateDispatcher != null) {
            updateDispatcher.addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Mirrors the attach step so the dispatcher stops notifying a view that is off screen.
        if (updateDispatcher != null) {
            updateDispatcher.removeListener(this);
        }
    }

    @Override
    public void onDisplayedPagesChanged(IntArray pages) {
        // Relies on pageList having arrived through onPageListChanged whenever pages is non-empty.
        // A null pages gives empty text.
        setText(PageUtils.getPageNameDisplayText(pageList, pages));
    }

    @Override
    public void onPageListChanged(PageArray pageList) {
        this.pageList = pageList;
    }
}
