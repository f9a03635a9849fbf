package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import j.y.c.f_2;
import j.y.c.h_2;

import l.a.a;

public final class CartItemListCallback extends SortedListAdapterCallback<CartItem> {

	public static final Companion companionInstance = new Companion(null);

	public static final class Companion {

		private Companion() {
		}

		private boolean equalsNullSafe(Object original, Object other) {
			if (original == null) return other == null;

			return other != null
					? h_2.a(original, other)
					: false;
		}

		public final boolean getAnimate() {
			return CartItemListCallback.animate;
		}

		public final void setAnimate(boolean animate) {
			CartItemListCallback.animate = animate;
		}

		public Companion(f_2 marker) {
			this();
		}
	}

	private static boolean animate = false;

	public CartItemListCallback(RecyclerView.Adapter<?> adapter) {
		super(adapter);
		h_2.f(adapter, "adapter");

	}

	@Override
	public boolean areContentsTheSame(CartItem oldItem, CartItem newItem) {
		h_2.f(oldItem, "oldItem");
		h_2.f(newItem, "newItem");
		boolean result = companionInstance.equalsNullSafe(oldItem.getTitle(), newItem.getTitle())
				&& companionInstance.equalsNullSafe(oldItem.getDescription(), newItem.getDescription())
				&& companionInstance.equalsNullSafe(oldItem.getArticleNumber(), newItem.getArticleNumber())
				&& oldItem.getAmount() == newItem.getAmount()
				&& companionInstance.equalsNullSafe(oldItem.getPrice(), newItem.getPrice())
				&& oldItem.getBinEnabled() == newItem.getBinEnabled();
		a.f(
				"Are same the same '%s' and '%s' == %b",
				oldItem.toString(),
				newItem.toString(),
				Boolean.valueOf(result)
		);
		return result;
	}

	@Override
	public boolean areItemsTheSame(CartItem item1, CartItem item2) {
		h_2.f(item1, "item1");
		h_2.f(item2, "item2");
		boolean result = h_2.a(item1, item2);
		a.f("Compare %s to %s with result %b", item1.toString(), item2.toString(), Boolean.valueOf(result));
		return result;
	}

	@Override
	public int compare(CartItem o1, CartItem o2) {
		h_2.f(o1, "o1");
		h_2.f(o2, "o2");
		a.f("Comparing %s to %s", o1.toString(), o2.toString());
		if (o1 == o2) return 0;

		return h_2.a(o1, o2) ? 0 : o2.getIndex() - o1.getIndex();
	}

	// No payload is returned; only records whether the bin visibility changed
	@Override
	public Object getChangePayload(CartItem oldCartItem, CartItem newCartItem) {
		animate = h_2.a(oldCartItem.getBinEnabled(), newCartItem.getBinEnabled()) ? false : true;
		return null;
	}
}
