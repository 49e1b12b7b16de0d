package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

class Nd91CoinsPurchaseRunnable implements Runnable {

	Nd91CoinsPurchaseRunnable(Nd91CoinsOrderListener kunlunsdkmarket7,
			Context context2, int needPayCoins2, String payDescription2,
			String orderId) {
		outer = kunlunsdkmarket7;
		context = context2;
		needPayCoins = needPayCoins2;
		payDescription = payDescription2;
		this.orderId = orderId;
	}

	public void run() {
		// Uses the Nd91Sdk.purchase overload that also takes a coin count and description, unlike
		// the order-id-only call.
		Nd91Sdk.purchase(context, needPayCoins, payDescription, orderId);
	}

	private final Nd91CoinsOrderListener outer;
	private final Context context;
	private final int needPayCoins;
	private final String payDescription;
	private final String orderId;
}
