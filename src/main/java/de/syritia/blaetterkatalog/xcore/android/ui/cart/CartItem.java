/*
 * Holds one cart line (title, description, article number, amount, price text, a bin flag and an
 * index) and lets it travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order, and CREATOR rebuilds items through that
 * constructor. Equality rests only on the article number, while hashCode mixes in every field.
 * CREATOR.fromExisting gives a separate copy that callers can change without touching the stored
 * item.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CartItem implements Parcelable {

	/**
	 * Sort key for the list callback, where higher indexes sort earlier; a fresh or copied item
	 * keeps the default 0.
	 */
	private int index;

	private String title;
	private String description;
	private String articleNumber;
	private int amount;
	/**
	 * Kept as text exactly as set and never parsed in this class.
	 */
	private String price;
	/**
	 * Whether the delete (bin) control is shown for this item; the adapter switches it for every
	 * item at once.
	 */
	private boolean binEnabled;

	// Two items are equal when their article numbers match
	@Override
	public boolean equals(Object cartItem) {
		if (!(cartItem instanceof CartItem)) return false;

		String articleNumber = this.articleNumber;
		String otherArticleNumber = ((CartItem) cartItem).articleNumber;
		// Null-safe, so two items that both lack an article number are equal.
		return articleNumber == null
				? otherArticleNumber == null
				: articleNumber.equals(otherArticleNumber);
	}

	public final int getAmount() {
		return this.amount;
	}

	public final String getArticleNumber() {
		return this.articleNumber;
	}

	public final boolean getBinEnabled() { return this.binEnabled; }

	public final String getDescription() {
		return this.description;
	}

	public final int getIndex() {
		return this.index;
	}

	public final String getPrice() {
		return this.price;
	}

	public final String getTitle() {
		return this.title;
	}

	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 fold over all seven fields in declaration order, with null
		// strings adding 0 and the boolean adding 1231 or 1237.
		int result = index;
		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (description != null ? description.hashCode() : 0);
		result = 31 * result + (articleNumber != null ? articleNumber.hashCode() : 0);
		result = 31 * result + amount;
		result = 31 * result + (price != null ? price.hashCode() : 0);
		result = 31 * result + Boolean.hashCode(binEnabled);
		return result;
	}

	public final void setAmount(int amount) {
		this.amount = amount;
	}

	public final void setArticleNumber(String articleNumber) {
		this.articleNumber = articleNumber;
	}

	public final void setBinEnabled(boolean binEnabled) { this.binEnabled = binEnabled; }

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order here must match the read order in CartItem(Parcel) exactly; the boolean
		// goes out as one byte, 1 or 0.
		Intrinsics.checkNotNullParameter(parcel, "parcel");
		parcel.writeInt(this.index);
		parcel.writeString(this.title);
		parcel.writeString(this.description);
		parcel.writeString(this.articleNumber);
		parcel.writeInt(this.amount);
		parcel.writeString(this.price);
		parcel.writeByte((byte) (binEnabled ? 1 : 0));
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them; any non-zero byte restores
	 * binEnabled as true.
	 */
	public CartItem(Parcel parcel) {
		Intrinsics.checkNotNullParameter(parcel, "parcel");
		this.index = parcel.readInt();
		this.title = parcel.readString();
		this.description = parcel.readString();
		this.articleNumber = parcel.readString();
		this.amount = parcel.readInt();
		this.price = parcel.readString();
		this.binEnabled = parcel.readByte() != 0;
	}

	/**
	 * Leaves the strings null and the numbers 0 until the setters fill them.
	 */
	public CartItem() {
	}

	/**
	 * Android finds this static CREATOR field when it rebuilds CartItems from a parcel.
	 */
	public static final CREATOR CREATOR = new CREATOR(null);

	public static final class CREATOR implements Parcelable.Creator<CartItem> {

		private CREATOR() {
		}

		@Override
		public CartItem createFromParcel(Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			return new CartItem(parcel);
		}

		@Override
		public CartItem[] newArray(int size) {
			return new CartItem[size];
		}

		// Copies every field except the index
		public final CartItem fromExisting(CartItem item) {
			// A new object is returned, so changes to the copy, such as its bin flag, leave the
			// source item as it was; the copy's index stays 0.
			Intrinsics.checkNotNullParameter(item, "item");
			CartItem cartItem = new CartItem();
			cartItem.setTitle(item.getTitle());
			cartItem.setDescription(item.getDescription());
			cartItem.setArticleNumber(item.getArticleNumber());
			cartItem.setAmount(item.getAmount());
			cartItem.setPrice(item.getPrice());
			cartItem.setBinEnabled(item.getBinEnabled());
			return cartItem;
		}

		/**
		 * The only way to reach the private constructor, used to build the single CREATOR
		 * instance.
		 */
		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}
	}
}
