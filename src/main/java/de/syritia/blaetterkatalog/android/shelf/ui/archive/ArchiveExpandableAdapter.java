/*
 * Feeds an expandable list with years as groups and their months as children, and marks one year
 * and month as selected. select updates the selected flags on the shared Year and Month objects
 * and then notifies the list, whose getGroupView and getChildView read those flags to draw
 * selected rows bold in the primary color. Index lookups are bounds-checked and return null or
 * zero when out of range.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Month;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Year;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

class ArchiveExpandableAdapter extends BaseExpandableListAdapter {

  private final Context context;
  /**
   * Own copy of the list passed in; the Year objects inside are shared with the caller, so
   * selection flags set here are visible to it.
   */
  private final List<Year> years = new ArrayList<Year>();

  private static Boolean invert(Boolean inner) {
    return (!inner);
  }

  /**
   * True only for 0 <= i < size; for a size of 3, indices 0, 1 and 2 pass.
   */
  private static Boolean isValidIndex(int i, Collection<? extends Object> collection) {
    return ((i >= 0) && (i < collection.size()));
  }

  ArchiveExpandableAdapter(Context context, List<Year> years) {
    this.context = context;

    this.years.addAll(years);
  }

  private void updateSelection(String selectedYear, String selectedMonth) {
    // With no years or a null selectedYear, every flag keeps its previous value.
    if (this.years != null
        && this.years.size() > 0
        && selectedYear != null) {
      // Index 0 is the entry for "current": it is selected only by that literal value, and the
      // loop below starts at 1, so its months are never changed here.
      if (selectedYear.equals("current")) {
        this.years.get(0).setSelected(true); // selected ausgewähltes Element, im Standardfall "current"
      } else {
        this.years.get(0).setSelected(false);
      }

      for (int i = 1; i < this.years.size(); i++) {
        Year item = this.years.get(i);
        if (item.getValue().equals(selectedYear)) {
          item.setSelected(true);
        } else {
          item.setSelected(false);
        }

        for (int j = 0; j < item.getMonths().size(); j++) {
          Month month = (Month) item.getMonths().get(j);
          // A month is selected only inside the selected year and only when its number as text
          // equals selectedMonth, e.g. month value 3 matches "3" but not "03"; every other month
          // is cleared.
          if (item.getValue().equals(selectedYear)) {
            if (selectedMonth != null) {
              if (String.valueOf(month.getValue()).equals(selectedMonth)) {
                month.setSelected(true);
              } else {
                month.setSelected(false);
              }
            } else {
              month.setSelected(false);
            }
          } else {
            month.setSelected(false);
          }
        }
      }
    }
  }

  void select(String selectedYear, String selectedMonth) {
    this.updateSelection(selectedYear, selectedMonth);

    // Without the notification the list would keep drawing the old highlight until it next
    // rebinds.
    notifyDataSetChanged();
  }

  public Object getChild(int index, int childPosition) {

    // Returns null for an out-of-range year or month position instead of throwing.
    if (invert(isValidIndex(index, this.years))) {
      return null;
    }
    if (invert(isValidIndex(childPosition, this.years.get(index).getMonths()))) {
      return null;
    }

    return this.years.get(index).getMonths().get(childPosition);
  }

  public long getChildId(int index, int childPosition) {
    // The position serves as id; hasStableIds returns false, so the list does not rely on ids
    // staying the same across changes.
    return childPosition;
  }

  public View getChildView(int index, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    ChildHolder holder;
    // Row views are recycled: a new view is inflated and its holder stored as tag only when none
    // is passed in, otherwise the holder is read back from the tag.
    if (convertView == null) {
      LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = infalInflater.inflate(R.layout.archive_listview_item, parent, false);
      holder = new ChildHolder();
      holder.textView = (TextView) convertView.findViewById(R.id.archive_item_textview);
      convertView.setTag(holder);
    } else {
      holder = (ChildHolder) convertView.getTag();
    }

    Month month = (Month) getChild(index, childPosition);
    String[] monthNames = DateFormatSymbols.getInstance(Locale.getDefault()).getMonths();
    // Month values are 1-based while the symbol array is 0-based: value 3 reads index 2, the third
    // month name in the default locale.
    holder.textView.setText(monthNames[month.getValue() - 1]);
    if (month.isSelected()) {
      holder.textView.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
      holder.textView.setTypeface(null, Typeface.BOLD);
    } else {
      holder.textView.setTextColor(ContextCompat.getColor(this.context, R.color.primaryTextColor));
      holder.textView.setTypeface(null, Typeface.NORMAL);
    }

    return convertView;
  }

  public int getChildrenCount(int groupPosition) {

    if (invert(isValidIndex(groupPosition, this.years))) {
      return 0;
    }

    return this.years.get(groupPosition).getMonths().size();
  }

  public Object getGroup(int groupPosition) {

    if (invert(isValidIndex(groupPosition, this.years))) {
      return null;
    }

    return this.years.get(groupPosition);
  }

  public int getGroupCount() {
    return this.years.size();
  }

  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    GroupHolder holder;
    if (convertView == null) {
      LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = infalInflater.inflate(R.layout.archive_listview_group, parent, false);
      holder = new GroupHolder();

      holder.textView = (TextView) convertView.findViewById(R.id.archive_group_textview);
      convertView.setTag(holder);
    } else {
      holder = (GroupHolder) convertView.getTag();
    }

    Year year = (Year) getGroup(groupPosition);

    holder.textView.setText(year.getValue());
    // The year text also goes into the text view's tag.
    holder.textView.setTag(year.getValue());

    // Show the selected year with different color and font style
    if (year.isSelected()) {
      holder.textView.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
      holder.textView.setTypeface(null, Typeface.BOLD);
    } else {
      holder.textView.setTextColor(ContextCompat.getColor(this.context, R.color.primaryTextColor));
      holder.textView.setTypeface(null, Typeface.NORMAL);
    }

    return convertView;
  }

  public boolean hasStableIds() {
    return false;
  }

  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  private static class GroupHolder {
    TextView textView;
  }

  private static class ChildHolder {
    TextView textView;
  }

}
