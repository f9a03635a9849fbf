/*
 * Represents one month by its number and an untyped day list, plus a mutable selected flag. Months
 * sort in descending order, which Year.getMonths relies on.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Month implements Comparable<Month> {

	@SerializedName("value")
	private int value;

	@SerializedName("days")
	private List<?> days;

	/**
	 * Changed only through setSelected. equals and hashCode leave it out, so two months that
	 * differ only here are equal.
	 */
	private boolean selected;

	public final int getValue() {
		return this.value;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof Month)) {
			return false;
		}

		final Month o = (Month) other;

		if (this.value != o.value) {
			return false;
		}
		if (!Intrinsics.areEqual(this.days, o.days)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = this.value;
		result = 31 * result + this.days.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Month(value=" + this.value + ", _days=" + this.days + ")";
	}

	@Override
	public int compareTo(Month other) {
		// The arguments are swapped, so months sort descending: 3, 12, 7 become 12, 7, 3.
		return Intrinsics.compare(other.value, this.value);
	}
}
