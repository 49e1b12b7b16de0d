/*
 * Beldelin.getOrder calls onComplete on its worker thread with the server's reply. On code 0 the
 * order id is read from the reply data, and an AnzhiKeyPayRunnable carrying the kept key, secret,
 * price and description is posted to the UI thread. Every other outcome ends in a toast and starts
 * no payment.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Anzhi order callback. It keeps the app key, the secret, the float price and the description
 * until the server returns an order id.
 */
class AnzhiKeyOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    private final String appKey;
    private final String appSecret;
    private final float price;
    private final String desc;

    /**
     * context must be an Activity, because onComplete casts it to post the payment.
     */
    AnzhiKeyOrderListener(Context context, String appKey, String appSecret, float price, String desc)
    {
      this.context = context;
      this.appKey = appKey;
      this.appSecret = appSecret;
      this.price = price;
      this.desc = desc;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        // getOrder builds a data entity only when the code is 0, which is why it is read only
        // inside this branch.
        String data = dataEntity.getData();
        try
        {
          JSONObject json = BeldelinUtil.parseJson(data);
          // Without order_id a JSONException shows the generic toast and no payment runs. A
          // nonzero retCode shows retMsg instead.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new AnzhiKeyPayRunnable(this, this.context, this.appKey, this.appSecret, this.price, this.desc, orderId));
        }
        catch (JSONException e)
        {
          BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
        }
      }
      else
      {
        BeldelinToastUtil.showMessage(this.context, retMsg);
      }
    }
  }
