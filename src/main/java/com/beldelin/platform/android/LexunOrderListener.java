/*
 * Turns a successful order reply into a Lexun payment. onComplete reads order_id and posts a
 * LexunPayRunnable to the UI thread, and any failure ends in a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lexun order callback. It carries no price or goods data, so the server order id is all the
 * payment receives.
 */
class LexunOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;

    LexunOrderListener(Context context)
    {
      this.context = context;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        // dataEntity is dereferenced only when retCode is 0.
        String data = dataEntity.getData();
        try
        {
          JSONObject json = BeldelinUtil.parseJson(data);
          // A missing order_id leads to the generic toast instead of payment.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new LexunPayRunnable(this, this.context, orderId));
        }
        catch (JSONException e)
        {
          BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
        }
      }
      else
      {
        // retMsg is shown exactly as the server sent it.
        BeldelinToastUtil.showMessage(this.context, retMsg);
      }
    }
  }
