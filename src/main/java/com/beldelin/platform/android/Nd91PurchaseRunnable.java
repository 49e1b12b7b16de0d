/*
 * Holds an order id until the UI thread runs Nd91Sdk.purchase with that id and the context; no
 * amount is passed.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

class Nd91PurchaseRunnable implements Runnable {

	Nd91PurchaseRunnable(Nd91OrderListener listener,
			Context context, String orderId) {
		outer = listener;
		this.context = context;
		this.orderId = orderId;
	}

	public void run() {
		Nd91Sdk.purchase(context, orderId);
	}

	private final Nd91OrderListener outer;
	private final Context context;
	private final String orderId;
}
