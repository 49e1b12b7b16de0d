package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;

class XiaomiPurchaseRunnable implements Runnable {

	XiaomiPurchaseRunnable(XiaomiOrderListener kunlunsdkmarket4,
			Context context2, String orderId, Integer miAmount2, Bundle userInfo2) {
		outer = kunlunsdkmarket4;
		context = context2;
		this.orderId = orderId;
		miAmount = miAmount2;
		userInfo = userInfo2;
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
