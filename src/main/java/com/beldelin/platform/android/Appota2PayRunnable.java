/*
 * Posted to the UI thread by Appota2OrderListener. run makes a single AppotaSdk.pay call from the
 * order id and product id it was built with.
 */
package com.beldelin.platform.android;

import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;

class Appota2PayRunnable implements Runnable {

	Appota2PayRunnable(Appota2OrderListener listener,
			String orderId, String productId) {
		outer = listener;
		this.orderId = orderId;
		this.productId = productId;
	}

	public void run() {
		// Appota takes a single argument that joins order and product with three underscores, e.g.
		// "1001" and "gem" give "1001___gem".
		AppotaSdk.pay(orderId + "___" + productId);
	}

	private final Appota2OrderListener outer;
	private final String orderId;
	private final String productId;
}
