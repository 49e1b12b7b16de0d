/*
 * Keeps one kkkWan payment's values until the UI thread runs it, then makes a single kkkWanSdk.pay
 * call.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;

/**
 * Starts the kkkWan payment on the UI thread. The sign and access token come from the same order
 * response as the order id inside callbackInfo, so they always belong together.
 */
class KkkwanPayRunnable implements Runnable {

	KkkwanPayRunnable(KkkwanOrderListener listener,
			Context context, String fromid, String uid, String areaId,
			String areaName, String sign, String access_token,
			String callbackInfo, float fee) {
		outer = listener;
		this.context = context;
		this.fromid = fromid;
		this.uid = uid;
		this.areaId = areaId;
		this.areaName = areaName;
		this.sign = sign;
		this.access_token = access_token;
		this.callbackInfo = callbackInfo;
		this.fee = fee;
	}

	public void run() {
		// The argument order is context, fromid, uid, areaId, areaName, sign, the interface
		// constant, access_token, a fixed empty string, callbackInfo and fee. Most of these are
		// Strings, so swapping two of them would still compile.
		kkkWanSdk.pay(context, fromid, uid, areaId,
				areaName, sign, Beldelin.KKKWAN_PAYMENT_INTERFACE,
				access_token, "", callbackInfo, fee);
	}

	private final KkkwanOrderListener outer;
	private final Context context;
	private final String fromid;
	private final String uid;
	private final String areaId;
	private final String areaName;
	private final String sign;
	private final String access_token;
	private final String callbackInfo;
	private final float fee;
}
