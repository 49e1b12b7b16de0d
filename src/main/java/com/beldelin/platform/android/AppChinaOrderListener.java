/*
 * Gets getOrder's reply off the UI thread. With code 0 it reads order_id from the data and posts
 * an AppChinaPayRunnable carrying the goods id and int price to the UI thread; otherwise it shows
 * a toast instead.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppChina order callback. Only retCode 0 proceeds; any other code shows retMsg.
 */
class AppChinaOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    private final int goodsId;
    private final int price;

    /**
     * goodsId and price are ints and reach AppChinaSdk.pay unchanged.
     */
    AppChinaOrderListener(Context context, int goodsId, int price)
    {
      this.context = context;
      this.goodsId = goodsId;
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
          // A reply without order_id throws JSONException and shows the generic toast. Context
          // must be an Activity for the posting cast.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new AppChinaPayRunnable(this, this.context, this.goodsId, this.price, orderId));
        }
        catch (JSONException e)
        {
          BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
        }
      }
      else
      {
        // A nonzero code can be -1 when the server could not be reached or replied without JSON.
        BeldelinToastUtil.showMessage(this.context, retMsg);
      }
    }
  }
