/*
 * Holds one Qihoo payment's values and passes them to QihooSdk.doSdkPay when run on the UI thread.
 * The user id and access token are not stored here but taken from BeldelinSdkMarket at run time.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.qihoo.QihooSdk;

class QihooPayRunnable implements Runnable {
    private final Context context;
    private final int amount;
    private final String productName;
    private final String productId;
    private final String notifyUri;
    private final String appName;
    private final String appUserName;
    private final String appUserId;
    private final String orderId;
    private final String appRate;
    private final boolean isLandscape;
    final QihooOrderListener owner;

    /**
     * Most parameters are Strings, so swapping two of them still compiles; the order here must
     * match both QihooOrderListener's call and doSdkPay's parameter order.
     */
    QihooPayRunnable(QihooOrderListener listener, Context context, int amount, String productName, String productId, String notifyUri, String appName, String appUserName, String appUserId, String orderId, String appRate, boolean isLandscape) {
        this.owner = listener;
        this.context = context;
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.notifyUri = notifyUri;
        this.appName = appName;
        this.appUserName = appUserName;
        this.appUserId = appUserId;
        // The id read from the server reply, sent between appUserId and appRate in the doSdkPay
        // call.
        this.orderId = orderId;
        this.appRate = appRate;
        this.isLandscape = isLandscape;
    }

    @Override
    public void run() {
        // BeldelinSdkMarket._QIHOO_USER_ID and _QIHOO_ACCESS_TOKEN are read here, when run executes,
        // not at construction. The payment uses whatever those fields hold at that moment.
        QihooSdk.doSdkPay(this.context, this.amount, this.productName, this.productId, this.notifyUri, this.appName, this.appUserName, this.appUserId, this.orderId, this.appRate, BeldelinSdkMarket._QIHOO_USER_ID, BeldelinSdkMarket._QIHOO_ACCESS_TOKEN, this.isLandscape);
    }
}
