/*
 * Holds a code and a display name as an immutable, parcelable option whose identity rests on the
 * code alone.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalizedOption implements CodedItem {

	private final String name;
	protected final String code;

	public LocalizedOption(String code, String value) {
		this.code = code;
		this.name = value;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof LocalizedOption))
			return false;

		LocalizedOption otherOption = (LocalizedOption) other;

		boolean equals = true;

		// Only the code decides equality, so two options with the same code but different names
		// are equal, and two options with null codes are also equal.
		if (code != null)
			equals = code.equals(otherOption.code);
		else if (otherOption.code != null)
			equals = false;

		return equals;
	}

	@Override
	public String getCode() {
		return code;
	}


	@Override
	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0, which keeps hashCode consistent with equals treating two null
		// codes as equal.
		int c = 0;

		if (code != null)
			c = code.hashCode();

		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// The code is written before the name, and the parcel constructor reads them back in this
		// same order; changing one side without the other swaps the fields.
		out.writeString(code);
		out.writeString(name);
	}

	public static final Parcelable.Creator<LocalizedOption> CREATOR = new Parcelable.Creator<LocalizedOption>() {

		@Override
		public LocalizedOption[] newArray(int size) {
			return new LocalizedOption[size];
		}

		@Override
		public LocalizedOption createFromParcel(Parcel in) {
			return new LocalizedOption(in);
		}
	};

	protected LocalizedOption(Parcel in) {
		code = in.readString();
		name = in.readString();
	}
}
