/*
 * Shows download results as list rows, each with an optional tinted icon and a title. The
 * constructor copies the given items and reads the session's string lookup. getView inflates a new
 * row or reuses an old one, keeps its views in a ViewHolder tag, and fills it from the item at
 * that position.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter which holds all data for the download results list
 */
public class DownloadResultAdapter extends BaseAdapter {

	/**
	 * The adapter's own copy of the results, so later changes to the caller's list do not change
	 * what is shown.
	 */
	final List<DownloadResultItem> items = new ArrayList<>();

	StringLookup imageStyle;
	Context context;

	/**
	 * The context must be an Activity, because getView casts it to get a layout inflater.
	 */
	public DownloadResultAdapter(Context context, CatalogSession catalogSession, List<DownloadResultItem> downloadResultItems) {
		this.context = context;
		this.items.addAll(downloadResultItems);
		this.imageStyle = catalogSession.getStringLookup();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Inflate only when no row is offered for reuse; a reused row already carries its
		// ViewHolder as its tag.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.download_result_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.download_result_icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.download_result_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DownloadResultItem item = (DownloadResultItem) getItem(position);
		if (item != null) {
			if (item.iconResId > 0) {
				Drawable icon = DrawableCompat.wrap(viewHolder.icon.getResources().getDrawable(item.iconResId));
				// Mutate before tinting so the tint stays on this drawable and does not spread to
				// other drawables loaded from the same resource.
				icon.mutate();
				DrawableCompat.setTint(icon, viewHolder.icon.getResources().getColor(R.color.base_tint_color));
				viewHolder.icon.setImageDrawable(icon);
			} else {
				// Clear the icon so a reused row does not keep an earlier item's image.
				viewHolder.icon.setImageDrawable(null);
			}
			viewHolder.title.setText(item.title);
		}

		convertView.setOnClickListener(null);

		return convertView;
	}

	/**
	 * Holds the views of a list item
	 */
	static class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
