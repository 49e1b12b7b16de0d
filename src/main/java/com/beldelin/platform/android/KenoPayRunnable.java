package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.keno.KenoSdk;

/**
 * Runs on the UI thread to start the Keno payment. The user id is read from
 * Beldelin.BELDELIN_USER_ENTITY when this runs, not when the order was created.
 */
class KenoPayRunnable implements Runnable {

	KenoPayRunnable(KenoOrderListener kunlunsdkmarket31,
			Context context2, String gameId2, String merchantName2,
			String orderId2, String amount2, String channel2,
			Boolean debug2) {
		outer = kunlunsdkmarket31;
		context = context2;
		gameId = gameId2;
		merchantName = merchantName2;
		orderId = orderId2;
		amount = amount2;
		channel = channel2;
		debug = debug2;
	}

	public void run() {
		KenoSdk.pay(context, gameId,
				Beldelin.BELDELIN_USER_ENTITY.getUserId(), merchantName, orderId,
				amount, Beldelin.SUMSUNG_PAYMENT_INTERFACE, channel, debug);
	}

	private final KenoOrderListener outer;
	private final Context context;
	private final String gameId;
	private final String merchantName;
	private final String orderId;
	private final String amount;
	private final String channel;
	private final Boolean debug;
}
