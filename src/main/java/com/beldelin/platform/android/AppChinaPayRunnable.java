/*
 * Copies the goods id, price and order id. On run it calls AppChinaSdk.pay with them and with the
 * AppChina notify address Beldelin.setServerUrl last derived.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.appchina.AppChinaSdk;

/**
 * Runs AppChinaSdk.pay on the UI thread. goodsId is an int here, unlike the String goods id on the
 * Lenovo path.
 */
class AppChinaPayRunnable implements Runnable {
    private final Context context;
    private final int goodsId;
    private final int price;
    private final String orderId;

    AppChinaPayRunnable(AppChinaOrderListener listener, Context context, int goodsId, int price, String orderId) {
      this.context = context;
      this.goodsId = goodsId;
      this.price = price;
      this.orderId = orderId;
    }

    public void run() {
      // APPCHINA_PAYMENT_INTERFACE is read when run executes, so it follows any later
      // setServerUrl.
      AppChinaSdk.pay(this.context, this.goodsId, this.price, this.orderId, Beldelin.APPCHINA_PAYMENT_INTERFACE);
    }
  }
