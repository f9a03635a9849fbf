/*
 * Represents a year label with its months and merges months from another Year. The month list may
 * be null, and findMonth, getMonths, mergeFrom and hashCode each handle that case.
 * Companion.create builds a year with an empty mutable list. Years compare in reversed string
 * order, which Group.getYears flips back to ascending.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Year implements Comparable<Year> {

	public static final Companion Companion = new Companion(null);

	@SerializedName("value")
	private String value;

	@SerializedName("months")
	private List<Month> months;
	private boolean selected;

	public Year(String value, List<Month> months) {
		this.value = value;
		this.months = months;
	}

	// Uses a new empty month list when bit 2 of the mask is set.
	public Year(String value, List<Month> months, int mask, DefaultConstructorMarker marker) {
		// Companion.create passes mask 2, so its null months argument is replaced by a new
		// ArrayList.
		this(value, (mask & 2) != 0 ? new ArrayList<Month>() : months);
	}

	private Month findMonth(Integer monthValue) {
		if (this.months != null) {
			for (Month month : this.months) {
				// A null monthValue matches no month, so the method then returns null.
				if (monthValue != null && month.getValue() == monthValue.intValue()) {
					return month;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public final List<Month> getMonths() {
		// The copy is sorted with Month.compareTo, so months come out in descending order.
		return this.months == null ? kotlin.collections.CollectionsKt.emptyList() : kotlin.collections.CollectionsKt.sorted(this.months);
	}

	public final String getValue() {
		return this.value;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Only months whose value is missing here are added, as the same objects. An existing month
	 * keeps its own days.
	 */
	public final void mergeFrom(Year otherYear) {
		for (Month month : otherYear.getMonths()) {
			Month ownMonth = findMonth(month.getValue());

			if (ownMonth == null) {
				// Creates the list lazily for a year whose months field is null.
				if (months == null) {
					months = new ArrayList<>();
				}
				months.add(month);
			}
		}
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof Year)) {
			return false;
		}

		final Year o = (Year) other;

		if (!Intrinsics.areEqual(this.value, o.value)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.months, o.months)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = this.value.hashCode();
		result = 31 * result + (this.months == null ? 0 : this.months.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "Year(value=" + this.value + ", _months=" + this.months + ")";
	}

	@Override
	public int compareTo(Year other) {
		// Reverses string order, so "2021" sorts before "2020".
		return other.value.compareTo(this.value);
	}

	public static final class Companion {

		private Companion() {
		}

		public final Year create(String value) {
			return new Year(value, null, 2, null);
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
