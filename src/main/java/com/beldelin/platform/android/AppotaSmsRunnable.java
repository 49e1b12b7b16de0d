/*
 * Begins an Appota SMS payment for one order. Unlike the bank, card and PayPal runnables it starts
 * no activity itself: run initialises the shared AppotaSdkApi with the activity, sets the handler
 * and calls inAppSMS with the notice URL and the order id.
 */
package com.beldelin.platform.android;

import android.app.Activity;

import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;

class AppotaSmsRunnable implements Runnable {
    private final Activity activity;
    private final AppotaHandler appotaHandler;
    private final String orderId;
    final AppotaSmsOrderListener owner;

    AppotaSmsRunnable(AppotaSmsOrderListener listener, Activity activity, AppotaHandler appotaHandler, String orderId) {
        this.owner = listener;
        this.activity = activity;
        this.appotaHandler = appotaHandler;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        AppotaSdkApi instance = AppotaSdkApi.getInstance().init(this.activity);
        // The handler is set before inAppSMS is called, so the SDK has it in place when the SMS
        // payment starts.
        instance.setAppotaHandler(this.appotaHandler);
        instance.inAppSMS(Beldelin.APPOTA_PAYMENT_INTERFACE, this.orderId);
    }
}
