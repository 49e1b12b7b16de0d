/*
 * Holds the arguments of one Anzhi payment (app key and secret, price, description, order id) so
 * that it can run later, whenever the runnable is run, through AnzhiSdk.pay.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdk;

class AnzhiKeyPayRunnable implements Runnable {
    private final Context context;
    private final String appKey;
    private final String appSecret;
    private final float price;
    private final String desc;
    private final String orderId;

    AnzhiKeyPayRunnable(AnzhiKeyOrderListener listener, Context context, String appKey, String appSecret, float price, String desc, String orderId) {
      this.context = context;
      this.appKey = appKey;
      this.appSecret = appSecret;
      this.price = price;
      this.desc = desc;
      this.orderId = orderId;
    }

    /**
     * Passes the stored arguments unchanged and in constructor order, apart from the listener,
     * which is not stored.
     */
    public void run() {
      AnzhiSdk.pay(this.context, this.appKey, this.appSecret, this.price, this.desc, this.orderId);
    }
  }
