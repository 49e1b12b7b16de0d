// Stand-in for Amazon in-app purchasing: an item's type.
package com.amazon.inapp.purchasing;

public final class Item {
	public enum ItemType {
		CONSUMABLE
	}

	private Item() {
	}
}
