package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.xcore.android.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A row of the cart list (CartListItemUi): title, description, article number, the editable amount and,
 * in edit mode, the bin that removes the article.
 */
public class CartListViewHolder extends RecyclerView.ViewHolder {

	public static final Companion Companion = new Companion(null);

	private final CartListAdapter action;
	private final TextView title;
	private final TextView description;
	private final TextView articleNumber;
	private final EditText amount;
	private final View bin;
	private final View binLayout;

	public CartListViewHolder(View groupView, CartListAdapter action) {
		super(groupView);
		Intrinsics.checkNotNullParameter(groupView, "groupView");
		Intrinsics.checkNotNullParameter(action, "action");
		this.action = action;
		this.title = (TextView) groupView.findViewById(R.id.cart_item_title);
		this.description = (TextView) groupView.findViewById(R.id.cart_item_description);
		this.articleNumber = (TextView) groupView.findViewById(R.id.cart_item_article_number);
		this.amount = (EditText) groupView.findViewById(R.id.cart_item_amount);
		this.bin = groupView.findViewById(R.id.cart_item_bin);
		this.binLayout = groupView.findViewById(R.id.cart_item_bin_layout);
	}

	/**
	 * Shows the item; with {@code removed} set the bin is shown, {@code isDraggedItem} fades it in.
	 */
	public void bind(final CartItem cartItem, boolean removed, boolean isDraggedItem) {
		Intrinsics.checkNotNullParameter(cartItem, "cartItem");
		this.title.setText(cartItem.getTitle());
		this.description.setText(cartItem.getDescription());
		this.articleNumber.setText(cartItem.getArticleNumber());
		this.amount.setText(String.valueOf(cartItem.getAmount()));

		this.binLayout.setVisibility(removed ? View.VISIBLE : View.GONE);
		if (removed && isDraggedItem) {
			this.binLayout.setAlpha(0f);
			this.binLayout.animate().alpha(1f).start();
		}
		this.bin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action.remove(cartItem.getArticleNumber());
			}
		});

		// an edited amount is taken over when the field loses its focus (also on the IME action "done")
		this.amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String text = amount.getText().toString().trim();
					if (!text.isEmpty() && !text.equals(String.valueOf(cartItem.getAmount()))) {
						int newAmount = Integer.parseInt(text);
						cartItem.setAmount(newAmount);
						action.editAmount(newAmount, cartItem.getArticleNumber());
					}
				}
			}
		});
	}

	public void unbind() {
		this.bin.setOnClickListener(null);
		this.amount.setOnFocusChangeListener(null);
		this.binLayout.animate().cancel();
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
