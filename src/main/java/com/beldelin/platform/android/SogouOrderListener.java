/*
 * Connects the server's order reply to the Sogou payment. The constructor keeps amount,
 * amountEditable, currency, productName and rate. Once the server returns order_id, onComplete
 * posts a SogouPayRunnable carrying all six values to the UI thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class SogouOrderListener implements Beldelin.GetOrderListener {

	/**
	 * amount and rate are ints and amountEditable is a boolean, and all of them are stored as
	 * given without checks.
	 */
	SogouOrderListener(Context context, int amount, boolean amountEditable,
			String currency, String productName, int rate) {
		this.context = context;
		this.amount = amount;
		this.amountEditable = amountEditable;
		this.currency = currency;
		this.productName = productName;
		this.rate = rate;
	}

	/**
	 * A non-zero retCode shows retMsg and starts no payment. On success only order_id is read; the
	 * other Sogou fields are passed through unchanged.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			// dataEntity is dereferenced only when retCode is 0.
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				// A missing order_id throws JSONException and shows a fixed toast. context must be
				// an Activity for runOnUiThread.
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new SogouPayRunnable(this, context, amount,
						amountEditable, currency, productName, rate, orderId));
			}
			catch(JSONException e) {
				BeldelinToastUtil.showMessage(context, "\u751F\u6210\u8BA2\u5355\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
			}
		}
		else {
			// retMsg is shown unchanged, and no payment starts.
			BeldelinToastUtil.showMessage(context, retMsg);
		}
	}

	private final Context context;
	private final int amount;
	private final boolean amountEditable;
	private final String currency;
	private final String productName;
	private final int rate;
}
