/*
 * Waits on an order request for a HuaWei purchase. On success it reads order_id from the reply's
 * JSON and posts a HuaWeiPurchaseRunnable to the UI thread with every stored argument plus that
 * id. All state is fixed at construction, so one instance serves one purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HuaWei order callback. It holds every purchase argument until the server returns an order id,
 * then hands them to the runnable in the same order. The amount stays a String throughout.
 */
class HuaWeiOrderListener
    implements Beldelin.GetOrderListener
  {
    private final Context context;
    private final String userId;
    private final String userName;
    private final String applicationId;
    /**
     * Passed through to the runnable as given; nothing in this class reads or alters it.
     */
    private final String rsaPrivate;
    private final String amount;
    private final String productName;
    private final String productDesc;
    /**
     * Only forwarded; this class writes no log of its own.
     */
    private final boolean showLog;

    /**
     * Nine positional arguments, seven of them Strings, so swapping two of them, such as
     * productName and productDesc, still compiles; the order must match the runnable's
     * constructor.
     */
    HuaWeiOrderListener(Context context, String userId, String userName, String applicationId, String rsaPrivate, String amount, String productName, String productDesc, boolean showLog)
    {
      this.context = context;
      this.userId = userId;
      this.userName = userName;
      this.applicationId = applicationId;
      this.rsaPrivate = rsaPrivate;
      this.amount = amount;
      this.productName = productName;
      this.productDesc = productDesc;
      this.showLog = showLog;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity dataEntity)
    {
      if (retCode == 0)
      {
        // Reached only on retCode 0; dataEntity must then be non-null, because getData is called
        // on it directly.
        String data = dataEntity.getData();
        try
        {
          // Malformed text throws JSONException into the catch below. The later cast needs context
          // to be an Activity, and the ClassCastException any other Context raises is not caught
          // here.
          JSONObject json = BeldelinUtil.parseJson(data);
          // A missing order_id throws JSONException, so the generic toast shows and no purchase
          // starts. On a nonzero retCode the server's retMsg is shown instead.
          String orderId = json.getString("order_id");
          ((Activity) this.context).runOnUiThread(new HuaWeiPurchaseRunnable(this, this.context, this.userId, this.userName, this.applicationId, this.rsaPrivate, this.amount, this.productName, this.productDesc, this.showLog, orderId));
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
