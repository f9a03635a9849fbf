/*
 * Drives the cart RecyclerView. The shown CartItems live in a SortedList, whose
 * CartItemListCallback orders them and turns changes into adapter notifications, and edits and
 * removals go to the CartHandler before the list is touched. After amount edits and removals the
 * CartListUi recomputes its total, and it switches to the empty or initial view when the list is
 * emptied. Rows are built with Anko UIs and bound through CartListViewHolder, whose bind receives
 * an animate flag taken from the callback's latest change payload.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.AnkoContext;

import timber.log.Timber;

public final class CartListAdapter extends RecyclerView.Adapter {

	private static final int VIEW_TYPE_PRICE = 1;
	private static final int VIEW_TYPE_WITHOUT_PRICE = 0;
	public static final Companion Companion = new Companion(null);

	private final CartItemListCallback callback;
	private final SortedList<CartItem> itemList;
	private CartListUi view;
	private CartHandler cartHandler;

	public CartListAdapter(CartListUi view, CartHandler cartHandler) {
		super();
		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(cartHandler, "cartHandler");

		this.view = view;
		this.cartHandler = cartHandler;
		CartItemListCallback callback = new CartItemListCallback(this);
		this.callback = callback;
		// The callback receives this adapter and is wrapped in a BatchedCallback, so changes made
		// between beginBatchedUpdates and endBatchedUpdates reach RecyclerView as grouped
		// notifications.
		this.itemList = new SortedList<>(CartItem.class, new SortedList.BatchedCallback(callback));
	}

	/**
	 * The Intrinsics check throws if the list yields null for that position.
	 */
	private final CartItem getItem(int index) {
		Object object = this.itemList.get(index);
		Intrinsics.checkNotNullExpressionValue(object, "itemList.get(position)");
		return (CartItem) object;
	}

	/**
	 * Only the handler is updated; the matching SortedList item keeps its amount, and the UI
	 * recomputes its total afterwards.
	 */
	public final void editAmount(int amount, String articleNumber) {
		Intrinsics.checkNotNullParameter(articleNumber, "articleNumber");
		this.cartHandler.editAmount(amount, articleNumber);
		this.view.calculateNewTotal();
	}

	public final CartHandler getCartHandler() {
		return this.cartHandler;
	}

	@Override
	public int getItemCount() {
		return this.itemList.size();
	}

	// Every item currently uses the layout without price
	@Override
	public int getItemViewType(int position) {
		this.itemList.get(position).getPrice();
		return VIEW_TYPE_WITHOUT_PRICE;
	}

	public final CartListUi getView() {
		return this.view;
	}

	// Forwards the untyped adapter calls to the typed overloads below
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((CartListViewHolder) holder, position);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		onViewRecycled((CartListViewHolder) holder);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		onBindViewHolder((CartListViewHolder) holder, position, payloads);
	}

	public final void remove(String artNr) {
		Intrinsics.checkNotNullParameter(artNr, "artNr");
		// The item is fetched from the handler before removeItemFromCart runs; SortedList.remove
		// then finds the shown row through the callback's compare and areItemsTheSame, which match
		// by article number.
		CartItem item = this.cartHandler.getCartItem(artNr);
		SortedList<CartItem> itemList = this.itemList;
		this.cartHandler.removeItemFromCart(artNr);
		if (item != null) {
			itemList.beginBatchedUpdates();
			this.itemList.remove(item);
			itemList.endBatchedUpdates();
			this.view.calculateNewTotal();
			// Removing the last item switches the UI to its empty view.
			if (this.itemList.size() == 0) {
				this.view.showEmptyView();
			}
		} else {
			// When the handler has no such item, the list and total stay unchanged and only a
			// warning is logged.
			Timber.w("can´_FrameLayout remove cart item with article number %s", artNr);
		}
	}

	public final void removeAll() {
		// Unlike remove, clearing everything returns the UI to its initial view rather than the
		// empty view.
		this.cartHandler.clearCartItems();
		this.itemList.beginBatchedUpdates();
		this.itemList.clear();
		this.itemList.endBatchedUpdates();
		this.view.showInitialView();
	}

	public final void setBinVisibility(boolean visible) {
		this.itemList.beginBatchedUpdates();
		int length = this.itemList.size();
		for (int i = 0; i < length; i++) {
			// Each row is replaced by a copy rather than changed in place, so the callback
			// receives old and new items whose bin flags differ; indexOf looks the copy up through
			// the callback's compare and areItemsTheSame.
			CartItem itemCopy = CartItem.CREATOR.fromExisting(this.itemList.get(i));
			itemCopy.setBinEnabled(visible);
			this.itemList.updateItemAt(this.itemList.indexOf(itemCopy), itemCopy);
		}
		this.itemList.endBatchedUpdates();
	}

	public final void setCartHandler(CartHandler cartHandler) {
		Intrinsics.checkNotNullParameter(cartHandler, "<set-?>");
		this.cartHandler = cartHandler;
	}

	/**
	 * Replaces the whole contents; the SortedList orders the incoming items by compare, so their
	 * order in the argument does not matter.
	 */
	public final void setItemList(ArrayList<CartItem> itemList) {
		Intrinsics.checkNotNullParameter(itemList, "itemList");
		this.itemList.beginBatchedUpdates();
		this.itemList.clear();
		this.itemList.addAll(itemList);
		this.itemList.endBatchedUpdates();
	}

	public final void setView(CartListUi cartListUi) {
		Intrinsics.checkNotNullParameter(cartListUi, "<set-?>");
		this.view = cartListUi;
	}

	@Override
	public CartListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		CartListViewHolder viewHolder;
		if (viewType == VIEW_TYPE_PRICE) {
			CartListItemPriceUi priceUi = new CartListItemPriceUi();
			// Anko builds the row with attachToParent false, which leaves attaching it to
			// RecyclerView.
			View priceView = priceUi.createView(AnkoContext.Companion.create(parent.getContext(), parent, false));
			viewHolder = new CartListViewHolderPrice(priceView, this);
		}
		else {
			CartListViewHolder.Companion companion = CartListViewHolder.Companion;
			CartListItemUi ui = new CartListItemUi();
			View view = ui.createView(AnkoContext.Companion.create(parent.getContext(), parent, false));
			viewHolder = new CartListViewHolder(view, this);
		}
		return viewHolder;
	}

	public void onViewRecycled(CartListViewHolder viewHolder) {
		Intrinsics.checkNotNullParameter(viewHolder, "holder");
		super.onViewRecycled(viewHolder);
		// unbind runs on each recycle, after the superclass call.
		viewHolder.unbind();
	}

	public void onBindViewHolder(CartListViewHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		// A full bind never animates; the bin state comes from the item itself.
		holder.bind(this.getItem(position), this.getItem(position).getBinEnabled(), false);
	}

	public void onBindViewHolder(CartListViewHolder holder, int position, List<? extends Object> payloads) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		Intrinsics.checkNotNullParameter(payloads, "payloads");

		// The payload list is not read; the static animate flag from the latest getChangePayload
		// decides whether bind animates the bin change.
		if(callback.companionInstance.getAnimate()) {
			holder.bind(this.getItem(position), this.getItem(position).getBinEnabled(), true);
		} else {
			holder.bind(this.getItem(position), this.getItem(position).getBinEnabled(), false);
		}

	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
