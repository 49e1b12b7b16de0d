/*
 * Holds the order id until the UI thread runs the Lexun payment.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lexun.LexunSdk;

/**
 * Runs LexunSdk.pay on the UI thread with only the order id and the interface constant; no price
 * is passed.
 */
class LexunPayRunnable implements Runnable {
    private final Context context;
    private final String orderId;

    LexunPayRunnable(LexunOrderListener listener, Context context, String orderId) {
      this.context = context;
      this.orderId = orderId;
    }

    public void run() {
      // Only the order id differs between calls, and the interface constant is read when run
      // executes.
      LexunSdk.pay(this.context, this.orderId, Beldelin.LEXUN_PAYMENT_INTERFACE);
    }
  }
