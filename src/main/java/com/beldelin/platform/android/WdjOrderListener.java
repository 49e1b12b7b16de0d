/*
 * Receives the server's order reply for a payment. The constructor keeps gameName, goodsName and
 * price. Once order_id has been read, onComplete passes all four values to a WdjPayRunnable run on
 * the UI thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WdjSdk order callback. Only retCode 0 reaches the payment; errors show retMsg, and a reply
 * without order_id shows the generic failure toast.
 */
class WdjOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    private final String gameName;
    private final String goodsName;
    private final int price;

    /**
     * price is an int stored as given, and nothing checks gameName or goodsName for null.
     */
    WdjOrderListener(Context context, String gameName, String goodsName, int price)
    {
      this.context = context;
      this.gameName = gameName;
      this.goodsName = goodsName;
      this.price = price;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        // dataEntity is read only when retCode is 0.
        String data = dataEntity.getData();
        try
        {
          JSONObject json = BeldelinUtil.parseJson(data);
          // runOnUiThread runs the payment at once if already on the UI thread, otherwise posts
          // it. Context must be an Activity.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new WdjPayRunnable(this, this.context, this.gameName, this.goodsName, this.price, orderId));
        }
        catch (JSONException e)
        {
          BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
        }
      }
      else
      {
        // retMsg is shown exactly as the server sent it, and no payment starts.
        BeldelinToastUtil.showMessage(this.context, retMsg);
      }
    }
  }
