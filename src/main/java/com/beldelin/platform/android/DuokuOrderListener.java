/*
 * Turns the reply to a Duoku order request into a charge on the UI thread. It keeps the app id,
 * exchange ratio, game-coin name, amount and exit listener given at construction. On a zero error
 * code it reads order_id, builds a callback string from it and the app id, and posts a
 * DuokuPurchaseRunnable; any failure shows a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.DkProCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

class DuokuOrderListener implements Beldelin.GetOrderListener {
    private final String appId;
    private final Context context;
    private final int exchangeRatio;
    private final String gameCoinsName;
    private final int amount;
    private final DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener;

    DuokuOrderListener(String appId, Context context, int exchangeRatio, String gameCoinsName, int amount, DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener) {
        this.appId = appId;
        this.context = context;
        this.exchangeRatio = exchangeRatio;
        this.gameCoinsName = gameCoinsName;
        this.amount = amount;
        this.onExitChargeCenterListener = onExitChargeCenterListener;
    }

    @Override
    public void onComplete(int errorCode, String errorMsg, BeldelinDataEntity dataEntity) {
        // Any non-zero code shows errorMsg and starts no charge.
        if (errorCode == 0) {
            String data = dataEntity.getData();
            try {
                JSONObject json = BeldelinUtil.parseJson(data);
                String orderId = json.getString("order_id");
                // The order id is passed twice, on its own and inside callbackInfo: order "A1"
                // with app id "1001" gives "A1___1001". The context must be an Activity for the
                // cast on the next line to succeed.
                String callbackInfo = String.valueOf(orderId) + "___" + this.appId;
                ((Activity) this.context).runOnUiThread(new DuokuPurchaseRunnable(this, this.context, this.exchangeRatio, this.gameCoinsName, orderId, this.amount, callbackInfo, this.onExitChargeCenterListener));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.context, errorMsg);
        }
    }
}
