/*
 * Carries values only: the constructor copies what BaiduGameOrderListener gathered. run, which
 * that listener posts to the UI thread, passes them to BaiduGameSdk.pay in one call.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk;

/**
 * Runs BaiduGameSdk.pay on the UI thread with an int price, the server id and name, and then the
 * order id.
 */
class BaiduGamePayRunnable implements Runnable {
    private final Context context;
    private final int price;
    private final String serverId;
    private final String serverName;
    private final String orderId;

    BaiduGamePayRunnable(BaiduGameOrderListener listener, Context context, int price, String serverId, String serverName, String orderId) {
      this.context = context;
      this.price = price;
      this.serverId = serverId;
      this.serverName = serverName;
      this.orderId = orderId;
    }

    public void run() {
      BaiduGameSdk.pay(this.context, this.price, this.serverId, this.serverName, this.orderId);
    }
  }
