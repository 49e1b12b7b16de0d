package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;

/**
 * Starts the Sogou payment on the UI thread. Only orderId comes from the server; amount,
 * amountEditable, currency and rate are passed on from the original request.
 */
class SogouPayRunnable implements Runnable {

	SogouPayRunnable(SogouOrderListener kunlunsdkmarket33,
			Context context2, int amount2, boolean amountEditable2,
			String currency2, String productName2, int rate2,
			String orderId) {
		outer = kunlunsdkmarket33;
		context = context2;
		amount = amount2;
		amountEditable = amountEditable2;
		currency = currency2;
		productName = productName2;
		rate = rate2;
		this.orderId = orderId;
	}

	public void run() {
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
