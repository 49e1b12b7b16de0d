/*
 * Links the order request to the coin-based Nd91 purchase. The constructor keeps needPayCoins and
 * payDescription. onComplete adds the server's order_id and then posts an
 * Nd91CoinsPurchaseRunnable to the UI thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class Nd91CoinsOrderListener implements Beldelin.GetOrderListener {

	Nd91CoinsOrderListener(Context context, int needPayCoins,
			String payDescription) {
		this.context = context;
		this.needPayCoins = needPayCoins;
		this.payDescription = payDescription;
	}

	/**
	 * needPayCoins and payDescription are kept from the request and forwarded unchanged once the
	 * server returns order_id. A non-zero retCode shows retMsg; a missing order_id shows a fixed
	 * toast.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			// dataEntity is read only after retCode has proved to be 0.
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new Nd91CoinsPurchaseRunnable(this, context, needPayCoins,
						payDescription, orderId));
			}
			catch(JSONException e) {
				BeldelinToastUtil.showMessage(context, "\u751F\u6210\u8BA2\u5355\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
			}
		}
		else {
			// This class never retries an order, after either toast.
			BeldelinToastUtil.showMessage(context, retMsg);
		}
	}

	private final Context context;
	private final int needPayCoins;
	private final String payDescription;
}
