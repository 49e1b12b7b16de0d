// Stand-in for Amazon in-app purchasing: the receipt of a successful purchase.
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String sku;
	private final String purchaseToken;

	Receipt(String sku, String purchaseToken) {
		this.sku = sku;
		this.purchaseToken = purchaseToken;
	}

	public Item.ItemType getItemType() {
		// Always CONSUMABLE in this stub, unlike Amazon's receipt, which gives the purchased
		// item's own type.
		return Item.ItemType.CONSUMABLE;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public String getSku() {
		return sku;
	}
}
