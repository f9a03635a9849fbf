/*
 * Pager adapter with three pages of help topics. Each page is a TopicListView, built only when
 * first needed, from the topics whose first field equals the page index. Pages are cached in the
 * pages list and reused by instantiateItem. destroyItem only detaches a view from the container,
 * so the cached page survives and is added back later.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerAdapter extends PagerAdapter {

  final List<TopicListView> pages = new ArrayList<>();
  final Context context;
  final CatalogSession appComponent;
  final List<Metrics> topics;

  public TopicPagerAdapter(Context context, CatalogSession appComponent, List<Metrics> topics) {
    this.context = context;
    this.appComponent = appComponent;
    this.topics = topics;
  }

  private TopicListView getOrCreatePage(int page) {

    if (!hasPage(page)) {

      // When the requested page lies past the list, lower indices are filled first so that
      // add(page, ...) gets a valid index; for example, with an empty list and page 2, pages 0 and
      // 1 are created, then page 2.
      if (pages.size() < page) {
        for (int i = 0; i < page; i++) {
          pages.add(i, new TopicListView(context, appComponent, getTopicsForPage(i)));
        }
      }
      pages.add(page, new TopicListView(context, appComponent, getTopicsForPage(page)));
    }

    return pages.get(page);
  }

  private List<Metrics> getTopicsForPage(int page) {
    List<Metrics> pageTopics = new ArrayList<>();

    for (Metrics topic : topics) {
      // Topics whose first value is outside 0 to 2 appear on no page.
      if(topic.first == page) {
        pageTopics.add(topic);
      }
    }

    return pageTopics;
  }

  private boolean hasPage(int page) {
    return page >= 0 && page < pages.size() && pages.get(page) instanceof TopicListView;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(pages.get(position));
  }

  /**
   * Fixed at three, matching the three captions in getPageTitle.
   */
  @Override public int getCount() {
    return 3;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public int getItemPosition(Object object) {
    int index = pages.indexOf (object);
    // A cached page keeps its index, and an unknown object gets POSITION_NONE so the pager drops
    // it.
    return index == -1 ? POSITION_NONE : index;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    switch (position) {
      case 0: return appComponent.getStringLookup().getText(R.string.help_instructions_caption);
      case 1: return appComponent.getStringLookup().getText(R.string.help_sidebar_menu_items_caption);
      case 2: return appComponent.getStringLookup().getText(R.string.help_toolbar_buttons_caption);
    }

    // Positions past 2 get an empty title.
    return "";
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    TopicListView page = getOrCreatePage(position);
    container.addView(page);

    return page;
  }
}
