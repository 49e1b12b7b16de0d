package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV2;

/**
 * Runs AnzhiSdkV2.pay on the UI thread. Unlike AnzhiSdk, it takes no app key or secret here.
 */
class BeldelinSdkMarket$27$1 implements Runnable {
    private final Context context;
    private final float price;
    private final String desc;
    private final String orderId;

    BeldelinSdkMarket$27$1(BeldelinSdkMarket$27 listener, Context context, float price, String desc, String orderId) {
      this.context = context;
      this.price = price;
      this.desc = desc;
      this.orderId = orderId;
    }

    public void run() {
      AnzhiSdkV2.pay(this.context, this.price, this.desc, this.orderId);
    }
  }
