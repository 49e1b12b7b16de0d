/*
 * Holds the values DuokuOrderListener gathered for one charge and, when run on the UI thread,
 * passes them unchanged to DuoKuSdk.purchase. The exit listener given at construction goes through
 * as the last argument.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.duoku.platform.DkProCallbackListener;
import com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk;

class DuokuPurchaseRunnable implements Runnable {
    private final Context context;
    private final int exchangeRatio;
    private final String gameCoinsName;
    private final String orderId;
    private final int amount;
    private final String callbackInfo;
    private final DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener;
    final DuokuOrderListener owner;

    DuokuPurchaseRunnable(DuokuOrderListener listener, Context context, int exchangeRatio, String gameCoinsName, String orderId, int amount, String callbackInfo, DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener) {
        this.owner = listener;
        this.context = context;
        this.exchangeRatio = exchangeRatio;
        this.gameCoinsName = gameCoinsName;
        this.orderId = orderId;
        this.amount = amount;
        this.callbackInfo = callbackInfo;
        this.onExitChargeCenterListener = onExitChargeCenterListener;
    }

    @Override
    public void run() {
        // orderId is passed bare, and callbackInfo repeats it joined to the app id with three
        // underscores, so both must refer to the same order.
        DuoKuSdk.purchase(this.context, this.exchangeRatio, this.gameCoinsName, this.orderId, this.amount, this.callbackInfo, this.onExitChargeCenterListener);
    }
}
