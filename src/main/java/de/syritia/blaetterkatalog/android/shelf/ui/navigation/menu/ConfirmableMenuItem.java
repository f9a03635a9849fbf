/*
 * Base for navigation menu items that ask before they act. Selecting the item opens a yes/no alert
 * dialog. Only the positive button runs the subclass's onConfirm, and any other button is logged
 * as a denial. Subclasses supply the confirm action, one dialog string and the CatalogSession
 * whose string lookup gives the button labels. The other dialog string defaults to the item's own
 * title.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import timber.log.Timber;

public abstract class ConfirmableMenuItem extends BaseNavigationMenuItem {

    @Override
    public void onSelected() {
        // One listener serves both buttons and the which code picks the branch, so the negative
        // button, or any other code, falls into the default case.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        onConfirm();
                        break;

                    default:
                        logDenied();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // getDialogTitle supplies the dialog's message text and getDialogMessage supplies its
        // title; show builds and displays the dialog in one step.
        builder.setMessage(getDialogTitle())
               .setTitle(getDialogMessage())
               .setNegativeButton(getStringProvider().getStringLookup().getText(R.string.common_button_no), dialogClickListener)
               .setPositiveButton(getStringProvider().getStringLookup().getText(R.string.common_button_yes), dialogClickListener)
               .show();
    }

    void logDenied() {
        Timber.d("%s denied", getClass().getSimpleName());
    }

    protected String getDialogMessage() {
        return getTitle2();
    }

    //------------------------------------------------------------------------------------------------------------------
    // Abstract methods
    //------------------------------------------------------------------------------------------------------------------

    protected abstract void onConfirm();

    protected abstract String getDialogTitle();

    protected abstract CatalogSession getStringProvider();

}
