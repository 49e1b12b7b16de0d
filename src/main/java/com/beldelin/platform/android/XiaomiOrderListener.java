/*
 * Turns the server's order reply into a Xiaomi purchase. The amount and user info given at
 * construction are held until the reply arrives. They are then passed, with the new order_id, to a
 * XiaomiPurchaseRunnable posted on the Activity's UI thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class XiaomiOrderListener implements Beldelin.GetOrderListener {

	XiaomiOrderListener(Context context, Integer miAmount,
			Bundle userInfo) {
		// context must be an Activity, because onComplete casts it in order to post the purchase.
		this.context = context;
		// miAmount is an Integer handed on unchanged, so a null here reaches XiaomiSdk.purchase as
		// null.
		this.miAmount = miAmount;
		this.userInfo = userInfo;
	}

	/**
	 * On retCode 0, posts the Xiaomi purchase with miAmount and userInfo to the UI thread;
	 * otherwise shows retMsg. A missing order_id throws JSONException and shows a fixed toast.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			// dataEntity is only read when retCode is 0.
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				String orderId = jobj.getString("order_id");
				((Activity)context).runOnUiThread(new XiaomiPurchaseRunnable(this, context, orderId,
						miAmount, userInfo));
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
	private final Integer miAmount;
	private final Bundle userInfo;
}
