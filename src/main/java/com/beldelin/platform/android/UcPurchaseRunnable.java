package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.uc.UCSdk;

/**
 * Calls UCSdk.purchase with the order id and the amount string as received. The remaining
 * arguments are fixed values plus Beldelin.UC_PAYMENT_INTERFACE.
 */
class UcPurchaseRunnable implements Runnable {
    private final Context context;
    private final String orderId;
    private final String amount;
    final UcOrderListener owner;

    UcPurchaseRunnable(UcOrderListener listener, Context context, String orderId, String amount) {
        this.owner = listener;
        this.context = context;
        this.orderId = orderId;
        this.amount = amount;
    }

    @Override
    public void run() {
        UCSdk.purchase(this.context, this.orderId, this.amount, "0", "", "", "", Beldelin.UC_PAYMENT_INTERFACE, null);
    }
}
