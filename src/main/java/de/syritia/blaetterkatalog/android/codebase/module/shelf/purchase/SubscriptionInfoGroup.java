/*
 * One subscription group in that reply: a group id, its products and a transaction id; the
 * underscore field names let Gson map JSON keys such as group_id directly.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import java.util.ArrayList;
import java.util.List;

class SubscriptionInfoGroup {
	private String group_id;
	private List<SubscriptionInfoProduct> products = new ArrayList();
	private Integer trans_id;

	public String getGroupId() {
		return this.group_id;
	}

	public List<SubscriptionInfoProduct> getProducts() {
		return this.products;
	}

	public Integer getTransId() {
		return this.trans_id;
	}
}
