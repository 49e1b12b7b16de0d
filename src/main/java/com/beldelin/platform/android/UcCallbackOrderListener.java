/*
 * Connects the server's order reply to a UC purchase. onComplete reads order_id and posts a
 * UcCallbackPurchaseRunnable, with the stored amount and uCCallbackListener, to the UI thread. The
 * UC listener is only passed along and never called here, so on a failed order it receives nothing
 * and only a toast is shown.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC order callback. It keeps the amount and the UC result listener until the server returns an
 * order id.
 */
class UcCallbackOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    private final String amount;
    private final UCCallbackListener uCCallbackListener;

    /**
     * amount is a String, not a number, and it is forwarded without parsing.
     */
    UcCallbackOrderListener(Context context, String amount, UCCallbackListener uCCallbackListener)
    {
      this.context = context;
      this.amount = amount;
      this.uCCallbackListener = uCCallbackListener;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        // dataEntity is read only after retCode has proved to be 0.
        String data = dataEntity.getData();
        try
        {
          JSONObject json = BeldelinUtil.parseJson(data);
          // In this runnable orderId comes before amount. A missing order_id shows the generic
          // toast, and context must be an Activity.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new UcCallbackPurchaseRunnable(this, this.context, orderId, this.amount, this.uCCallbackListener));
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
