/*
 * Holds one Wandoujia payment's arguments in final fields, set once in the constructor, so the
 * payment can be started later from whichever thread runs it.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.wdj.WdjSdk;

/**
 * Calls WdjSdk.pay on the UI thread with game name, goods name, price and the server order id, in
 * that argument order.
 */
class WdjPayRunnable implements Runnable {
    private final Context context;
    private final String gameName;
    private final String goodsName;
    private final int price;
    private final String orderId;

    WdjPayRunnable(WdjOrderListener listener, Context context, String gameName, String goodsName, int price, String orderId) {
      this.context = context;
      this.gameName = gameName;
      this.goodsName = goodsName;
      this.price = price;
      this.orderId = orderId;
    }

    public void run() {
      // This runs on whichever thread executes the Runnable, so the code that creates it must post
      // it to the UI thread itself, for example with runOnUiThread.
      WdjSdk.pay(this.context, this.gameName, this.goodsName, this.price, this.orderId);
    }
  }
