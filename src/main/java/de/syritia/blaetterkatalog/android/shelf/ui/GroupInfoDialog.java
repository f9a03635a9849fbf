/*
 * Dialog fragment that shows a headline and a body text in the group_info layout. Both come from
 * setters called before display and are carried through recreation in the saved-state bundle. Both
 * start as empty strings, so a dialog whose setters were never called shows blank views.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class GroupInfoDialog extends AppCompatDialogFragment {

    private String headline = "";
    private String text = "";

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values replace whatever the setters stored. Each key is restored only when
        // present, so a missing key keeps the current value.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("GROUP_INFO_HEADLINE")) {
                setHeadline(savedInstanceState.getString("GROUP_INFO_HEADLINE"));
            }
            if (savedInstanceState.containsKey("GROUP_INFO_TEXT")) {
                setText(savedInstanceState.getString("GROUP_INFO_TEXT"));
            }
        }

        // The style is set in onCreate because it has to be in place before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, R.style.Dialog);
        setHasOptionsMenu(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.web_viewer_alternate_title_groupinfo);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.group_info, container, false);
        if (result != null) {
            TextView headlineView = result.findViewById(R.id.group_info_headline);
            TextView contentView = result.findViewById(R.id.group_info_text);
            // The text is read only once, here, so calling the setters after the view exists does
            // not change what is shown.
            headlineView.setText(headline);
            contentView.setText(text);
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("GROUP_INFO_HEADLINE", headline);
        outState.putString("GROUP_INFO_TEXT", text);
    }
}
