/*
 * Receives the outcome of an order request. On success it reads the order id from the reply's JSON
 * and schedules a Game2324PayRunnable on the UI thread with the price stored at construction.
 * Every failure ends in a toast, and no payment starts.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game2324Sdk order callback. Only retCode 0 proceeds; any other code shows retMsg.
 */
class Game2324OrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    /**
     * Stored at construction and passed unchanged to the pay call.
     */
    private final float price;

    Game2324OrderListener(Context context, float price)
    {
      this.context = context;
      this.price = price;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        // This branch runs only on retCode 0, and dataEntity must then be non-null, because
        // getData is called on it directly.
        String data = dataEntity.getData();
        try
        {
          // Malformed reply text also throws JSONException and lands in the same catch.
          JSONObject json = BeldelinUtil.parseJson(data);
          // A JSONException from a missing order_id shows the generic toast. Context must be an
          // Activity for posting.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new Game2324PayRunnable(this, this.context, this.price, orderId));
        }
        catch (JSONException e)
        {
          BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
        }
      }
      else
      {
        // The server's text is shown as given, with no fallback wording.
        BeldelinToastUtil.showMessage(this.context, retMsg);
      }
    }
  }
