// Stand-in for the store billing services the purchase page offers (Alipay, PayPal, Google Play,
// T store, Taiwan Mobile, KT): each takes an order and answers whether it was paid. Nothing is
// paid unless a test sets it with setPaid(true).
package com.stores.billing;

public class StoreBilling {
	private static volatile boolean paid;

	/** Only tests call this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Pays the order at the store (for the store's app appId, where it has one); true when paid. */
	public static boolean pay(String store, String appId, String orderId, String goods, String price) {
		System.out.println("StoreBilling " + store + (appId == null ? "" : " app " + appId) + " order " + orderId
				+ " goods " + goods + " price " + price
				+ (paid ? " paid" : " not paid"));
		return paid;
	}
}
