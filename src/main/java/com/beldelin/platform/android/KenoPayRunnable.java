/*
 * Holds one Keno payment's values until the UI thread runs it. It then makes a single KenoSdk.pay
 * call with the stored values plus two values read from Beldelin at that moment.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.keno.KenoSdk;

/**
 * Runs on the UI thread to start the Keno payment. The user id is read from
 * Beldelin.BELDELIN_USER_ENTITY when this runs, not when the order was created.
 */
class KenoPayRunnable implements Runnable {

	KenoPayRunnable(KenoOrderListener listener,
			Context context, String gameId, String merchantName,
			String orderId, String amount, String channel,
			Boolean debug) {
		outer = listener;
		this.context = context;
		this.gameId = gameId;
		this.merchantName = merchantName;
		this.orderId = orderId;
		this.amount = amount;
		this.channel = channel;
		this.debug = debug;
	}

	public void run() {
		// Beldelin.BELDELIN_USER_ENTITY is dereferenced here, so it must be set before this runs.
		// The interface constant passed is SUMSUNG_PAYMENT_INTERFACE.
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
