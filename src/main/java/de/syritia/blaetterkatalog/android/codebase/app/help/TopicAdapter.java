/*
 * List adapter that draws each help topic as a row with an icon, a title and a description. The
 * topics are copied into the adapter's own list at construction, and text comes from the session's
 * StringLookup. In each Metrics, second is a drawable id and third and fourth are string ids, and
 * a value of zero or less leaves that part blank.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseAdapter {

  Context context;
  StringLookup stringProvider;
  final List<Metrics> topics = new ArrayList<>();

  /**
   * The given list is copied, so later changes to the caller's list do not reach the adapter; a
   * null list or session throws here.
   */
  public TopicAdapter(Context context, CatalogSession appComponent, List<Metrics> topics){
    this.context = context;
    this.topics.addAll(topics);
    stringProvider = appComponent.getStringLookup();
  }

  @Override public int getCount() {
    return topics.size();
  }

  @Override public Object getItem(int position) {
    return topics.get(position);
  }

  @Override public long getItemId(int position) {
    // The row position is used as its id, so ids only match their topics while the list stays
    // unchanged.
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {

    TopicAdapter.ViewHolder holder;

    // Recycled rows carry their ViewHolder in the tag, which saves repeated findViewById calls.
    // New rows are inflated through the Activity's inflater, so the context must be an Activity.
    if (convertView == null) {
      convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.help_listitem,
                                                                   parent, false);
      holder = new ViewHolder();

      holder.image = (ImageView)convertView.findViewById(R.id.help_image);
      holder.title = (TextView)convertView.findViewById(R.id.help_title);
      holder.description = (TextView)convertView.findViewById(R.id.help_description);

      convertView.setTag(holder);
    } else {
      holder = (TopicAdapter.ViewHolder)convertView.getTag();
    }

    Metrics topic = (Metrics)getItem(position);

    if (topic != null) {

      // The drawable is wrapped and mutated before tinting so that the tint does not spread to
      // other users of the same drawable.
      if (topic.second > 0) {
        Drawable imageDrawable = DrawableCompat.wrap(holder.image.getResources().getDrawable(topic.second));
        imageDrawable.mutate();
        DrawableCompat.setTint(imageDrawable,
                                 holder.image.getResources().getColor(R.color.base_tint_color));
        holder.image.setImageDrawable(imageDrawable);
      } else {
        // The image is cleared so that a recycled row does not keep the previous topic's icon.
        holder.image.setImageDrawable(null);
      }

      // Title and description are reset to empty when their id is not positive, again so that
      // recycled rows show no stale text.
      if (topic.third > 0) {
        holder.title.setText(stringProvider.getText(topic.third));
      } else {
        holder.title.setText("");
      }

      if (topic.fourth > 0) {
        holder.description.setText(stringProvider.getText(topic.fourth));
      } else {
        holder.description.setText("");
      }
    }

    // Any click listener left on a recycled row is removed, so rows from this adapter react to no
    // clicks.
    convertView.setOnClickListener(null);

    return convertView;
  }

  static class ViewHolder {
    ImageView image;
    TextView title;
    TextView description;
  }
}
