package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.xcore.android.R;

/**
 * Displays an add to cart entry as a label. Clicking its image notifies the interaction listener.
 */
class Add2CartViewHolder extends RecyclerView.ViewHolder {

    /** Label to display the text on */
    private TextView label;

    /** Entry id */
    private String entryId;

    /**
     * Interface for handling user interaction with the view holder
     */
    interface InteractionListener {
        /**
         * Gets notified if the user selects the view holder
         * @param holder the clicked view holder
         */
        void onSelect(RecyclerView.ViewHolder holder);
    }

    /**
     * Constructor
     * @param itemView the view of the view holder
     * @param listener listener to handle the user interaction
     */
    public Add2CartViewHolder(View itemView, final InteractionListener listener) {
        super(itemView);
        View image = itemView.findViewById(R.id.add_2_cart_image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(Add2CartViewHolder.this);
                }
            }
        });

        label = itemView.findViewById(R.id.add_2_cart_label);
    }

    /**
     * Binds the entry id and shows it on the label
     * @param entryId entry id to display
     */
    public void bind(String entryId) {
        this.entryId = entryId;
        label.setText(entryId);
    }
}
