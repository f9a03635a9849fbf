package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.xcore.android.R;

/**
 * Shows one page of a search result: its thumbnail, its name, the number of hits and the text around them.
 */
public class SearchResultViewHolder extends RecyclerView.ViewHolder {

    public interface SelectListener {
        void onSelect(RecyclerView.ViewHolder viewHolder);
    }

    private final String hitsLabel;
    private final Picasso picasso;

    private final ImageView thumbnail;
    private final TextView pageName;
    private final TextView hits;
    private final TextView text;

    public SearchResultViewHolder(View itemView, String hitsLabel, Picasso picasso, final SelectListener selectListener) {
        super(itemView);
        this.hitsLabel = hitsLabel;
        this.picasso = picasso;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSelect(SearchResultViewHolder.this);
                }
            }
        });

        thumbnail = itemView.findViewById(R.id.search_result_thumbnail);
        pageName = itemView.findViewById(R.id.search_result_page);
        hits = itemView.findViewById(R.id.search_result_hits);
        text = itemView.findViewById(R.id.search_result_text);
    }

    public void bind(SearchResultListItem item) {
        pageName.setText(item.pageName);
        hits.setText(item.hits + " " + hitsLabel);
        text.setText(item.htmlText != null ? Html.fromHtml(item.htmlText) : "");
        picasso.load(item.thumbUrl).into(thumbnail);
    }
}
