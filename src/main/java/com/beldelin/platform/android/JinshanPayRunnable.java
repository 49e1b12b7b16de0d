/*
 * Carries one Jinshan payment from the order callback to the UI thread. run passes the stored
 * values to JinshanSdk.pay in the order they were given.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;

/**
 * Starts the Jinshan payment on the UI thread, using price, gid, sid and sname from the request
 * and the order id from the server.
 */
class JinshanPayRunnable implements Runnable {

	JinshanPayRunnable(JinshanOrderListener listener,
			Context context, int price, String gid, String sid,
			String sname, String orderId) {
		outer = listener;
		this.context = context;
		this.price = price;
		this.gid = gid;
		this.sid = sid;
		this.sname = sname;
		this.orderId = orderId;
	}

	public void run() {
		// price is still the int from the original request, and nothing here converts or checks
		// it.
		JinshanSdk.pay(context, price, gid, sid, sname, orderId);
	}

	private final JinshanOrderListener outer;
	private final Context context;
	private final int price;
	private final String gid;
	private final String sid;
	private final String sname;
	private final String orderId;
}
