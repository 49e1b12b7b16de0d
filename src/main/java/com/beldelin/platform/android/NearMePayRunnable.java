/*
 * Holds one NearMe payment's values and makes a single NearMeSdk.pay call when it runs.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nearme.NearMeSdk;

/**
 * Carries the order details onto the UI thread, so the NearMe payment starts only after the server
 * has returned an order id.
 */
class NearMePayRunnable implements Runnable {

	NearMePayRunnable(NearMeOrderListener listener,
			Context context, int amount, String productDesc,
			String productName, String orderId) {
		outer = listener;
		this.context = context;
		this.amount = amount;
		this.productDesc = productDesc;
		this.productName = productName;
		this.orderId = orderId;
	}

	public void run() {
		// productDesc is passed before productName. Both are Strings, so swapping them would still
		// compile and run. NEARME_PAYMENT_INTERFACE is read when run executes.
		NearMeSdk.pay(context, amount, productDesc, productName, orderId,
				Beldelin.NEARME_PAYMENT_INTERFACE);
	}

	private final NearMeOrderListener outer;
	private final Context context;
	private final int amount;
	private final String productDesc;
	private final String productName;
	private final String orderId;
}
