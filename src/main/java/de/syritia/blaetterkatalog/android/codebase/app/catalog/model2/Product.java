/*
 * Mutable product record that can be passed between Android components as a Parcel. CREATOR builds
 * instances through the private Parcel constructor, which reads the six fields in exactly the
 * order writeToParcel writes them, so the two methods must always change together. The boolean
 * consumable travels as an int, 1 for true and 0 for false.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {
	private String prodIdent;
	private String info;
	private String validDuration;
	private boolean consumable;
	private String transId;
	private String title;

	public Product() {
	}

	/**
	 * Parcel values carry no names, so reading one field out of order would shift every later
	 * value into the wrong field.
	 */
	private Product(Parcel in) {
		prodIdent = in.readString();
		info = in.readString();
		validDuration = in.readString();
		consumable = in.readInt() == 1;
		transId = in.readString();
		title = in.readString();
	}

	public static final Creator<Product> CREATOR = new Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel in) {
			return new Product(in);
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};

	public String getInfo() {
		return info;
	}

	public String getTitle() {
		return title;
	}

	public String getProdIdent() {
		return prodIdent;
	}

	public String getTransId() {
		return transId;
	}

	public String getValidDuration() {
		return validDuration;
	}

	public boolean isConsumable() {
		return consumable;
	}

	/**
	 * True only for an exact, case-sensitive match with SINGLE_RETAIL; the constant is the
	 * receiver, so a null validDuration gives false instead of throwing.
	 */
	public boolean isSingleRetail() {
		return "SINGLE_RETAIL".equals(getValidDuration());
	}

	public void setConsumable(boolean consumable) {
		this.consumable = consumable;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setProdIdent(String prodIdent) {
		this.prodIdent = prodIdent;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public void setValidDuration(String validDuration) {
		this.validDuration = validDuration;
	}

	/**
	 * Leaves title null, marks the product non-consumable and sets transId to the string "0".
	 */
	public Product(String prodIdent, String info, String validDuration) {
		this.setProdIdent(prodIdent);
		this.setInfo(info);
		this.setValidDuration(validDuration);
		this.setConsumable(false);
		this.setTransId("0");
	}

	@Override
	public String toString() {
		return "Product{" + "prodIdent='" + prodIdent + '\'' + ", info='" + info + '\'' + ", validDuration='" + validDuration + '\'' + ", consumable=" + consumable + ", transId='" + transId + '\'' + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(prodIdent);
		dest.writeString(info);
		dest.writeString(validDuration);
		// Encoded as 1 or 0 to match the readInt() == 1 test in the Parcel constructor; any other
		// int would read back as false.
		dest.writeInt(consumable ? 1 : 0);
		dest.writeString(transId);
		dest.writeString(title);
	}
}
