/*
 * A flat, parcelable record for one TOC element: label, page id, nesting level, whether it has
 * children and five colors, plus a page name and page index that are filled in later. The factory
 * reads each color from the element and uses a fallback when the element throws
 * InvalidSettingException. writeToParcel and the Parcel constructor use the same field order, and
 * both must change together. Equality and hash code depend only on the page id, so two items for
 * the same page are equal whatever their label, level or colors.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

/**
 * Convenience class to store TocElement data.
 */
public class TocListItem implements Parcelable {

    private final int activeColor;
    private final int backgroundColor;
    private final int clickColor;
    private final int expandIconColor;
    private final int textColor;
    /**
     * The indent depth the caller passed to the factory, with top-level entries at 0.
     */
    private final int level;

    public final boolean hasChildren;
    public final String label;
    public final String pageId;
    /**
     * Mutable, unlike the other fields. They hold null and -1 until a matching catalog page is
     * copied in.
     */
    public String pageName;
    public int pageIndex;

    /**
     * Required by Parcelable to rebuild items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<TocListItem> CREATOR = new Parcelable.Creator<TocListItem>() {
        public TocListItem createFromParcel(final Parcel parcel) {
            return new TocListItem(parcel);
        }

        public TocListItem[] newArray(final int size) {
            return new TocListItem[size];
        }
    };

    /**
     * Fallbacks when a getter throws: background and click become 0, text and expand icon become
     * resource colors, and active becomes whatever background ended up as. For example, if the
     * background is read as X and the active color throws, active is X. If both throw, both are 0.
     */
    public static TocListItem createFromTocElementWithIndent(TocElement tocElement, int indent, Context context) {

        // Determine background color...
        int backgroundColor = 0;
        try {
            backgroundColor = tocElement.getBackgroundColor();
        } catch (InvalidSettingException ignore) {}

        // ...text color...
        int textColor;
        try {
            textColor = tocElement.getTextColor();
        } catch (InvalidSettingException ignore) {
            textColor = androidx.core.content.ContextCompat.getColor(context, R.color.primaryTextColor);
        }

        // ...click color...
        int clickColor = 0;
        try {
            clickColor = tocElement.getClickColor();
        } catch (InvalidSettingException ignore) {}

        // ...active color...
        int activeColor = backgroundColor;
        try {
            activeColor = tocElement.getActiveColor();
        } catch (InvalidSettingException ignore) {}

        // ...and expand icon color of TOC element.
        int expandIconColor;
        try {
            expandIconColor = tocElement.getExpandIconColor();
        } catch (InvalidSettingException ignore) {
            expandIconColor = androidx.core.content.ContextCompat.getColor(context, R.color.expand_icon_color_default);
        }

        // hasChildren is true only when the element's child array reports a capacity above zero.
        return new TocListItem(tocElement.getLabel(), tocElement.getPageId(), indent, tocElement.getChildren().getCapacity() > 0, backgroundColor, textColor, clickColor, activeColor, expandIconColor);
    }

    private TocListItem(String label, String pageId, int level, boolean hasChildren, int backgroundColor, int textColor, int clickColor, int activeColor, int expandIconColor) {
        this.label = label;
        this.pageId = pageId;
        this.level = level;
        this.hasChildren = hasChildren;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.clickColor = clickColor;
        this.activeColor = activeColor;
        this.expandIconColor = expandIconColor;

        this.pageName = null;
        // -1 marks an item with no matched catalog page yet.
        this.pageIndex = -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The boolean comes back from a
     * single byte, where any non-zero value means true.
     */
    private TocListItem(Parcel in) {
        label = in.readString();
        pageId = in.readString();
        level = in.readInt();
        hasChildren = in.readByte() != 0;
        backgroundColor = in.readInt();
        textColor = in.readInt();
        clickColor = in.readInt();
        activeColor = in.readInt();
        expandIconColor = in.readInt();

        pageName = in.readString();
        pageIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(pageId);
        dest.writeInt(level);
        dest.writeByte((byte) (hasChildren ? 1 : 0));
        dest.writeInt(backgroundColor);
        dest.writeInt(textColor);
        dest.writeInt(clickColor);
        dest.writeInt(activeColor);
        dest.writeInt(expandIconColor);

        // The mutable page data goes last. writeString also accepts a null name, which readString
        // returns as null.
        dest.writeString(pageName);
        dest.writeInt(pageIndex);
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getClickColor() {
        return clickColor;
    }

    public int getExpandIconColor() {
        return expandIconColor;
    }

    public int getLevel() {
        return level;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Compares only page ids, and two items with null ids are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TocListItem)) return false;

        TocListItem otherTocListItem = (TocListItem) other;
        return (this.pageId != null ? this.pageId.equals(otherTocListItem.pageId) : otherTocListItem.pageId == null);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null page id hashes to 0, so items for the same page land in
        // the same hash bucket.
        return (pageId != null ? pageId.hashCode() : 0);
    }
}
