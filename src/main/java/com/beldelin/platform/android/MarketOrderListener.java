/*
 * Turns the reply to a market order request into a purchase step on the UI thread. On a zero error
 * code it reads order_id from the reply and posts a MarketOrderRunnable built from the context,
 * the money string, the product name and that id. Any failure shows a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class MarketOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final String money;
    private final String productName;

    MarketOrderListener(Context context, String money, String productName) {
        this.context = context;
        this.money = money;
        this.productName = productName;
    }

    @Override
    public void onComplete(int errorCode, String errorMsg, BeldelinDataEntity dataEntity) {
        if (errorCode == 0) {
            String data = dataEntity.getData();
            try {
                JSONObject json = BeldelinUtil.parseJson(data);
                // The context is cast to Activity on the next line, so it must be one or a
                // ClassCastException is thrown.
                String outTradeNo = json.getString("order_id");
                ((Activity) context).runOnUiThread(new MarketOrderRunnable(MarketOrderListener.this, context, money, productName, outTradeNo));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
