/*
 * Connects the server's order reply to the Keno payment. The constructor keeps gameId,
 * merchantName, amount, channel and debug from the request. onComplete adds the server's order_id
 * and hands everything to a KenoPayRunnable that runs on the UI thread. Nothing is retried, and
 * every failure ends in a single toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class KenoOrderListener implements Beldelin.GetOrderListener {

	KenoOrderListener(Context context, String gameId,
			String merchantName, String amount, String channel,
			Boolean debug) {
		this.context = context;
		this.gameId = gameId;
		this.merchantName = merchantName;
		this.amount = amount;
		this.channel = channel;
		// debug is a boxed Boolean and is stored as given, so a null value is kept and passed on.
		this.debug = debug;
	}

	/**
	 * On retCode 0, reads order_id from the response and posts the Keno payment to the UI thread.
	 * Any other code shows retMsg as a toast.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			// dataEntity is read only here, after retCode has proved to be 0, so error replies
			// need no payload.
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				// If order_id is absent, getString throws JSONException, so the payment is skipped
				// and a fixed toast appears. context must be an Activity for the cast.
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new KenoPayRunnable(this, context, gameId,
						merchantName, orderId, amount, channel, debug));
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
	private final String gameId;
	private final String merchantName;
	private final String amount;
	private final String channel;
	private final Boolean debug;
}
