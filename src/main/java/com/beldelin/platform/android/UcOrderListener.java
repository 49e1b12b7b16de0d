/*
 * Turns the reply to a UC order request into a purchase on the UI thread. On a zero return code it
 * reads order_id from the reply and posts a UcPurchaseRunnable with the context and the amount
 * string. A non-zero code or an unreadable reply shows a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class UcOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final String amount;

    UcOrderListener(Context context, String amount) {
        this.context = context;
        this.amount = amount;
    }

    @Override
    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity) {
        if (retCode == 0) {
            String data = dataEntity.getData();
            try {
                JSONObject json = BeldelinUtil.parseJson(data);
                // The context is cast to Activity on the next line, so it must be one or a
                // ClassCastException is thrown.
                String orderId = json.getString("order_id");
                ((Activity) this.context).runOnUiThread(new UcPurchaseRunnable(this, this.context, orderId, this.amount));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.context, retMsg);
        }
    }
}
