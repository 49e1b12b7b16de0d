/*
 * Holds the price and order id fixed at construction and, when run, makes one Game2324Sdk.pay call
 * with them. It keeps no result.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;

/**
 * Runs Game2324Sdk.pay on the UI thread with a float price and the server order id.
 */
class Game2324PayRunnable implements Runnable {
    private final Context context;
    private final float price;
    private final String orderId;

    Game2324PayRunnable(Game2324OrderListener listener, Context context, float price, String orderId) {
      this.context = context;
      this.price = price;
      this.orderId = orderId;
    }

    public void run() {
      // The context is the same one the listener cast to Activity before posting this runnable, so
      // it is an Activity here.
      Game2324Sdk.pay(this.context, this.price, this.orderId);
    }
  }
