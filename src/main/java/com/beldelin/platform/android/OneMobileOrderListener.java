/*
 * Turns the reply to a OneMobile order request into a payment on the UI thread. On a zero error
 * code it reads order_id from the reply and posts a OneMobilePayRunnable with the context, item
 * name, sum and partner order id. A non-zero code or an unreadable reply shows a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class OneMobileOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final String itemName;
    private final int sum;
    /**
     * Given by the caller, separate from the order id that the server reply supplies; both are
     * forwarded.
     */
    private final String partnersOrderId;

    OneMobileOrderListener(Context context, String itemName, int sum, String partnersOrderId) {
        this.context = context;
        this.itemName = itemName;
        this.sum = sum;
        this.partnersOrderId = partnersOrderId;
    }

    @Override
    public void onComplete(int errorCode, String errorMsg, BeldelinDataEntity dataEntity) {
        if (errorCode == 0) {
            String data = dataEntity.getData();
            try {
                JSONObject json = BeldelinUtil.parseJson(data);
                // The context is cast to Activity on the next line, so a non-Activity context
                // throws ClassCastException.
                String orderId = json.getString("order_id");
                ((Activity) this.context).runOnUiThread(new OneMobilePayRunnable(this, this.context, orderId, this.itemName, this.sum, this.partnersOrderId));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.context, "Network error.Please try again");
            }
        } else {
            BeldelinToastUtil.showMessage(this.context, errorMsg);
        }
    }
}
