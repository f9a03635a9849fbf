/*
 * Tells a SortedList how to order and compare CartItems for its adapter. Identity is the article
 * number, contents are compared field by field, and order follows the index from high to low.
 * getChangePayload stores in a static flag whether the bin setting changed, and the adapter reads
 * that flag when it rebinds a row. Every comparison is logged through Timber.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class CartItemListCallback extends SortedListAdapterCallback<CartItem> {

	public static final Companion companionInstance = new Companion(null);

	public static final class Companion {

		private Companion() {
		}

		/**
		 * Null counts as equal only to null; otherwise Intrinsics.areEqual decides by calling
		 * equals.
		 */
		private boolean equalsNullSafe(Object original, Object other) {
			if (original == null) return other == null;

			return other != null
					? Intrinsics.areEqual(original, other)
					: false;
		}

		public final boolean getAnimate() {
			return CartItemListCallback.animate;
		}

		public final void setAnimate(boolean animate) {
			CartItemListCallback.animate = animate;
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Shared by all instances; it holds the result of the latest getChangePayload call and stays
	 * set until the next one.
	 */
	private static boolean animate = false;

	public CartItemListCallback(RecyclerView.Adapter<?> adapter) {
		super(adapter);
		Intrinsics.checkNotNullParameter(adapter, "adapter");

	}

	@Override
	public boolean areContentsTheSame(CartItem oldItem, CartItem newItem) {
		Intrinsics.checkNotNullParameter(oldItem, "oldItem");
		Intrinsics.checkNotNullParameter(newItem, "newItem");
		// The index is left out of this check, so an item whose index alone differs does not count
		// as changed.
		boolean result = companionInstance.equalsNullSafe(oldItem.getTitle(), newItem.getTitle())
				&& companionInstance.equalsNullSafe(oldItem.getDescription(), newItem.getDescription())
				&& companionInstance.equalsNullSafe(oldItem.getArticleNumber(), newItem.getArticleNumber())
				&& oldItem.getAmount() == newItem.getAmount()
				&& companionInstance.equalsNullSafe(oldItem.getPrice(), newItem.getPrice())
				&& oldItem.getBinEnabled() == newItem.getBinEnabled();
		Timber.i(
				"Are same the same '%s' and '%s' == %b",
				oldItem.toString(),
				newItem.toString(),
				Boolean.valueOf(result)
		);
		return result;
	}

	@Override
	public boolean areItemsTheSame(CartItem item1, CartItem item2) {
		Intrinsics.checkNotNullParameter(item1, "item1");
		Intrinsics.checkNotNullParameter(item2, "item2");
		boolean result = Intrinsics.areEqual(item1, item2);
		Timber.i("Compare %s to %s with result %b", item1.toString(), item2.toString(), Boolean.valueOf(result));
		return result;
	}

	@Override
	public int compare(CartItem o1, CartItem o2) {
		Intrinsics.checkNotNullParameter(o1, "o1");
		Intrinsics.checkNotNullParameter(o2, "o2");
		Timber.i("Comparing %s to %s", o1.toString(), o2.toString());
		if (o1 == o2) return 0;

		// Sorts by index from high to low: with o1.index 2 and o2.index 5 the result is 3, so o1
		// goes after o2. Items with the same article number compare as 0 whatever their index.
		return Intrinsics.areEqual(o1, o2) ? 0 : o2.getIndex() - o1.getIndex();
	}

	// No payload is returned; only records whether the bin visibility changed
	@Override
	public Object getChangePayload(CartItem oldCartItem, CartItem newCartItem) {
		// Compares boxed booleans; for example, old false and new true sets animate to true.
		animate = Intrinsics.areEqual(oldCartItem.getBinEnabled(), newCartItem.getBinEnabled()) ? false : true;
		return null;
	}
}
