/*
 * Receives getOrder's reply on a worker thread. On code 0 it reads order_id from the data and
 * posts an AnzhiPayRunnable with the kept price and description to the UI thread. Failures end in
 * a toast and no payment.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AnzhiSdkV2 order callback. Payment starts only when retCode is 0 and an order_id is present.
 */
class AnzhiOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    private final float price;
    private final String desc;

    AnzhiOrderListener(Context context, float price, String desc)
    {
      this.context = context;
      this.price = price;
      this.desc = desc;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        // The data entity is non-null only for code 0, so it is read only in this branch.
        String data = dataEntity.getData();
        try
        {
          JSONObject json = BeldelinUtil.parseJson(data);
          // The Activity cast on the next line throws ClassCastException for any other Context.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new AnzhiPayRunnable(this, this.context, this.price, this.desc, orderId));
        }
        catch (JSONException e)
        {
          BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
        }
      }
      else
      {
        // retMsg may be an exception's text, since post turns an unreachable server into code -1
        // with that text.
        BeldelinToastUtil.showMessage(this.context, retMsg);
      }
    }
  }
