package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;

/**
 * Starts the Jinshan payment on the UI thread, using price, gid, sid and sname from the request
 * and the order id from the server.
 */
class JinshanPayRunnable implements Runnable {

	JinshanPayRunnable(JinshanOrderListener kunlunsdkmarket34,
			Context context2, int price2, String gid2, String sid2,
			String sname2, String orderId) {
		outer = kunlunsdkmarket34;
		context = context2;
		price = price2;
		gid = gid2;
		sid = sid2;
		sname = sname2;
		this.orderId = orderId;
	}

	public void run() {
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
