/*
 * Links a relation type and an identifier to an optional Element2 edition supplement, and can be
 * parcelled. Only relationType is written to and read from the Parcel, so a Relation rebuilt
 * through CREATOR has null identifier and editionSupplement.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class Relation implements Parcelable {
	private String relationType;
	private String identifier;
	private Element2 editionSupplement;

	public Relation() {
	}

	/**
	 * Reads the single string that writeToParcel writes; any field added to writeToParcel must be
	 * read here at the same position.
	 */
	private Relation(Parcel in) {
		relationType = in.readString();
	}

	public static final Creator<Relation> CREATOR = new Creator<Relation>() {
		@Override
		public Relation createFromParcel(Parcel in) {
			return new Relation(in);
		}

		@Override
		public Relation[] newArray(int size) {
			return new Relation[size];
		}
	};

	public Element2 getEditionSupplement() {
		return editionSupplement;
	}

	public String getRelationType() {
		return relationType;
	}

	public void setEditionSupplement(Element2 element) {
		editionSupplement = element;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public String getIdentifier() {
		return identifier;
	}

	@Override
	public String toString() {
		return "Relation{" + "relationType='" + relationType + '\'' + ", editionSupplement=" + editionSupplement + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with the Parcel constructor, which reads back exactly this one string.
		dest.writeString(relationType);
	}
}
