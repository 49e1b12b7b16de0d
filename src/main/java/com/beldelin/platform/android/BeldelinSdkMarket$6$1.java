package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

class BeldelinSdkMarket$6$1 implements Runnable {

	BeldelinSdkMarket$6$1(BeldelinSdkMarket$6 kunlunsdkmarket6,
			Context context2, String orderId) {
		outer = kunlunsdkmarket6;
		context = context2;
		this.orderId = orderId;
	}

	public void run() {
		Nd91Sdk.purchase(context, orderId);
	}

	private final BeldelinSdkMarket$6 outer;
	private final Context context;
	private final String orderId;
}
