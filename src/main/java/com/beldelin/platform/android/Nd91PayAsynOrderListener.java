/*
 * Connects an order reply to Nd91Sdk.payAsyn. The constructor stores price as a double, together
 * with the product name and description. Once order_id arrives, onComplete bundles these values
 * into an Nd91PayAsynRunnable and posts it to the UI thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class Nd91PayAsynOrderListener implements Beldelin.GetOrderListener {

	/**
	 * All three request values are stored as given, and price has no range check here.
	 */
	Nd91PayAsynOrderListener(Context context, double price, String productName,
			String payDescription) {
		this.context = context;
		this.price = price;
		this.productName = productName;
		this.payDescription = payDescription;
	}

	/**
	 * price, productName and payDescription are kept from the request and posted with the server's
	 * order_id to Nd91Sdk.payAsyn. A non-zero retCode shows retMsg; a missing order_id shows a
	 * fixed toast.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			// dataEntity is dereferenced only on success.
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new Nd91PayAsynRunnable(this, context, price,
						productName, payDescription, orderId));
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
	private final double price;
	private final String productName;
	private final String payDescription;
}
