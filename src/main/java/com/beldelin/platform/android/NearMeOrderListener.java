/*
 * Receives the server's order reply for a NearMe payment. The constructor keeps amount,
 * productDesc and productName. onComplete adds the returned order_id and posts a NearMePayRunnable
 * to the UI thread, so the payment never starts without a server order.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class NearMeOrderListener implements Beldelin.GetOrderListener {

	/**
	 * The constructor takes amount, then productDesc, then productName, and the runnable keeps
	 * that same order.
	 */
	NearMeOrderListener(Context context, int amount, String productDesc,
			String productName) {
		this.context = context;
		this.amount = amount;
		this.productDesc = productDesc;
		this.productName = productName;
	}

	/**
	 * Handles the server's order response. retCode 0 means success; any other code shows retMsg as
	 * a toast and starts no payment.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			// dataEntity is read only after retCode has proved to be 0.
			String data = dataEntity.getData();
			try {
				// If order_id is missing, getString throws JSONException and a fixed toast is
				// shown instead. context must be an Activity, or the cast throws.
				JSONObject jobj = BeldelinUtil.parseJson(data);
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new NearMePayRunnable(this, context, amount,
						productDesc, productName, orderId));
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
	private final int amount;
	private final String productDesc;
	private final String productName;
}
