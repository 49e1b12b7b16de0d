/*
 * Holds one Downjoy purchase until the UI thread runs it, then calls DownjoySdk.purchase once with
 * the stored values.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.downjoy.DownjoySdk;

/**
 * Calls DownjoySdk.purchase on the UI thread with the money and product name as received and the
 * server's order id.
 */
class MarketOrderRunnable implements Runnable {
    private final Context context;
    private final String money;
    private final String productName;
    private final String orderId;
    /**
     * Unlike the other fields, owner is visible to the package, so code in this package can reach
     * the listener that created this runnable.
     */
    final MarketOrderListener owner;

    MarketOrderRunnable(MarketOrderListener listener, Context context, String money, String productName, String orderId) {
        this.owner = listener;
        this.context = context;
        this.money = money;
        this.productName = productName;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        DownjoySdk.purchase(this.context, this.money, this.productName, this.orderId);
    }
}
