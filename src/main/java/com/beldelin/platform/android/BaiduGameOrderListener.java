/*
 * Waits for getOrder's reply on the worker thread. On code 0 it reads order_id from the data and
 * posts a BaiduGamePayRunnable with the price, server id, server name and order id to the UI
 * thread. Every other outcome ends in a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaiduGameSdk order callback. The server id and name are captured when the order is requested and
 * passed through unchanged.
 */
class BaiduGameOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    private final int price;
    private final String serverId;
    private final String serverName;

    /**
     * context must be an Activity: the success path casts it to post the payment, and only
     * JSONException is caught there.
     */
    BaiduGameOrderListener(Context context, int price, String serverId, String serverName)
    {
      this.context = context;
      this.price = price;
      this.serverId = serverId;
      this.serverName = serverName;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        // dataEntity is non-null only for code 0, which is why it is read inside this branch.
        String data = dataEntity.getData();
        try
        {
          JSONObject json = BeldelinUtil.parseJson(data);
          // A reply missing order_id shows the generic toast, and a nonzero retCode shows retMsg.
          // Neither starts payment.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new BaiduGamePayRunnable(this, this.context, this.price, this.serverId, this.serverName, orderId));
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
