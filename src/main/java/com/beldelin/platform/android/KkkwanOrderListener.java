/*
 * Turns the server's order reply into a kkkWan payment. The constructor keeps client_id, the
 * preferences store, the user and area values and fee. onComplete reads four values from the
 * reply, saves the two tokens in pref, builds callbackInfo and posts a KkkwanPayRunnable to the UI
 * thread. Each successful order overwrites both saved tokens, so pref holds the pair from the
 * latest one.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class KkkwanOrderListener implements Beldelin.GetOrderListener {

	KkkwanOrderListener(String client_id, SharedPreferences pref,
			Context context, String fromid, String uid, String areaId,
			String areaName, float fee) {
		this.client_id = client_id;
		this.pref = pref;
		this.context = context;
		this.fromid = fromid;
		this.uid = uid;
		this.areaId = areaId;
		this.areaName = areaName;
		this.fee = fee;
	}

	/**
	 * All four keys must be present. A missing one throws JSONException before the tokens are
	 * saved or the payment is posted, and a fixed toast is shown instead.
	 */
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
		if(retCode == 0) {
			String data = dataEntity.getData();
			try {
				JSONObject jobj = BeldelinUtil.parseJson(data);
				String orderId = jobj.getString("order_id");
				// sign and access_token are passed to the payment unchanged, while refresh_token
				// is only saved and never passed on.
				String sign = jobj.getString("sign");
				String access_token = jobj.getString("access_token");
				String refresh_token = jobj.getString("refresh_token");
				// Joins the order id and client id with an underscore, e.g. order "1001" and
				// client "abc" give "1001_abc".
				String callbackInfo = orderId + "_" + client_id;
				// commit writes synchronously, so the tokens are stored before the payment is
				// posted.
				pref.edit().putString("access_token", access_token)
						.putString("refresh_token", refresh_token).commit();
				((Activity)context).runOnUiThread(new KkkwanPayRunnable(this, context, fromid,
						uid, areaId, areaName, sign, access_token, callbackInfo, fee));
			}
			catch(JSONException e) {
				BeldelinToastUtil.showMessage(context, "\u751F\u6210\u8BA2\u5355\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
			}
		}
		else {
			BeldelinToastUtil.showMessage(context, retMsg);
		}
	}

	private final String client_id;
	private final SharedPreferences pref;
	private final Context context;
	private final String fromid;
	private final String uid;
	private final String areaId;
	private final String areaName;
	/**
	 * fee is the float from the request and is passed through without rounding.
	 */
	private final float fee;
}
