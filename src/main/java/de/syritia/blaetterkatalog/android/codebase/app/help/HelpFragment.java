/*
 * Dialog that shows help topics in a ViewPager. The topic set and the session are written into its
 * package-private fields by HelpFragmentInjector before the view is made. onCreateView copies the
 * topics into a list sorted by getFifth() and hands that list to a TopicPagerAdapter, which splits
 * it into pages.
 */
package de.syritia.blaetterkatalog.android.codebase.app.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class HelpFragment extends StyledDialogFragment {

  CatalogSession appComponent;
  Set<Metrics> topics;

  ViewPager viewPager;

  private TopicPagerAdapter adapter;

  private List<Metrics> getSortedTopics() {
    List<Metrics> sortedTopics = new ArrayList<>();

    // A null topic set yields an empty list, so the pager is still built, with empty pages.
    if (topics != null) {
      sortedTopics.addAll(topics);
    }

    Collections.sort(sortedTopics, new TopicComparator());

    return sortedTopics;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_help, container, false);

    if (view != null) {

      // If the layout has no ViewPager under this id, or the view there is another type, the view
      // is returned without an adapter.
      if (view.findViewById(R.id.view_pager_help) instanceof ViewPager) {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_help);
        adapter = new TopicPagerAdapter(getContext(), appComponent, getSortedTopics());
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
      }
    }

    return view;
  }

  public class TopicComparator implements Comparator<Metrics> {

    @Override
    public int compare(Metrics left, Metrics right) {

      // Ascending order by getFifth(); for values 3 and 1 this returns 2, so the topic with 1
      // comes first, and Collections.sort keeps equal values in their set iteration order.
      return left.getFifth() - right.getFifth();
    }
  }
}
