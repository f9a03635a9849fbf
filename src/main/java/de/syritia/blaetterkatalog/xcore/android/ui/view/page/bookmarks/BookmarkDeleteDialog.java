/*
 * Shows a confirmation dialog before a bookmark is deleted, with its title, message and button
 * labels all looked up through the translator by key, and only the positive button runs the
 * caller's listener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

public class BookmarkDeleteDialog {

    /**
     * The cancel button gets a null listener, so it only closes the dialog; the deletion itself
     * happens only in onDeleteConfirmedListener. show() builds and displays the dialog in one step
     * and returns nothing to the caller.
     */
    public static void createAndShow(Context context, XCoreTranslator xCoreTranslator, DialogInterface.OnClickListener onDeleteConfirmedListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(xCoreTranslator.translate("bookmarks_delete_alert_view_title"));
        builder.setMessage(xCoreTranslator.translate("bookmarks_delete_alert_view_message"));
        builder.setNegativeButton(xCoreTranslator.translate("common_button_cancel"), null);
        builder.setPositiveButton(xCoreTranslator.translate("common_button_ok"), onDeleteConfirmedListener);
        builder.show();
    }
}
