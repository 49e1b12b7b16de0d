/*
 * Forwards one OneMobile payment to OneMobileSdk.purchase on the UI thread. The server order id,
 * item name, sum and partner order id are passed through in the order the listener gave them.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.onemobile.OneMobileSdk;

class OneMobilePayRunnable implements Runnable {
    private final Context context;
    private final String orderId;
    private final String itemName;
    private final int sum;
    private final String partnersOrderId;
    final OneMobileOrderListener owner;

    OneMobilePayRunnable(OneMobileOrderListener listener, Context context, String orderId, String itemName, int sum, String partnersOrderId) {
        this.owner = listener;
        this.context = context;
        this.orderId = orderId;
        this.itemName = itemName;
        this.sum = sum;
        this.partnersOrderId = partnersOrderId;
    }

    @Override
    public void run() {
        // orderId comes from the server reply and partnersOrderId from the listener's caller, so
        // the two may differ.
        OneMobileSdk.purchase(this.context, this.orderId, this.itemName, this.sum, this.partnersOrderId);
    }
}
