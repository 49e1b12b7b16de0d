/*
 * Holds one purchase's order id, amount and user info so that XiaomiOrderListener can post it to
 * the UI thread, where run hands them to XiaomiSdk.purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;

class XiaomiPurchaseRunnable implements Runnable {

	/**
	 * The Bundle is stored by reference, so any changes the caller makes to it before run executes
	 * are seen by the purchase.
	 */
	XiaomiPurchaseRunnable(XiaomiOrderListener listener,
			Context context, String orderId, Integer miAmount, Bundle userInfo) {
		outer = listener;
		this.context = context;
		this.orderId = orderId;
		this.miAmount = miAmount;
		this.userInfo = userInfo;
	}

	public void run() {
		// context must be an Activity for the cast. The custom data is read from
		// Beldelin.getPurchaseCustomData() when this runs, not when the order was created.
		XiaomiSdk.purchase((Activity)context, orderId, Beldelin.getPurchaseCustomData(), miAmount, userInfo);
	}

	private final XiaomiOrderListener outer;
	private final Context context;
	private final String orderId;
	private final Integer miAmount;
	private final Bundle userInfo;
}
