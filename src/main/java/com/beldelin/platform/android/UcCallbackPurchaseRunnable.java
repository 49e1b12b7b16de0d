/*
 * Holds one UC purchase until the UI thread runs it, and run makes a single UCSdk.purchase call.
 */
package com.beldelin.platform.android;

import android.content.Context;

import cn.uc.gamesdk.UCCallbackListener;

import com.beldelin.platform.android.gamecenter.uc.UCSdk;

/**
 * Runs UCSdk.purchase on the UI thread. The amount stays a String, the literal "0" and three empty
 * strings are passed as given, and results go to the supplied UC callback.
 */
class UcCallbackPurchaseRunnable implements Runnable {
    private final Context context;
    private final String orderId;
    private final String amount;
    private final UCCallbackListener uCCallbackListener;

    UcCallbackPurchaseRunnable(UcCallbackOrderListener listener, Context context, String orderId, String amount, UCCallbackListener uCCallbackListener) {
      this.context = context;
      this.orderId = orderId;
      this.amount = amount;
      this.uCCallbackListener = uCCallbackListener;
    }

    public void run() {
      // The argument order is context, orderId, amount, then the fixed values, the interface
      // constant and the callback. orderId and amount are both Strings, so swapping them would
      // still compile.
      UCSdk.purchase(this.context, this.orderId, this.amount, "0", "", "", "", Beldelin.UC_PAYMENT_INTERFACE, this.uCCallbackListener);
    }
  }
