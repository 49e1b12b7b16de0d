/*
 * Waits for the server to create an order. It then hands the goodsId and price captured at request
 * time, plus the returned order_id, to a LenovoPurchaseRunnable on the UI thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenovo order callback. Only retCode 0 starts a purchase; any other code shows retMsg as a toast,
 * and no purchase starts.
 */
class LenovoOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    private final String goodsId;
    private final int price;

    /**
     * goodsId and price are stored as given, and price stays an int all the way to
     * LenovoSdk.purchase.
     */
    LenovoOrderListener(Context context, String goodsId, int price)
    {
      this.context = context;
      this.goodsId = goodsId;
      this.price = price;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        // dataEntity is read only on this branch, so a non-zero retCode never touches it.
        String data = dataEntity.getData();
        try
        {
          JSONObject json = BeldelinUtil.parseJson(data);
          // A missing order_id throws JSONException and shows the generic order-failure toast. The
          // next line needs context to be an Activity.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new LenovoPurchaseRunnable(this, this.context, this.goodsId, this.price, orderId));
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
