/*
 * Created per order with the requesting context and product id. getOrder calls onComplete on its
 * worker thread, which reads order_id from the reply and posts an Appota2PayRunnable to the UI
 * thread, so context must be an Activity.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class Appota2OrderListener implements Beldelin.GetOrderListener {

	Appota2OrderListener(Context context, String productId) {
		this.context = context;
		this.productId = productId;
	}

	/**
	 * Only productId is kept from the request. On success it is joined with the server order id in
	 * the UI-thread runnable; failures show retMsg or a fixed toast.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new Appota2PayRunnable(this, orderId, productId));
			}
			catch(JSONException e) {
				// Reached when the reply data lacks order_id; no payment is started.
				BeldelinToastUtil.showMessage(context, "\u751F\u6210\u8BA2\u5355\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
			}
		}
		else {
			BeldelinToastUtil.showMessage(context, retMsg);
		}
	}

	private final Context context;
	private final String productId;
}
