/*
 * Turns the server's reply to an order request into an Appota bank payment. A zero return code
 * leads to parsing the reply data, reading its order_id and posting an AppotaBankRunnable to the
 * UI thread with the activity and handler given at construction. Any other code shows retMsg in a
 * toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;

import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;

import org.json.JSONException;
import org.json.JSONObject;

class AppotaBankOrderListener implements Beldelin.GetOrderListener {
    private final Activity activity;
    private final AppotaHandler appotaHandler;

    AppotaBankOrderListener(Activity activity, AppotaHandler appotaHandler) {
        this.activity = activity;
        this.appotaHandler = appotaHandler;
    }

    @Override
    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
        if (retCode == 0) {
            String data = dataEntity.getData();
            try {
                JSONObject json = BeldelinUtil.parseJson(data);
                String orderId = json.getString("order_id");
                // A missing order_id makes getString throw, so control goes to the catch below and
                // no payment screen is started without an order.
                this.activity.runOnUiThread(new AppotaBankRunnable(AppotaBankOrderListener.this, this.activity, this.appotaHandler, orderId));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.activity, "Network error.Please try again");
            }
        } else {
            BeldelinToastUtil.showMessage(this.activity, retMsg);
        }
    }
}
