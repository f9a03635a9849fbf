/*
 * Shows a confirmation alert with a cancel button and a confirm button, both labelled through the
 * translator, and passes the caller's listener to the confirm button only.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

public class AnnotationDeleteDialog {

    public static void createAndShow(Context context, XCoreTranslator translator, DialogInterface.OnClickListener deleteListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Notiz löschen");
        builder.setMessage("Wirklich löschen?");
        // A null listener means cancel only dismisses the dialog, so nothing is deleted unless the
        // positive button is pressed.
        builder.setNegativeButton(translator.translate("common_button_cancel"), null);
        builder.setPositiveButton(translator.translate("common_button_ok"), deleteListener);
        builder.show();
    }

}
