/*
 * Holds the int price and order id from BaiduOrderListener. run, which that listener posts to the
 * UI thread, calls BaiduSdk.pay once with them and with the Baidu notify address current at that
 * moment.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.baidu.BaiduSdk;

/**
 * Starts the Baidu payment on the UI thread. The literal 1 and the interface constant are passed
 * through unchanged.
 */
class BaiduPayRunnable implements Runnable {
    private final Context context;
    private final int price;
    private final String orderId;

    BaiduPayRunnable(BaiduOrderListener listener, Context context, int price, String orderId) {
      this.context = context;
      this.price = price;
      this.orderId = orderId;
    }

    public void run() {
      BaiduSdk.pay(this.context, 1, this.price, this.orderId, Beldelin.BAIDU_PAYMENT_INTERFACE);
    }
  }
