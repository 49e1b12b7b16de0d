/*
 * Opens the Appota payment screen for one order on the card channel. run binds the shared
 * AppotaSdkApi to the activity and handler, then starts AppotaActivity with the action, the notice
 * URL from Beldelin.APPOTA_PAYMENT_INTERFACE and the order id as intent extras.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;

import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;

class AppotaCardRunnable implements Runnable {
    private final Activity activity;
    private final AppotaHandler appotaHandler;
    private final String orderId;
    final AppotaCardOrderListener owner;

    AppotaCardRunnable(AppotaCardOrderListener listener, Activity activity, AppotaHandler appotaHandler, String orderId) {
        this.owner = listener;
        this.activity = activity;
        this.appotaHandler = appotaHandler;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // Must come before startActivity so the SDK holds this handler before the card screen
        // opens.
        AppotaSdkApi.getInstance().init(this.activity).setAppotaHandler(this.appotaHandler);
        Intent i = new Intent(this.activity, AppotaActivity.class);
        i.putExtra("action", "inAppCard");
        i.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
        i.putExtra("orderId", this.orderId);
        this.activity.startActivity(i);
    }
}
