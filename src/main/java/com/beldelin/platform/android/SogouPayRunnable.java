/*
 * Holds one Sogou payment's values until the UI thread runs it, then makes one SogouSdk.pay call.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;

/**
 * Starts the Sogou payment on the UI thread. Only orderId comes from the server; amount,
 * amountEditable, currency and rate are passed on from the original request.
 */
class SogouPayRunnable implements Runnable {

	SogouPayRunnable(SogouOrderListener listener,
			Context context, int amount, boolean amountEditable,
			String currency, String productName, int rate,
			String orderId) {
		outer = listener;
		this.context = context;
		this.amount = amount;
		this.amountEditable = amountEditable;
		this.currency = currency;
		this.productName = productName;
		this.rate = rate;
		this.orderId = orderId;
	}

	public void run() {
		// The arguments keep the constructor's order, with orderId last. No Beldelin interface
		// constant is passed, unlike the NearMe and UC calls.
		SogouSdk.pay(context, amount, amountEditable,
				currency, productName, rate, orderId);
	}

	private final SogouOrderListener outer;
	private final Context context;
	private final int amount;
	private final boolean amountEditable;
	private final String currency;
	private final String productName;
	private final int rate;
	private final String orderId;
}
