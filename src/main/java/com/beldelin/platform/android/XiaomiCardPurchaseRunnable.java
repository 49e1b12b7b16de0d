/*
 * Carries an order id from XiaomiCardOrderListener to the UI thread, where run starts the Xiaomi
 * card purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;

class XiaomiCardPurchaseRunnable implements Runnable {

	/**
	 * Built by XiaomiCardOrderListener.onComplete once the server has returned order_id.
	 */
	XiaomiCardPurchaseRunnable(XiaomiCardOrderListener listener,
			Context context, String orderId) {
		outer = listener;
		this.context = context;
		this.orderId = orderId;
	}

	public void run() {
		// The card purchase takes only the order id and custom data, with no amount. context must
		// be an Activity.
		XiaomiSdk.purchaseCard((Activity)context, orderId, Beldelin.getPurchaseCustomData());
	}

	private final XiaomiCardOrderListener outer;
	private final Context context;
	private final String orderId;
}
