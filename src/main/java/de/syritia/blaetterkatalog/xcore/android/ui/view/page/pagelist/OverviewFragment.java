package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.util.ArrayList;

/**
 * Page overview: the thumbnails of all pages of the catalog; selecting one notifies the parent fragment.
 */
public class OverviewFragment extends DaggerFragment {

    public static final String TAG = "xcore_overview_fragment";

    private static final String KEY_CATALOG_NAME = "catalogName";
    private static final String KEY_ITEM_LIST = "itemList";
    private static final int NUM_COLUMNS = 3;

    XCoreTranslator xCoreTranslator;

    // Listener interface for communicating with parent fragments.
    public interface OnPageSelectedListener {
        void onPageSelected(OverviewItem item);
    }

    private OnPageSelectedListener listener;

    private OverviewAdapter adapter;

    public static OverviewFragment createInstance(String catalogName, ArrayList<OverviewItem> itemList) {
        OverviewFragment fragment = new OverviewFragment();

        Bundle args = new Bundle();
        args.putString(KEY_CATALOG_NAME, catalogName);
        args.putParcelableArrayList(KEY_ITEM_LIST, itemList);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getParentFragment() instanceof OnPageSelectedListener) {
            listener = (OnPageSelectedListener) getParentFragment();
        } else {
            throw new RuntimeException("parent fragment must implement listener interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.overview_fragment, container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ArrayList<OverviewItem> itemList = requireArguments().getParcelableArrayList(KEY_ITEM_LIST);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        View header = view.findViewById(R.id.side_panel_header);
        header.setVisibility(View.VISIBLE);
        TextView headerLabel = header.findViewById(R.id.side_panel_header_label);
        headerLabel.setText(xCoreTranslator.translate("overview_panel_title"));
        TextView titleTextView = view.findViewById(R.id.catalog_title);
        titleTextView.setText(requireArguments().getString(KEY_CATALOG_NAME));
        TextView subtitleTextView = view.findViewById(R.id.catalog_num_pages);
        subtitleTextView.setText(itemList.size() + " " + xCoreTranslator.translate("overview_panel_number_of_pages"));

        int currentPosition = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isCurrentPage) {
                currentPosition = i;
                break;
            }
        }

        RecyclerView listView = view.findViewById(R.id.overview_list);
        listView.setLayoutManager(new GridLayoutManager(getContext(), NUM_COLUMNS));
        adapter = new OverviewAdapter(itemList);
        listView.setAdapter(adapter);
        listView.scrollToPosition(currentPosition);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (adapter != null && adapter.picasso != null) {
            adapter.picasso.shutdown();
        }
        adapter = null;
        super.onDestroyView();
    }

    private class OverviewAdapter extends RecyclerView.Adapter<OverviewViewHolder> {

        private final ArrayList<OverviewItem> itemList;
        private Picasso picasso;

        OverviewAdapter(ArrayList<OverviewItem> itemList) {
            this.itemList = itemList;
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public OverviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_list_item, parent, false);
            if (picasso == null) {
                picasso = new Picasso.Builder(parent.getContext())
                        .downloader(new OkHttp3Downloader(HttpClientFactory.INSTANCE.getClientWithCache("OverviewFragment", parent.getContext())))
                        .build();
            }
            final OverviewViewHolder holder = new OverviewViewHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onPageSelected(itemList.get(position));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(OverviewViewHolder holder, int position) {
            OverviewItem item = itemList.get(position);
            holder.pageName.setText(item.pageName);
            picasso.load(item.thumbUrl).into(holder.thumbnail);
            holder.itemView.setBackgroundColor(item.isCurrentPage
                    ? ContextCompat.getColor(holder.itemView.getContext(), R.color.overview_current_page_color)
                    : ContextCompat.getColor(holder.itemView.getContext(), R.color.transparent));
        }
    }

    private static class OverviewViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView pageName;

        OverviewViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.overview_thumbnail);
            pageName = itemView.findViewById(R.id.overview_page_name);
        }
    }
}
