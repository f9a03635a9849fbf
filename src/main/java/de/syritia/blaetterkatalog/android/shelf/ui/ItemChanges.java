/*
 * Computes the differences between an old and a new ElementItem as a map from fixed change keys to
 * new values, so a caller can learn which shown fields of a shelf item moved. The ElementItem
 * constructor first checks for added or removed elements. Only when isSameContent reports a
 * difference does it run the add*Change helpers. Each helper writes through putIfChanged, which
 * stores a key only when its comparison found the values different. A present key is the signal of
 * change, and its value may be null when a field was cleared; results are merged with putAll and
 * read with hasKey, get2 and hasChanges.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Relation;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ElementItem;

import java.util.HashMap;
import java.util.Map;

public class ItemChanges {

	/**
	 * Maps a change key to its new value; an entry exists only for fields found different, and a
	 * null value means the field is now absent.
	 */
	private Map<String, Object> values = new HashMap<String, Object>();

	public ItemChanges(ItemChanges valueMap) {

		// Shares the other instance's map instead of copying it, so later puts through either
		// instance are visible in both.
		this.values = valueMap.values;
	}

	/**
	 * Every comparison helper writes through here: isSame is the caller's comparison result, and
	 * the key is stored, possibly with a null value, only when it is false.
	 */
	private void putIfChanged(String key, Object newValue, boolean isSame) {

		if (isSame == false)
			values.put(key, newValue);
	}

	/**
	 * Null-aware status comparison: two nulls count as the same, exactly one null as changed, and
	 * two statuses are compared by their enum name.
	 */
	private boolean isSameStatus(DownloadStatus oldValue, DownloadStatus newValue) {

		if (oldValue == null && newValue != null)
			return false;
		else if (oldValue == null)
			return true;
		else if (newValue == null)
			return false;
		else
			return isEqualValue(oldValue.name(), newValue.name());
	}

	/**
	 * Null-safe equality: null equals only null, otherwise the old value's equals decides.
	 */
	private boolean isEqualValue(Object oldValue, Object newValue) {

		return oldValue == null ? newValue == null : oldValue.equals(newValue);
	}

	/**
	 * Compares only the first product of each element, and later entries in the product lists are
	 * never examined. There are four cases. None to some records every product key from the new
	 * first product, and some to none records each key with null. Some to some records only the
	 * fields that differ, and none to none records nothing.
	 */
	private void addProductChanges(CatalogElement oldElement, CatalogElement newElement) {

		CatalogElement oldCatalogItem = oldElement;
		CatalogElement newCatalogItem = newElement;

		if (oldCatalogItem.getProducts().isEmpty() && !newCatalogItem.getProducts().isEmpty()) {

			putIfChanged("PRODUCT_INFO_CHANGED", newCatalogItem.getProducts().get(0).getInfo(), false);
			putIfChanged("PRODUCT_PRICE_CHANGED", newCatalogItem.getProducts().get(0).getTitle(), false);
			putIfChanged("PRODUCT_PRODIDENT_CHANGED", newCatalogItem.getProducts().get(0).getProdIdent(), false);
			putIfChanged("PRODUCT_TRANSID_CHANGED", newCatalogItem.getProducts().get(0).getTransId(), false);
			putIfChanged("PRODUCT_VALIDDURATION_CHANGED", newCatalogItem.getProducts().get(0).getValidDuration(), false);
			putIfChanged("ISCONSUMABLE_CHANGED", newCatalogItem.getProducts().get(0).isConsumable(), false);

		} else if (!oldCatalogItem.getProducts().isEmpty() && newCatalogItem.getProducts().isEmpty()) {

			putIfChanged("PRODUCT_INFO_CHANGED", null, false);
			putIfChanged("PRODUCT_PRICE_CHANGED", null, false);
			putIfChanged("PRODUCT_PRODIDENT_CHANGED", null, false);
			putIfChanged("PRODUCT_TRANSID_CHANGED", null, false);
			putIfChanged("PRODUCT_VALIDDURATION_CHANGED", null, false);
			putIfChanged("ISCONSUMABLE_CHANGED", null, false);

		} else if (!oldCatalogItem.getProducts().isEmpty() && !newCatalogItem.getProducts().isEmpty()) {

			Product oldVal = oldCatalogItem.getProducts().get(0);
			Product newVal = newCatalogItem.getProducts().get(0);

			putIfChanged("PRODUCT_INFO_CHANGED", newVal.getInfo(), isEqualValue(newVal.getInfo(), oldVal.getInfo()));
			putIfChanged("PRODUCT_PRICE_CHANGED", newVal.getTitle(), isEqualValue(newVal.getTitle(), oldVal.getTitle()));
			putIfChanged("PRODUCT_PRODIDENT_CHANGED", newVal.getProdIdent(), isEqualValue(newVal.getProdIdent(), oldVal.getProdIdent()));
			putIfChanged("PRODUCT_TRANSID_CHANGED", newVal.getTransId(), isEqualValue(newVal.getTransId(), oldVal.getTransId()));
			putIfChanged("PRODUCT_VALIDDURATION_CHANGED", newVal.getValidDuration(), isEqualValue(newVal.getValidDuration(), oldVal.getValidDuration()));
			// The consumable flags are compared with ==, so for example old true and new false
			// stores ISCONSUMABLE_CHANGED with false.
			putIfChanged("ISCONSUMABLE_CHANGED", newVal.isConsumable(), newVal.isConsumable() == oldVal.isConsumable() ? true : false);
		}
	}

	/**
	 * Uses the same four-case scheme as addProductChanges on the first relation only. Its type and
	 * edition supplement are recorded when a relation appears, set to null when it disappears, or
	 * compared field by field when both exist.
	 */
	private void addRelationChanges(CatalogElement oldElement, CatalogElement newElement) {

		CatalogElement oldCatalogItem = oldElement;
		CatalogElement newCatalogItem = newElement;

		if (oldCatalogItem.getRelations().isEmpty() && !newCatalogItem.getRelations().isEmpty()) {

			putIfChanged("ELEMENT_RELATION_TYPE", newCatalogItem.getRelations().get(0).getRelationType(), false);
			putIfChanged("ELEMENT_RELATION_EDITION_SUPPLEMENT", newCatalogItem.getRelations().get(0).getEditionSupplement(), false);

		} else if (!oldCatalogItem.getRelations().isEmpty() && newCatalogItem.getRelations().isEmpty()) {

			putIfChanged("ELEMENT_RELATION_TYPE", null, false);
			putIfChanged("ELEMENT_RELATION_EDITION_SUPPLEMENT", null, false);

		} else if (!oldCatalogItem.getRelations().isEmpty() && !newCatalogItem.getRelations().isEmpty()) {

			Relation oldMain = oldCatalogItem.getRelations().get(0);
			Relation newMain = newCatalogItem.getRelations().get(0);

			putIfChanged("ELEMENT_RELATION_TYPE", newMain.getRelationType(), isEqualValue(newMain.getRelationType(), oldMain.getRelationType()));
			putIfChanged("ELEMENT_RELATION_EDITION_SUPPLEMENT", newMain.getEditionSupplement(), isEqualValue(newMain.getEditionSupplement(), oldMain.getEditionSupplement()));
		}
	}

	/**
	 * Merges another change set into this one: keys already present are overwritten by the other's
	 * values, and keys only found here are kept.
	 */
	public void putAll(ItemChanges other) {

		for (String key : other.values.keySet()) {

			values.put(key, other.values.get(key));
		}
	}

	/**
	 * Returns null both for a key never recorded and for a key recorded with a null value, so
	 * callers that must tell a cleared field from no change should check hasKey first.
	 */
	public Object get2(String key) {

		return hasKey(key) ? values.get(key) : null;
	}

	public boolean hasKey(String key) {

		return values.containsKey(key);
	}

	/**
	 * True as soon as any key is stored, including ELEMENT_NOF_SUB_ELEMENTS, which the constructor
	 * writes for every new group element.
	 */
	public boolean hasChanges() {

		return values.isEmpty() ? false : true;
	}

	/**
	 * Example: an old status of null and a set new status gives isSameStatus false, so
	 * DOWNLOADSTATUS_CHANGED holds the new status; two statuses with the same name store nothing.
	 */
	void addDownloadStatusChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("DOWNLOADSTATUS_CHANGED", newVal.getElement().getDownloadStatus(),
				isSameStatus(oldVal.getElement().getDownloadStatus(), newVal.getElement().getDownloadStatus()));
	}

	void addDownloadIdChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("DOWNLOADID_CHANGED", newVal.getElement().getDownloadId(), oldVal.getElement().getDownloadId() == newVal.getElement()
				.getDownloadId());
	}

	void addFavoriteChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("ISFAVORITE_CHANGED", newVal.getElement().isFavorite(),
				oldVal.getElement().isFavorite() == newVal.getElement().isFavorite());
	}

	void addOrphanedChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("ISORPHANED_CHANGED", newVal.getElement().isOrphaned(),
				oldVal.getElement().isOrphaned() == newVal.getElement().isOrphaned());
	}

	void addUpdateAvailableChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("ISUPDATEAVAILABLE_CHANGED", newVal.getElement().isUpdateAvailable(),
				oldVal.getElement().isUpdateAvailable() == newVal.getElement().isUpdateAvailable());
	}

	void addPurchasedChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("ISPURCHASED_CHANGED", newVal.getElement().isPurchased(),
				oldVal.getElement().isPurchased() == newVal.getElement().isPurchased());
	}

	/**
	 * The remaining scalar fields go through isEqualValue, so nulls on either side are handled; an
	 * old null and a new value stores the new value under the key.
	 */
	void addSortOrderChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("SORTORDER_CHANGED", newVal.getElement().getSortOrder(),
				isEqualValue(oldVal.getElement().getSortOrder(), newVal.getElement().getSortOrder()));
	}

	void addDownloadVersionChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("DOWNLOADVERSION_CHANGED", newVal.getElement().getDownloadedVersion(),
				isEqualValue(oldVal.getElement().getDownloadedVersion(), newVal.getElement().getDownloadedVersion()));
	}

	void addLastPageChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("LASTOPENEDPAGEID_CHANGED", newVal.getElement().getLastOpenedPageId(),
				isEqualValue(oldVal.getElement().getLastOpenedPageId(), newVal.getElement().getLastOpenedPageId()));
	}

	void addValidFromChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("VALIDFROM_CHANGED", newVal.getElement().getValidFrom(),
				isEqualValue(oldVal.getElement().getValidFrom(), newVal.getElement().getValidFrom()));
	}

	void addValidToChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("VALIDTO_CHANGED", newVal.getElement().getValidTo(),
				isEqualValue(oldVal.getElement().getValidTo(), newVal.getElement().getValidTo()));
	}

	void addLockedFromChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("LOCKEDFROM_CHANGED", newVal.getElement().getLockedFrom(),
				isEqualValue(oldVal.getElement().getLockedFrom(), newVal.getElement().getLockedFrom()));
	}

	void addNameChange(ElementItem oldVal, ElementItem newVal) {

		putIfChanged("NAME_CHANGED", newVal.getElement().getName(),
				isEqualValue(oldVal.getElement().getName(), newVal.getElement().getName()));
	}

	/**
	 * Tracks only seven attribute names (cat_url, cover_url, description, preview_url, search_url,
	 * public, version), and other attribute keys are ignored. The first loop handles names that
	 * were removed, stored as null, or kept, stored when the value differs. The second loop
	 * catches names that exist only in the new map.
	 */
	void addAttributeChanges(ElementItem oldVal, ElementItem newVal) {

		Map<String, String> oldAttributes = oldVal.getElement().getAttributes();
		Map<String, String> newAttributes = newVal.getElement().getAttributes();

		// Example: old {cover_url=a, version=1} and new {cover_url=b, description=d} give
		// ATTRIBUTE_COVERURL_CHANGED=b and ATTRIBUTE_VERSION_CHANGED=null here, and
		// ATTRIBUTE_DESCRIPTION_CHANGED=d in the second loop.
		for (Map.Entry<String, String> oldAttribute : oldAttributes.entrySet()) {

			if (newAttributes.containsKey(oldAttribute.getKey()) == false) {

				if (oldAttribute.getKey().equals("cat_url"))
					putIfChanged("ATTRIBUTE_CATURL_CHANGED", null, false);

				if (oldAttribute.getKey().equals("cover_url"))
					putIfChanged("ATTRIBUTE_COVERURL_CHANGED", null, false);

				if (oldAttribute.getKey().equals("description"))
					putIfChanged("ATTRIBUTE_DESCRIPTION_CHANGED", null, false);

				if (oldAttribute.getKey().equals("preview_url"))
					putIfChanged("ATTRIBUTE_PREVIEWURL_CHANGED", null, false);

				if (oldAttribute.getKey().equals("search_url"))
					putIfChanged("ATTRIBUTE_SEARCHURL_CHANGED", null, false);

				if (oldAttribute.getKey().equals("public"))
					putIfChanged("ATTRIBUTE_PUBLIC_CHANGED", null, false);

				if (oldAttribute.getKey().equals("version"))
					putIfChanged("ATTRIBUTE_VERSION_CHANGED", null, false);

			} else {

				// For a name kept in both maps, equals is called on the new value, so the new map
				// must not hold null for a tracked name.
				if (oldAttribute.getKey().equals("cat_url"))
					putIfChanged("ATTRIBUTE_CATURL_CHANGED", newAttributes.get(oldAttribute.getKey()),
							newAttributes.get(oldAttribute.getKey()).equals(oldAttribute.getValue()));

				if (oldAttribute.getKey().equals("cover_url"))
					putIfChanged("ATTRIBUTE_COVERURL_CHANGED", newAttributes.get(oldAttribute.getKey()),
							newAttributes.get(oldAttribute.getKey()).equals(oldAttribute.getValue()));

				if (oldAttribute.getKey().equals("description"))
					putIfChanged("ATTRIBUTE_DESCRIPTION_CHANGED", newAttributes.get(oldAttribute.getKey()),
							newAttributes.get(oldAttribute.getKey()).equals(oldAttribute.getValue()));

				if (oldAttribute.getKey().equals("preview_url"))
					putIfChanged("ATTRIBUTE_PREVIEWURL_CHANGED", newAttributes.get(oldAttribute.getKey()),
							newAttributes.get(oldAttribute.getKey()).equals(oldAttribute.getValue()));

				if (oldAttribute.getKey().equals("search_url"))
					putIfChanged("ATTRIBUTE_SEARCHURL_CHANGED", newAttributes.get(oldAttribute.getKey()),
							newAttributes.get(oldAttribute.getKey()).equals(oldAttribute.getValue()));

				if (oldAttribute.getKey().equals("public"))
					putIfChanged("ATTRIBUTE_PUBLIC_CHANGED", newAttributes.get(oldAttribute.getKey()),
							newAttributes.get(oldAttribute.getKey()).equals(oldAttribute.getValue()));

				if (oldAttribute.getKey().equals("version"))
					putIfChanged("ATTRIBUTE_VERSION_CHANGED", newAttributes.get(oldAttribute.getKey()),
							newAttributes.get(oldAttribute.getKey()).equals(oldAttribute.getValue()));
			}
		}

		// Names present in both maps were settled by the first loop, so only additions are
		// recorded here.
		for (Map.Entry<String, String> newAttribute : newAttributes.entrySet()) {

			if (oldAttributes.containsKey(newAttribute.getKey()) == false) {

				if (newAttribute.getKey().equals("cat_url"))
					putIfChanged("ATTRIBUTE_CATURL_CHANGED", newAttribute.getValue(), false);

				if (newAttribute.getKey().equals("cover_url"))
					putIfChanged("ATTRIBUTE_COVERURL_CHANGED", newAttribute.getValue(), false);

				if (newAttribute.getKey().equals("description"))
					putIfChanged("ATTRIBUTE_DESCRIPTION_CHANGED", newAttribute.getValue(), false);

				if (newAttribute.getKey().equals("preview_url"))
					putIfChanged("ATTRIBUTE_PREVIEWURL_CHANGED", newAttribute.getValue(), false);

				if (newAttribute.getKey().equals("search_url"))
					putIfChanged("ATTRIBUTE_SEARCHURL_CHANGED", newAttribute.getValue(), false);

				if (newAttribute.getKey().equals("public"))
					putIfChanged("ATTRIBUTE_PUBLIC_CHANGED", newAttribute.getValue(), false);

				if (newAttribute.getKey().equals("version"))
					putIfChanged("ATTRIBUTE_VERSION_CHANGED", newAttribute.getValue(), false);
			}
		}
	}

	/**
	 * Builds the change set between two snapshots of one shelf item; if either snapshot is null
	 * the map stays empty and hasChanges returns false.
	 */
	public ItemChanges(ElementItem oldVal, ElementItem newVal) {

		if (oldVal == null || newVal == null)
			return;

		// getEnabled is compared with equals on the old item's value, so that value must not be
		// null.
		if (oldVal.getEnabled().equals(newVal.getEnabled()) == false)
			values.put("FLAG_SHOW_NOF_SUB_ELEMENTS", newVal.getEnabled());

		// Written whenever the new element is a group, whether or not the count changed, so
		// callers always receive the current number of sub elements for groups.
		if (newVal.getElement() instanceof GroupElement)
			values.put("ELEMENT_NOF_SUB_ELEMENTS", ((GroupElement) newVal.getElement()).getNumberOfSubElements());

		// An element that appears stores the new element under ADDED_OR_REMOVED, and one that
		// disappears stores null; when both are null nothing further is recorded.
		if (oldVal.getElement() == null && newVal.getElement() != null)
			values.put("ADDED_OR_REMOVED", newVal.getElement());
		else if (oldVal.getElement() != null && newVal.getElement() == null)
			values.put("ADDED_OR_REMOVED", null);
		else if (oldVal.getElement() != null && newVal.getElement() != null) {

			// Field-level comparison runs only when isSameContent reports a difference; if it
			// reports equal content, no field keys are written even where a single helper would
			// have found one.
			if (oldVal.getElement().isSameContent(newVal.getElement()) == false) {

				addNameChange(oldVal, newVal);
				addAttributeChanges(oldVal, newVal);
				addSortOrderChange(oldVal, newVal);
				addDownloadStatusChange(oldVal, newVal);
				addDownloadIdChange(oldVal, newVal);
				addFavoriteChange(oldVal, newVal);
				addUpdateAvailableChange(oldVal, newVal);
				addOrphanedChange(oldVal, newVal);
				addPurchasedChange(oldVal, newVal);
				addDownloadVersionChange(oldVal, newVal);
				addLastPageChange(oldVal, newVal);
				addValidFromChange(oldVal, newVal);
				addValidToChange(oldVal, newVal);
				addLockedFromChange(oldVal, newVal);

				// Product and relation lists are read only from CatalogElement, so they are
				// compared only when both sides are of that type.
				if (oldVal.getElement() instanceof CatalogElement && newVal.getElement() instanceof CatalogElement) {

					addProductChanges((CatalogElement) oldVal.getElement(), (CatalogElement) newVal.getElement());
					addRelationChanges((CatalogElement) oldVal.getElement(), (CatalogElement) newVal.getElement());
				}
			}
		}
	}
}
