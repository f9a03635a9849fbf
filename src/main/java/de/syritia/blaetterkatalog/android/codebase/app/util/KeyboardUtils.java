package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Hides the soft keyboard shown for the window of the given view.
     *
     * @param context any context, may be null
     * @param view    a view of the window the keyboard is shown for, may be null
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard shown for the given activity.
     *
     * @param activity the activity, may be null
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        hideKeyboard(activity, view);
    }

    /**
     * Hides the soft keyboard shown for the window of the given view and clears the view's focus.
     *
     * @param context any context, may be null
     * @param view    a view of the window the keyboard is shown for, may be null
     */
    public static void hideKeyboardFromView(Context context, View view) {
        hideKeyboard(context, view);
        if (view != null) {
            view.clearFocus();
        }
    }
}
