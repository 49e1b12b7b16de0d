/*
 * Turns the server's order reply into a Xiaomi card purchase. On success, order_id is taken from
 * the reply's JSON, and a XiaomiCardPurchaseRunnable is posted to the UI thread of the Activity
 * held as context.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class XiaomiCardOrderListener implements Beldelin.GetOrderListener {

	XiaomiCardOrderListener(Context context) {
		// onComplete casts this context to Activity, so it must be an Activity or a
		// ClassCastException follows.
		this.context = context;
	}

	/**
	 * Only order_id is needed from the response. A non-zero retCode shows retMsg, and a missing
	 * order_id shows a fixed toast; neither starts a purchase.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			// dataEntity is only read when retCode is 0, so a null entity does no harm on failure.
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new XiaomiCardPurchaseRunnable(this, context, orderId));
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
}
