/*
 * Receives the result of a Jinshan order request and, once the server has created the order, posts
 * the payment to the UI thread. The constructor captures price, gid, sid and sname when the order
 * is requested. onComplete adds only the order_id from the response, and all five values travel
 * together in a JinshanPayRunnable.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class JinshanOrderListener implements Beldelin.GetOrderListener {

	JinshanOrderListener(Context context, int price, String gid,
			String sid, String sname) {
		this.context = context;
		this.price = price;
		this.gid = gid;
		this.sid = sid;
		this.sname = sname;
	}

	/**
	 * retCode 0 means the order was created; any other code shows retMsg. A response without
	 * order_id throws JSONException and shows a fixed toast instead of paying.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			// dataEntity is dereferenced only on this branch, so a reply with a non-zero retCode
			// never touches it.
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new JinshanPayRunnable(this, context, price,
						gid, sid, sname, orderId));
			}
			catch(JSONException e) {
				BeldelinToastUtil.showMessage(context, "\u751F\u6210\u8BA2\u5355\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
			}
		}
		else {
			BeldelinToastUtil.showMessage(context, retMsg);
		}
	}

	private final Context context;
	private final int price;
	private final String gid;
	private final String sid;
	private final String sname;
}
