/*
 * Called by getOrder on its worker thread. When the code is 0 it takes order_id from the reply
 * data and posts a BaiduPayRunnable with the kept int price to the UI thread; otherwise it shows a
 * toast and starts nothing.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu order callback. retCode 0 means the server created an order; any other code shows retMsg
 * as it is.
 */
class BaiduOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    private final int price;

    BaiduOrderListener(Context context, int price)
    {
      this.context = context;
      this.price = price;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        String data = dataEntity.getData();
        try
        {
          JSONObject json = BeldelinUtil.parseJson(data);
          // A missing order_id throws JSONException, shows the generic toast and skips payment.
          // Context must be an Activity for the next line.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new BaiduPayRunnable(this, this.context, this.price, orderId));
        }
        catch (JSONException e)
        {
          BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
        }
      }
      else
      {
        // retMsg may be an exception's text when the server could not be reached, since post then
        // returns code -1 with that text.
        BeldelinToastUtil.showMessage(this.context, retMsg);
      }
    }
  }
