/*
 * Holds one Lenovo purchase until the UI thread runs it.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;

/**
 * Runs the Lenovo purchase on the UI thread with the server's order id, the goods id and the price
 * captured when the order was requested.
 */
class LenovoPurchaseRunnable implements Runnable {
    private final Context context;
    private final String goodsId;
    private final int price;
    private final String orderId;

    LenovoPurchaseRunnable(LenovoOrderListener listener, Context context, String goodsId, int price, String orderId) {
      this.context = context;
      this.goodsId = goodsId;
      this.price = price;
      this.orderId = orderId;
    }

    public void run() {
      // No Beldelin interface constant is passed here, so the four stored values make up the whole
      // call.
      LenovoSdk.purchase(this.context, this.goodsId, this.price, this.orderId);
    }
  }
