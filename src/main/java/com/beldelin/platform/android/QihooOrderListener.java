/*
 * Turns the reply to a Qihoo order request into a payment on the UI thread. It keeps the amount,
 * product, notify URI, app and user details, rate and orientation given at construction. On a zero
 * error code it reads order_id and posts a QihooPayRunnable with those values and the order id.
 * Any failure shows a toast instead.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class QihooOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final int amount;
    private final String productName;
    private final String productId;
    private final String notifyUri;
    private final String appName;
    private final String appUserName;
    private final String appUserId;
    private final String appRate;
    private final boolean isLandscape;

    QihooOrderListener(Context context, int amount, String productName, String productId, String notifyUri, String appName, String appUserName, String appUserId, String appRate, boolean isLandscape) {
        this.context = context;
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.notifyUri = notifyUri;
        this.appName = appName;
        this.appUserName = appUserName;
        this.appUserId = appUserId;
        this.appRate = appRate;
        this.isLandscape = isLandscape;
    }

    @Override
    public void onComplete(int errorCode, String errorMsg, BeldelinDataEntity dataEntity) {
        // Non-zero codes show errorMsg; a zero code with a reply lacking order_id falls to the
        // catch below.
        if (errorCode == 0) {
            String data = dataEntity.getData();
            try {
                JSONObject json = BeldelinUtil.parseJson(data);
                // The context is cast to Activity on the next line. The order id from the reply is
                // placed after appUserId in the runnable's arguments, matching where doSdkPay
                // expects it.
                String outTradeNo = json.getString("order_id");
                ((Activity) this.context).runOnUiThread(new QihooPayRunnable(this, this.context, this.amount, this.productName, this.productId, this.notifyUri, this.appName, this.appUserName, this.appUserId, outTradeNo, this.appRate, this.isLandscape));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.context, errorMsg);
        }
    }
}
