/*
 * Keeps one asynchronous Nd91 payment's values until the UI thread runs it, then calls
 * Nd91Sdk.payAsyn once.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

class Nd91PayAsynRunnable implements Runnable {

	/**
	 * All five values are stored as given, and none of them is checked.
	 */
	Nd91PayAsynRunnable(Nd91PayAsynOrderListener listener,
			Context context, double price, String productName,
			String payDescription, String orderId) {
		outer = listener;
		this.context = context;
		this.price = price;
		this.productName = productName;
		this.payDescription = payDescription;
		// orderId is the only value that comes from the server reply; the others come from the
		// original request.
		this.orderId = orderId;
	}

	public void run() {
		// price is a double here, unlike the int needPayCoins given to Nd91Sdk.purchase. payAsyn
		// receives it with the product name, description and order id.
		Nd91Sdk.payAsyn(context, price, productName, payDescription, orderId);
	}

	private final Nd91PayAsynOrderListener outer;
	private final Context context;
	private final double price;
	private final String productName;
	private final String payDescription;
	private final String orderId;
}
