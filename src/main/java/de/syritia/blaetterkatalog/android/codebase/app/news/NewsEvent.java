/*
 * Event object whose source is a news item; getSource narrows the return type to OrderedItem, so
 * listeners need no cast.
 */
package de.syritia.blaetterkatalog.android.codebase.app.news;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;

import java.util.EventObject;

public class NewsEvent extends EventObject {
  public NewsEvent(OrderedItem newsItem) {
    super(newsItem);
  }

  @Override
  public OrderedItem getSource() {
    return (OrderedItem) super.getSource();
  }
}
