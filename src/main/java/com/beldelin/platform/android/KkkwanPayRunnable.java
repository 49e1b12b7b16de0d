package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;

/**
 * Starts the kkkWan payment on the UI thread. The sign and access token come from the same order
 * response as the order id inside callbackInfo, so they always belong together.
 */
class KkkwanPayRunnable implements Runnable {

	KkkwanPayRunnable(KkkwanOrderListener kunlunsdkmarket32,
			Context context2, String fromid2, String uid2, String areaId2,
			String areaName2, String sign2, String access_token2,
			String callbackInfo2, float fee2) {
		outer = kunlunsdkmarket32;
		context = context2;
		fromid = fromid2;
		uid = uid2;
		areaId = areaId2;
		areaName = areaName2;
		sign = sign2;
		access_token = access_token2;
		callbackInfo = callbackInfo2;
		fee = fee2;
	}

	public void run() {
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
