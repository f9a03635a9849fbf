/*
 * Base dialog fragment that applies the app's Dialog style and makes the dialog cancelable by back
 * press or by a touch outside it. It sizes the window from dimension resources and sets the title.
 * Subclasses supply a title by overriding getTitle, and the empty default makes the fragment tag
 * the title instead.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import android.app.Dialog;
import android.os.Bundle;

import dagger.android.support.DaggerDialogFragment;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public class StyledDialogFragment extends DaggerDialogFragment {

  protected String getTitle() {
    return "";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // setStyle only takes effect before onCreateDialog builds the dialog, so it is set here in
    // onCreate.
    setStyle(DaggerDialogFragment.STYLE_NORMAL, R.style.Dialog);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    if (!this.getTitle().isEmpty()) {
      dialog.setTitle(this.getTitle());
    } else {
      dialog.setTitle(this.getTag());
    }

    return dialog;
  }

  @Override
  public void onResume() {
    super.onResume();

    // override width and height
    if (getDialog() != null && getDialog().getWindow() != null) {
      // Both getDialog() and its window can be null, so each is checked before the size is
      // applied.
      getDialog().getWindow().setLayout(getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width),
              getContext().getResources().getDimensionPixelSize(R.dimen.dialog_height));
    }

    if (getDialog() != null) {
      // The title is set again on each resume, by the same rule as in onCreateDialog.
      if (!this.getTitle().isEmpty()) {
        getDialog().setTitle(this.getTitle());
      } else {
        getDialog().setTitle(this.getTag());
      }
    }
  }
}
