/*
 * ListView that builds its own TopicAdapter from the given topics and draws no divider, because
 * any divider passed to setDivider is replaced by null.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;

import java.util.List;

public class TopicListView extends ListView {
  public TopicListView(Context context, CatalogSession appComponent, List<Metrics> topics){
    super(context);
    setAdapter(new TopicAdapter(context, appComponent, topics));
  }

  @Override
  public void setDivider(Drawable divider) {
    super.setDivider(null);
  }
}
