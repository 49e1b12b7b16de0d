/*
 * Carries the price, description and server order id from AnzhiOrderListener to AnzhiSdkV2.pay.
 * run makes that one call on the UI thread after the listener posts it there.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV2;

/**
 * Runs AnzhiSdkV2.pay on the UI thread. Unlike AnzhiSdk, it takes no app key or secret here.
 */
class AnzhiPayRunnable implements Runnable {
    private final Context context;
    private final float price;
    private final String desc;
    private final String orderId;

    AnzhiPayRunnable(AnzhiOrderListener listener, Context context, float price, String desc, String orderId) {
      this.context = context;
      this.price = price;
      this.desc = desc;
      this.orderId = orderId;
    }

    public void run() {
      AnzhiSdkV2.pay(this.context, this.price, this.desc, this.orderId);
    }
  }
