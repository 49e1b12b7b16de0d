/*
 * Receives the server's order reply and, on success, posts an Nd91PurchaseRunnable that carries
 * only the order_id. No price or description is kept, so the purchase rests on the order id alone.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class Nd91OrderListener implements Beldelin.GetOrderListener {

	Nd91OrderListener(Context context) {
		this.context = context;
	}

	/**
	 * retCode 0 with an order_id posts the Nd91Sdk purchase to the UI thread. Any other outcome
	 * only shows a toast: retMsg or a fixed message.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			// dataEntity is read only on success.
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new Nd91PurchaseRunnable(this, context, orderId));
			}
			catch(JSONException e) {
				BeldelinToastUtil.showMessage(context, "\u751F\u6210\u8BA2\u5355\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
			}
		}
		else {
			// retMsg is shown unchanged.
			BeldelinToastUtil.showMessage(context, retMsg);
		}
	}

	private final Context context;
}
