/*
 * Binds one annotation list row and turns its taps and keyboard actions into callbacks and saves.
 * The constructor wires row, move and delete clicks to an InteractionListener, each passing this
 * holder, and sets up the comment field; bind then fills type, date, comment and icon from an
 * AnnotationListItem and keeps that item. When the keyboard's Done action fires, the typed text is
 * written into the bound item, saved through AnnotationManager under the given catalog and the
 * item's page, and posted on the Otto bus, so bind must run before any edit is confirmed.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.event.AnnotationCommentChangedEvent;

public class AnnotationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Item most recently passed to bind; the editor listener reads and changes it, so it stays
     * null until the first bind.
     */
    private AnnotationListItem annotation;
    private EditText comment;
    private ImageView icon;
    private TextView tvDate;
    private TextView tvType;
    private XCoreTranslator xCoreTranslator;

    /**
     * Callbacks receive the holder itself rather than an item, leaving the receiver to look up its
     * position or bound data.
     */
    interface InteractionListener {
        void onDelete(RecyclerView.ViewHolder viewHolder);

        void onMove(RecyclerView.ViewHolder viewHolder);

        void onSelect(RecyclerView.ViewHolder viewHolder);
    }

    AnnotationViewHolder(View view, final InteractionListener interactionListener, XCoreTranslator xCoreTranslator,
                         final AnnotationManager manager, final String catalogId, final Bus bus) {
        super(view);
        this.xCoreTranslator = xCoreTranslator;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click handler does nothing when no listener was given.
                if (interactionListener != null) {
                    interactionListener.onSelect(AnnotationViewHolder.this);
                }
            }
        });
        view.findViewById(R.id.annotation_move_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onMove(AnnotationViewHolder.this);
                }
            }
        });
        view.findViewById(R.id.annotation_delete_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onDelete(AnnotationViewHolder.this);
                }
            }
        });
        this.tvType = (TextView) view.findViewById(R.id.annotation_type);
        this.tvDate = (TextView) view.findViewById(R.id.annotation_date);
        this.comment = (EditText) view.findViewById(R.id.annotation_comment);
        // "Done" action on the keyboard, text without suggestions
        this.comment.setImeOptions(6);
        this.comment.setRawInputType(524288);
        this.comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action configured above commits the text; any other action falls
                // through untouched.
                if (actionId == 6) {
                    String commentutf8 = v.getText().toString();
                    AnnotationViewHolder.this.annotation.setText(commentutf8);
                    // The comment is stored first, then announced; the event carries page id,
                    // annotation id and the new text.
                    manager.saveAnnotation(AnnotationViewHolder.this.annotation, catalogId, AnnotationViewHolder.this.annotation.getPageId());
                    bus.post(new AnnotationCommentChangedEvent(AnnotationViewHolder.this.annotation.getPageId(), AnnotationViewHolder.this.annotation.getId(), commentutf8));
                    // Dropping focus and hiding the soft keyboard ends editing; the null check
                    // covers a missing input method service.
                    AnnotationViewHolder.this.comment.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                // Returning false leaves the action unconsumed, so the platform's default handling
                // for it still runs.
                return false;
            }
        });
        this.icon = (ImageView) view.findViewById(R.id.annotation_type_image);
    }

    /**
     * Maps the item type to a translated label: 1 gives the drawing label, 2 the comment label,
     * and any other value an empty string.
     */
    private String getStringFromAnnotationType(int type) {
        if (type == 1) {
            return this.xCoreTranslator.translate("annotation_cell_type_drawing");
        }
        if (type != 2) {
            return "";
        }
        return this.xCoreTranslator.translate("annotation_cell_type_comment");
    }

    public void bind(AnnotationListItem annotation) {
        this.annotation = annotation;
        this.tvType.setText(getStringFromAnnotationType(annotation.getType()));
        this.tvDate.setText(annotation.getCreationDate());
        // Comment rows refill and show the editable text, clearing focus left over from whatever
        // item this recycled row showed before; every other type empties the field so no old text
        // lingers, hides it, and shows the pencil icon.
        if (annotation.getType() == 2) {
            this.comment.setText(annotation.getText());
            this.comment.clearFocus();
            this.comment.setVisibility(View.VISIBLE);
            this.icon.setImageResource(R.drawable.balloon);
            return;
        }
        this.comment.setText("");
        this.comment.setVisibility(View.GONE);
        this.icon.setImageResource(R.drawable.pencil);
    }
}
