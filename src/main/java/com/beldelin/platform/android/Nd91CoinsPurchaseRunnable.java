/*
 * Holds one coin purchase until the UI thread runs it.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

class Nd91CoinsPurchaseRunnable implements Runnable {

	/**
	 * needPayCoins (an int) and payDescription (a String) are stored as given, with no range or
	 * null check.
	 */
	Nd91CoinsPurchaseRunnable(Nd91CoinsOrderListener listener,
			Context context, int needPayCoins, String payDescription,
			String orderId) {
		outer = listener;
		this.context = context;
		this.needPayCoins = needPayCoins;
		this.payDescription = payDescription;
		this.orderId = orderId;
	}

	public void run() {
		// Uses the Nd91Sdk.purchase overload that also takes a coin count and description, unlike
		// the order-id-only call.
		Nd91Sdk.purchase(context, needPayCoins, payDescription, orderId);
	}

	private final Nd91CoinsOrderListener outer;
	private final Context context;
	/**
	 * needPayCoins is forwarded unchanged, so a zero or negative count reaches the SDK as it is.
	 */
	private final int needPayCoins;
	private final String payDescription;
	private final String orderId;
}
